/*
 * Shows one image from a URL, with a progress wheel while it loads and a failure text if it
 * cannot. newInstance stores the URL, onCreate takes it from the arguments or from saved state,
 * and onSaveInstanceState writes it back so it survives recreation. The image is requested through
 * Universal Image Loader once when the layout is built and again on every resume. Each request
 * uses the same listener, which switches which of the three views is visible.
 */
package com.teldarel.paodingche.ui.fragments.pics;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.data.loader.ProgressWheel;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

public class PictureFragment extends BaseFragment {
    /**
     * Set in onCreate before any load is started.
     */
    private String imgUrl;
    @ViewInject(id = R.id.iv_pics)
    ImageView iv_pics;
    @ViewInject(id = R.id.iv_progress)
    ProgressWheel iv_progress;
    @ViewInject(id = R.id.tv_load_fail)
    TextView tv_load_fail;

    public static BaseFragment newInstance(String url){
        PictureFragment pics_fragment = new PictureFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable but read back with getString, which works because the value put
        // in is a String.
        args.putSerializable("url", url);
        pics_fragment.setArguments(args);
        return pics_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a restored fragment keeps the URL written in
        // onSaveInstanceState.
        imgUrl = savedInstanceState == null ? getArguments().getString("url") : savedInstanceState.getString("url");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", imgUrl);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_pics;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // Loads into iv_pics; the listener, not the loader, decides whether the image view is
        // shown.
        ImageLoader.getInstance().displayImage(imgUrl, iv_pics, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // Each start hides the image and any earlier failure text, so only the wheel is on
                // screen.
                iv_progress.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                tv_load_fail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The wheel is hidden and the failure text shown; the image stays hidden.
                iv_progress.setVisibility(View.GONE);
                tv_load_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                iv_progress.setVisibility(View.GONE);
                // The image view hidden at start is shown again once the bitmap is set.
                view.setVisibility(View.VISIBLE);
            }

            // Nothing changes on cancel, so the wheel stays as onLoadingStarted left it.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the layoutInit request, so returning to the fragment restarts the same load and
        // the same visibility steps.
        ImageLoader.getInstance().displayImage(imgUrl, iv_pics, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                iv_progress.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                tv_load_fail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                iv_progress.setVisibility(View.GONE);
                tv_load_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                iv_progress.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
