/*
 * Builds and shows an animated ad dialog for an Activity from the first entry of an AdInfo list,
 * either as an image loaded by Glide or as a page in a WebView. The chained setters only store
 * options; showAdDialog reads them all in one pass, so they must be called before it. showAdDialog
 * inflates the layout, passes it with the options to AnimDialogUtils, sizes the root container
 * from the screen width, and posts the show call 100 ms later. dismissAdDialog works only after
 * showAdDialog has created the AnimDialogUtils instance.
 */
package cn.teldarel.paodingche.support.addialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.utils.DisplayUtil;

import java.util.List;

public class AdManager {

    /**
     * Despite its name this holds a single ImageView, used only in image mode.
     */
    private ImageView viewPager ;
    private RelativeLayout adRootContent;
    private AnimDialogUtils animDialogUtils;
    private View contentView; //自定义布局View
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Activity context;


    /**
     * 设置属性的参数
     */
    private int padding = 44; //dp 默认的padding
    /**
     * Width divided by height of the ad container; setRootContainerHeight divides the width by it,
     * so 0.75 makes the container taller than it is wide.
     */
    private float widthPerHeight = 0.75f; // 宽和高的比例
    private boolean isAnimBackViewTransparent = false; // 如果关闭窗口， 背景View是否透明
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    /**
     * ARGB colour: the leading bf is the alpha byte, so the backdrop is a partly transparent
     * black.
     */
    private int backViewColor = Color.parseColor("#bf000000");


    /**
     * Passed with speed to AnimDialogUtils.show; they affect only the open animation, not the
     * layout.
     */
    private double bounciness = 8;
    private double speed = 2;
    private boolean isOverScreen = true; //默认可以覆盖

    private boolean isWebView = false;
    List<AdInfo> advInfoListList;

    /**
     * The list is kept by reference and read again on each showAdDialog; isWeb decides whether the
     * first entry's activityImg is loaded as an image or as a page URL.
     */
    public  AdManager(Activity context,List<AdInfo> advInfoListList,boolean isWeb){
        this.context= context;
        this.advInfoListList = advInfoListList;
        this.isWebView= isWeb;
    }

    /**
     * 显示自定义广告对话框
     * @param animType 对话框弹出的动画
     */
    public void showAdDialog(int animType){
        // Both branches need a non-empty list, because get(0) throws IndexOutOfBoundsException on
        // an empty one.
        if (!isWebView){
            // Inflated with a null parent, so the root's layout params come from the layout file
            // and are adjusted later in setRootContainerHeight.
            contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
            adRootContent = (RelativeLayout)contentView.findViewById(R.id.ad_root_content);
            viewPager = (ImageView) contentView.findViewById(R.id.simpleDraweeView);

            //加载图片
            Glide.with(context).load(advInfoListList.get(0).getActivityImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewPager);

        }else {
            contentView = LayoutInflater.from(context).inflate(R.layout.webview_item, null);
            adRootContent = (RelativeLayout)contentView.findViewById(R.id.ad_root_content);
            WebView webView = (WebView) contentView.findViewById(R.id.web_content);
            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // JavaScript is enabled because the ad page is shown as a full web page; zoom and wide
            // viewport settings let it scale to the container width.
            webSettings.setJavaScriptEnabled(true);

            // In web mode the activityImg field is treated as a page URL rather than an image
            // address.
            webView.loadUrl(advInfoListList.get(0).getActivityImg());
        }

        // Every option field is read here, so setter calls made after this point do not reach the
        // shown dialog.
        animDialogUtils = AnimDialogUtils.getInstance(context)
                .setAnimBackViewTransparent(isAnimBackViewTransparent)
                .setDialogCloseable(isDialogCloseable)
                .setDialogBackViewColor(backViewColor)
                .setOnCloseClickListener(onCloseClickListener)
                .setOverScreen(isOverScreen)
                .initView(contentView);
        // Runs after initView so the container height is set before the delayed show lays the
        // dialog out.
        setRootContainerHeight();

        // new Handler() binds to the calling thread's Looper, so showAdDialog must be called from
        // a thread that has one, normally the UI thread.
        new Handler().postDelayed(() -> {
            animDialogUtils.show(animType, bounciness, speed);
        }, 100);
    }

