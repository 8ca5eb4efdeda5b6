/*
 * Binds one WeiboInfo to a WeiboHolder, either as a list row through updateChildHolder or as the
 * detail screen through updateOrderDetailView. Both paths fill the avatar, nickname, time and
 * source, pass the text through modifyPath, and then lay out forwarded content and pictures, using
 * a grid for several images and a single image view for one. The list path also shows the forward,
 * reply and praise counts and attaches click listeners. A praise tap starts a PraiseTask, which
 * sends the request off the UI thread and updates the count when it returns.
 */
package com.teldarel.paodingche.support.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.adapter.WeiboImageAdapter;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.WeiboImgInfo;
import com.teldarel.paodingche.support.bean.WeiboInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.ui.widget.LinkView;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 微博列表holder
 */
public class WeiboHolderLightHose extends WeiboHolderHanldeBase {
    private Context mCt;
    private WeiboInfo info;
    private FinalBitmap fb;
    /**
     * Width in pixels of the multi-picture grids, set once in the constructor.
     */
    private int width;
    /**
     * Set to true through setLinkViewClick when linkClickListener reports a tap on a link in the
     * post text.
     */
    private boolean isLinkViewClick=false;
    /**
     * Text that modifyPath inserts in front of each href that begins with a slash.
     */
    private static final String AT_HOST_PRE="index.php?";
    private LinkView.OnLinkClickListener linkClickListener=new LinkView.OnLinkClickListener() {
        @Override
        public void onLinkClick() {
            setLinkViewClick(true);
        }
    };
    public WeiboHolderLightHose(Activity ct, WeiboInfo weiboInfo, WeiboHolder weiboHolder) {
        super(weiboHolder);
        this.mCt = ct;
        this.info = weiboInfo;
        // Used only for the avatar in the detail view; list rows and all post pictures load
        // through BitmapLoader.
        fb = FinalBitmap.create(mCt);
        WindowManager wm = ct.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Integer division runs before the multiply, so a 1080-pixel display gives 1080 / 3 * 2 =
        // 720 and a 1000-pixel display gives 333 * 2 = 666.
        width = display.getWidth() / 3 * 2;
    }


