/*
 * Shows one image, loaded from a URL, in a zoomable PhotoView, and closes the hosting activity
 * when the picture is tapped. newInstance puts the URL into the arguments. layoutInit then takes
 * it from the saved state if there is one, and from the arguments otherwise. onSaveInstanceState
 * writes it back under the same key, so the image survives recreation.
 */
package com.teldarel.paodingche.ui.fragments.picture;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureFragment extends BaseFragment {
    @BindView(R.id.photoview)
    PhotoView photoview;
    /**
     * Image URL for this page; it stays null until layoutInit has run.
     */
    private String topicImage;

    public static PictureFragment newInstance(String url){
        PictureFragment fragment =new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_picture;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "url" key as the arguments, so layoutInit reads either bundle with the
        // same getSerializable call.
        outState.putSerializable("url",topicImage);
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);

        // After recreation, the saved state takes priority over the creation arguments.
        if(savedInstanceSate==null){
            topicImage=(String)getArguments().getSerializable("url");
        }else{
            topicImage=(String)savedInstanceSate.getSerializable("url");
        }
        // Tapping the picture closes the viewer
        photoview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Finishes the whole activity, not just this fragment.
                getActivity().finish();
            }

            // Not part of PhotoView 1.2.4's listener; kept for later versions, which call it.
            public void onOutsidePhotoTap() {

            }
        });
        // DiskCacheStrategy.ALL tells Glide to keep both the downloaded source and the resized
        // result on disk, so reopening the same URL can skip the network.
        Glide.with(this).load(topicImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoview);


    }
}