    /**
     * 关闭对话框
     */
    public void dismissAdDialog(){
        // Throws NullPointerException if showAdDialog was never called, since animDialogUtils is
        // set only there.
        animDialogUtils.dismiss(1);
    }

    /**
     * 设置根部局的大小
     */
    private void setRootContainerHeight() {
        // Fills the shared displayMetrics field with the current screen size in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // Padding applies to both sides, so the dp value is doubled before conversion.
        int totalPadding = DisplayUtil.dpToPx(context, padding * 2);
        int width = widthPixels - totalPadding;
        // Example: a 1080 px wide screen with 264 px of total padding gives width 816 and height
        // 816 / 0.75 = 1088 px; a ratio of 0 makes the float division infinite and the int cast
        // gives Integer.MAX_VALUE.
        int height = (int) (width / widthPerHeight);


        ViewGroup.LayoutParams params = adRootContent.getLayoutParams();
        // Only the height is changed, in the existing params object; the width keeps whatever the
        // layout file defines.
        params.height = height;
    }

    /**
     * 设置默认的padding，单位dp
     * @param padding dp
     * @return
     */
    public AdManager setPadding(int padding){
        // Stored in dp and converted to pixels only when the dialog is shown.
        this.padding = padding;
        return this;
    }

    /**
     * 设置宽和高的比例
     * @param widthPerHeight 宽和高的比例
     * @return
     */
    public AdManager setWidthPerHeight(float widthPerHeight){
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    /**
     * 设置关闭时的背景View是否透明,即关闭时背景是否是透明
     * @param isAnimBackViewTransparent 默认情况下是false
     * @return
     */
    public AdManager setAnimBackViewTransparent(boolean isAnimBackViewTransparent){
        this.isAnimBackViewTransparent = isAnimBackViewTransparent;
        return this;
    }

    /**
     * 设置对话框是否可以关闭
     * @param isDialogCloseable ,默认是true
     * @return
     */
    public AdManager setDialogCloseable(boolean isDialogCloseable){
        this.isDialogCloseable = isDialogCloseable;
        return this;
    }

    /**
     * 设置onClose的事件
     * @param onCloseClickListener 接口对象
     * @return
     */
    public AdManager setOnCloseClickListener(View.OnClickListener onCloseClickListener){
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /**
     * 设置对话框的背景颜色
     * @param backViewColor
     * @return
     */
    public  AdManager setBackViewColor(int backViewColor){
        this.backViewColor = backViewColor;
        return this;
    }

    /**
     * 设置动画的弹性系数
     * @param bounciness ,默认 ： 8
     * @return
     */
    public AdManager setBounciness(double bounciness){
        this.bounciness = bounciness;
        return this;
    }

    /**
     * 设置动画速度
     * @param speed ,默认 ： 2
     * @return
     */
    public AdManager setSpeed(double speed){
        this.speed = speed;
        return this;
    }

    /**
     * 设置是否覆盖到statusBar的区域
     * @param isOver ,默认 ： true
     * @return
     */
    public AdManager setOverScreen(boolean isOver){
        this.isOverScreen = isOver;
        return this;
    }

    private OnImageClickListener onImageClickListener = null;
    /**
     * 点击图片事件
     */
    private View.OnClickListener imageOnClickListener = v -> {
        // The AdInfo is read from the clicked view's tag; the callback runs only when both the tag
        // and the listener are non-null.
        AdInfo advInfo = (AdInfo) v.getTag();
        if(null != advInfo && null != onImageClickListener){
            onImageClickListener.onImageClick(v, advInfo);
        }
    };

    /**
     * imageClick listener
     */
    public interface OnImageClickListener{
        void onImageClick(View adView,AdInfo advInfo);
    }


}