    @Override
    public void updateChildHolder() {
        super.updateChildHolder();
        childHolder.gv_more_pics.setSelector(new ColorDrawable(0));// 这里设置颜色为完全透明
        // Loads the avatar with the user-photo config; the anonymous owner always reports that it
        // can display.
        BitmapLoader.getInstance().display(new BitmapOwner() {
            @Override
            public boolean canDisplay() {
                return true;
            }
        },info.getFace_url(),childHolder.iv_weibo_user_img,ImageConfigUtils.getUserPhotoConfig());

        // Counts arrive as strings. Only the exact string "0" shows the label 转发; any other value,
        // including an empty one, is shown as it is.
        if (!"0".equals(info.getForwards())) {
            childHolder.tv_forward.setText(info.getForwards());
        } else {
            childHolder.tv_forward.setText("转发");
        }

        // The reply count follows the same rule, with the label 评论 in place of "0".
        if (!"0".equals(info.getReplys())) {
            childHolder.tv_comment.setText(info.getReplys());
        } else {
            childHolder.tv_comment.setText("评论");
        }

        childHolder.tv_weibo_nickname.setText(info.getNickname());
        childHolder.tv_weibo_time_from.setText(info.getDateline() + "   "
                + "来自" + info.getFromdevice());
        // The text is rewritten before LinkView renders it, so site-relative hrefs gain the
        // AT_HOST_PRE prefix.
        String msg_content = modifyPath(info.getContent());
        childHolder.tv_weibo_content.setLinkText(msg_content);
        /****************更新转发******************************/
        // 微博是否有转发的微博
        if (info.getParentInfo() != null) {
            String msg_root_content = modifyPath(info.getParentInfo()
                    .getContent());
            childHolder.tv_weibo_root_content.setLinkText(msg_root_content);
            // 转发微博是否有图片
            if (info.getParentInfo().getImage_list() != null
                    && info.getParentInfo().getImgInfos().size() > 0) {
                // 如果有图片的时候,判断图片的数目
                if (info.getParentInfo().getImgInfos().size() > 1) {
                    // 如果有多个图片就显示gridview
                    childHolder.iv_single_pic.setVisibility(View.GONE);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the grid is width pixels wide
                    // and as tall as its rows need.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
                    childHolder.gv_more_pics.setLayoutParams(params);
                    childHolder.iv_single_pic.setVisibility(View.GONE);
                    WeiboImageAdapter adapter = new WeiboImageAdapter(mCt,
                            info.getParentInfo().getImgInfos());
                    childHolder.gv_more_pics.setAdapter(adapter);
                } else if (info.getParentInfo().getImgInfos().size() == 1) {
                    // 如果只有一张图片就直接显示图片
                    childHolder.gv_more_pics.setVisibility(View.GONE);
                    // With exactly one picture, the big-image URL of the first entry goes straight
                    // into the single image view, and the grid stays hidden.
                    BitmapLoader.getInstance().display(new BitmapOwner() {
                        @Override
                        public boolean canDisplay() {
                            return true;
                        }
                    },((WeiboImgInfo) info.getParentInfo().getImgInfos().get(0)).getImage_big(),childHolder.iv_single_pic,ImageConfigUtils.getPicConfig());
                }
            } else {
                // 如果没有图片就什么都不显示
                childHolder.iv_single_pic.setVisibility(View.GONE);
                childHolder.gv_more_pics.setVisibility(View.GONE);
            }

        }else{
            // With no forwarded post, the container takes the plain item background and the
            // forwarded-text view is hidden.
            childHolder.ll_root_weibo_container.setBackgroundResource(R.drawable.weibo_item_bg_shape);
            //隐藏转发内容
            childHolder.tv_weibo_root_content.setVisibility(View.GONE);
        }


        /****************更新转发结束******************************/
        // 是否有图片
        if (info.getImgInfos() != null && info.getImgInfos().size() > 0) {
            // The post's own pictures use the same grid and single image view as the forwarded
            // pictures above, so when both have pictures the settings made here are applied after
            // those made above.
            if (info.getImgInfos().size() > 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
                childHolder.gv_more_pics.setLayoutParams(params);
                childHolder.iv_single_pic.setVisibility(View.GONE);
                WeiboImageAdapter adapter = new WeiboImageAdapter(mCt,
                        info.getImgInfos());
                childHolder.gv_more_pics.setAdapter(adapter);
            } else if (info.getImgInfos().size() == 1) {
                // 如果只有一张图片就直接显示图片
                childHolder.gv_more_pics.setVisibility(View.GONE);
                BitmapLoader.getInstance().display(new BitmapOwner() {
                    @Override
                    public boolean canDisplay() {
                        return true;
                    }
                },((WeiboImgInfo) info.getImgInfos().get(0)).getImage_big(),childHolder.iv_single_pic,ImageConfigUtils.getPicConfig());
            }
        } else {
            // The container is hidden only when there are neither own pictures nor a forwarded
            // post; when a forwarded post exists, it stays for the forwarded content.
            if(info.getParentInfo()==null){
                //没有图片且没有转发微博时隐藏转发区域
                childHolder.ll_root_weibo_container.setVisibility(View.GONE);
            }
        }
        // getDigcounts must hold a decimal integer, because parseInt throws NumberFormatException
        // otherwise; a count of 0 shows the label 赞.
        int count = Integer.parseInt(info.getDigcounts());
        if (count == 0) {
            childHolder.tv_praise.setText("赞");
        } else {
            childHolder.tv_praise.setText(count + "");
        }
        // The listener keeps the count shown at bind time, so each tap starts from that value; for
        // example, a bound count of 4 is shown as 5 after a successful praise.
        childHolder.ll_to_praise.setOnClickListener(new ToPraiseLisnter(count));
        childHolder.tv_weibo_content.setLinkClickListener(linkClickListener);
        childHolder.ll_to_forwards.setOnClickListener(new ForwardsClicklisnter(info));
        childHolder.ll_comment_weibo.setOnClickListener(new ToCommentClickLisnter(info.getTid()));
        // Registering even an empty listener makes the container clickable, so taps on it are
        // handled by the container itself rather than passing through.
        childHolder.ll_root_weibo_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // getUid must parse as an int, for the same reason as the praise count.
        childHolder.iv_weibo_user_img.setOnClickListener(new ToPersonInfoAct(Integer.parseInt(info.getUid())));
    }
    public void setLinkViewClick (boolean clickStatus){
        this.isLinkViewClick=clickStatus;
    }

    /**
     * Hands the bind-time count to a new PraiseTask on each click, since an AsyncTask instance can
     * be executed only once.
     */
    class ToPraiseLisnter implements View.OnClickListener {

        private int count = 0;

        public ToPraiseLisnter(int c) {
            count = c;
        }

        @Override
        public void onClick(View v) {
            new PraiseTask(count).execute();
        }
    }

    /**
     * Sends the praise request for this post's tid in the background; onPostExecute then runs on
     * the UI thread and updates tv_praise or shows a toast.
     */
    class PraiseTask extends AsyncTask<String, Integer, String[]> {

        private int praiseCount = 0;

        public PraiseTask(int count) {
            praiseCount = count;
        }

        @Override
        protected String[] doInBackground(String... arg0) {
            // Stays null if the request throws, so onPostExecute shows a short notice.
            String[] ss = null;
            HashMap<String, String> praiseParms = new HashMap<String, String>();
            // The parameters are the app key, the access token taken from
            // ActivityHelper.getShareData, and the post's tid.
            praiseParms.put("app_key", AppConfig.KEY);
            praiseParms.put("access_token", ActivityHelper.getShareData("access_token", null));
            praiseParms.put("tid", info.getTid());
            try {
                // getRequest returns a String array, and onPostExecute reads its first element as
                // a status code.
                ss = NetUtil.getRequest(URLs.GET_PRAISE, praiseParms);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            if (result != null) {
                // result[0] must parse as an int. Code 200 increments this task's own copy of the
                // count and shows it, for example 4 becomes 5; 1003 shows 已赞; 1002 and any other
                // code leave the view unchanged.
                if (Integer.parseInt(result[0]) == 200) {
                    praiseCount++;
                    childHolder.tv_praise.setText(praiseCount + "");
                } else if (Integer.parseInt(result[0]) == 1003) {
                    Toast.makeText(mCt, "已赞", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(result[0]) == 1002) {

                }
            } else {
                // A null result means the request threw, so a network-error toast is shown.
                Toast.makeText(mCt, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private class ToCommentClickLisnter implements View.OnClickListener {

        private String id;

        public ToCommentClickLisnter(String weiboId) {
            id = weiboId;
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * Inserts AT_HOST_PRE after the opening quote of each anchor href that starts with a slash.
     * For example, <a class="u" href="/space/7"> becomes <a class="u" href="index.php?/space/7">.
     * The href must contain no whitespace and at least one character after the slash. The message
     * must be non-null, because replaceAll is called on it.
     */
    private String modifyPath(String message) {
        return message.replaceAll("(<a[^>]+href=\")/([\\S]+)\"", "$1" + AT_HOST_PRE + "/$2\"");
    }

    private class ToPersonInfoAct implements View.OnClickListener{
        private int id;
        public ToPersonInfoAct(int personId){
            id=personId;
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Repeats the list-row layout on the detail views, but loads the avatar through FinalBitmap
     * and shows no counts or click listeners.
     */
    @Override
    public void updateOrderDetailView() {
        super.updateOrderDetailView();
        fb.display(childHolder.iv_weibo_detail_user_img, info.getFace_url());
        childHolder.tv_weibo_detail_user_nickname.setText(info.getNickname());
        childHolder.tv_weibo_detail_time_from.setText(info.getDateline() + "   "
                + "来自" + info.getFromdevice());
        String msg_content = modifyPath(info.getContent());
        childHolder.tv_weibo_detail_content.setLinkText(msg_content);
        /****************更新转发******************************/
        //微博是否有转发的微博
        if(info.getParentInfo()!=null){
            String msg_root_content = modifyPath(info.getParentInfo()
                    .getContent());
            childHolder.tv_weibo_root_detail_content.setLinkText(msg_root_content);
            //转发微博是否有图片
            if(info.getParentInfo().getImage_list()!=null&&info.getParentInfo().getImgInfos().size()>0){
                //如果有图片的时候,判断图片的数目
                if(info.getParentInfo().getImgInfos().size()>1){
                    //如果有多个图片就显示gridview
                    childHolder.iv_single_detail_pic.setVisibility(View.GONE);
                    // The detail grid gets the same two-thirds display width and wrap-content
                    // height as the list grid.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
                    childHolder.gv_more_detail_pics.setLayoutParams(params);
                    childHolder.iv_single_detail_pic.setVisibility(View.GONE);
                    WeiboImageAdapter adapter = new WeiboImageAdapter(
                            mCt, info.getParentInfo().getImgInfos());
                    childHolder.gv_more_detail_pics.setAdapter(adapter);
                }else if (info.getParentInfo().getImgInfos().size()==1) {
                    //如果只有一张图片就直接显示图片
                    childHolder.gv_more_detail_pics.setVisibility(View.GONE);
                    BitmapLoader.getInstance().display(new BitmapOwner() {
                        @Override
                        public boolean canDisplay() {
                            return true;
                        }
                    },((WeiboImgInfo) info.getParentInfo().getImgInfos().get(0)).getImage_big(),childHolder.iv_single_detail_pic,ImageConfigUtils.getPicConfig());
                }
            }else{
                //如果没有图片就什么都不显示
                childHolder.iv_single_detail_pic.setVisibility(View.GONE);
                childHolder.gv_more_detail_pics.setVisibility(View.GONE);
            }

        }else{
            // With no forwarded post, the detail container takes the plain background and the
            // forwarded text is hidden.
            childHolder.ll_root_weibo_detail_container.setBackgroundResource(R.drawable.weibo_item_bg_shape);
            //隐藏转发内容
            childHolder.tv_weibo_root_detail_content.setVisibility(View.GONE);
        }
        /****************更新转发结束******************************/
        //是否有图片
        if (info.getImgInfos()!=null&&info.getImgInfos().size() > 0) {
            // As in the list path, the post's own pictures reuse the detail grid and single image
            // view, so these settings come after those for the forwarded pictures.
            if (info.getImgInfos().size()>1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, -2);
                childHolder.gv_more_detail_pics.setLayoutParams(params);
                childHolder.iv_single_detail_pic.setVisibility(View.GONE);
                WeiboImageAdapter adapter = new WeiboImageAdapter(
                        mCt, info.getImgInfos());
                childHolder.gv_more_detail_pics.setAdapter(adapter);
            }else if (info.getImgInfos().size()==1) {
                //如果只有一张图片就直接显示图片
                childHolder.gv_more_detail_pics.setVisibility(View.GONE);
                BitmapLoader.getInstance().display(new BitmapOwner() {
                    @Override
                    public boolean canDisplay() {
                        return true;
                    }
                },((WeiboImgInfo) info.getImgInfos().get(0)).getImage_big(),childHolder.iv_single_detail_pic,ImageConfigUtils.getPicConfig());
            }
        }else {
            // The detail container is hidden only when there are neither own pictures nor a
            // forwarded post.
            if(info.getParentInfo()==null){
                //没有图片且没有转发微博时隐藏转发区域
                childHolder.ll_root_weibo_detail_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 转发监听
     */
    private class ForwardsClicklisnter implements View.OnClickListener{
        private WeiboInfo info;
        public ForwardsClicklisnter(WeiboInfo weiboInfo){
            info=weiboInfo;
        }

        @Override
        public void onClick(View view) {
        }
    }
}
