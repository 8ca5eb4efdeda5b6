/*
 * Shows a grid of local images and tracks which image paths are checked, up to picS of them.
 * setData supplies the items. setItemChecked adds or removes a path in mCheckedPaths, refreshes
 * only the matching row with the ACTIVATION_UPDATE payload and writes the count to the submit
 * button. Row taps are only forwarded to the Callback. A payload bind just resets the activated
 * state, while a full bind also reloads the thumbnail.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.ImageItem;
import com.teldarel.paodingche.support.localimgloader.ThumbnailImageView;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.SysTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片功能adapter
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /**
     * Replaced whole by setData. It starts empty, so getItemCount is 0 before data arrives.
     */
    private ArrayList<ImageItem> adapterImgs = new ArrayList<>();
    /**
     * The maximum number of checked paths, also shown as the total on the submit button.
     */
    private int picS;


    /**
     * Payload for notifyItemChanged, so the three-argument onBindViewHolder only updates the
     * activated state and does not reload the thumbnail.
     */
    private static final int ACTIVATION_UPDATE = -42;

    private Context ct;

    private int mDefaultImageBackground;

    private Callback mCallback;

    /**
     * The selection is kept by path rather than position, so it still applies after setData if the
     * paths match.
     */
    private ArrayList<String> mCheckedPaths;

    private FancyButton submit;

    public MediaAdapter(Context mContext, int picSize, Callback callback, FancyButton btn_choose_complite) {
        ct = mContext;
        mCallback = callback;
        picS = picSize;
        submit = btn_choose_complite;
        mCheckedPaths = new ArrayList<>();
        mDefaultImageBackground = SysTools.resolveColor(mContext, R.attr.default_image_background);

    }


    public void setData(ArrayList<ImageItem> imgs) {
        adapterImgs = imgs;
        notifyDataSetChanged();

    }

    /**
     * With picS 3 and two paths checked, an unchecked item is added. With three checked, an
     * unchecked item shows the limit toast, but a checked one is still removed because 3 <= 3.
     */
    public void setItemChecked(ImageItem entry) {

        if (mCheckedPaths.size() < picS && !mCheckedPaths.contains(entry.path)) {
            if (!mCheckedPaths.contains(entry.path)) {
                mCheckedPaths.add(entry.path);
            } else {
                mCheckedPaths.remove(entry.path);
            }
            // Only the first row with a matching path is refreshed. Rows with a null path are
            // skipped.
            for (int i = 0; i < adapterImgs.size(); i++) {
                if (adapterImgs.get(i).path != null && adapterImgs.get(i).path.equals(entry.path)) {
                    notifyItemChanged(i, ACTIVATION_UPDATE);
                    break;
                }
            }

        } else if (mCheckedPaths.size() <= picS && mCheckedPaths.contains(entry.path)) {

            //当已经包含时，点击取消使用
            mCheckedPaths.remove(entry.path);
            for (int i = 0; i < adapterImgs.size(); i++) {
                if (adapterImgs.get(i).path != null && adapterImgs.get(i).path.equals(entry.path)) {
                    notifyItemChanged(i, ACTIVATION_UPDATE);
                    break;
                }
            }

        } else {
            Toast.makeText(ct, "最多选择" + picS + "张", Toast.LENGTH_SHORT).show();
        }

        // This runs on every call, including when the limit was hit, so the button always shows
        // count/limit, for example 2/3.
        submit.setText("完成" + mCheckedPaths.size() + "/" + picS);

    }


    public ArrayList<String> getmCheckedPaths() {

        return mCheckedPaths;
    }

    /**
     * Takes the caller's list as it is and does not refresh any rows.
     */
    public void setmCheckedPaths(ArrayList<String> checkedPaths) {
        mCheckedPaths = checkedPaths;
    }

    /**
     * Rows are only scheduled for rebinding here. The list is cleared right after, so the later
     * payload binds see no checked path and deactivate those rows.
     */
    public void clearChecked() {
        for (int i = 0; i < adapterImgs.size(); i++) {
            for (String path : mCheckedPaths) {
                if (adapterImgs.get(i).path.equals(path)) {
                    notifyItemChanged(i, ACTIVATION_UPDATE);
                    break;
                }
            }

        }
        mCheckedPaths.clear();

    }

    public interface Callback {
        void onItemClick(int position, View image, ImageItem ii, boolean activated);
    }

    @Override
    public MediaAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(ct).inflate(R.layout.grid_item_picture, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder md, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind, which the superclass passes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(md, position, payloads);
        } else {
            if (payloads.contains(ACTIVATION_UPDATE)) {
                md.view.setActivated(mCheckedPaths.contains(adapterImgs.get(position).path));
            }

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder md, int position) {
        final ImageItem entry = adapterImgs.get(position);
        md.view.setActivated(mCheckedPaths.contains(entry.path));
        md.view.setOnClickListener((View v) -> {
            // The position is read at click time rather than at bind time, because rows can shift.
            // NO_POSITION means the holder currently has no position, and the tap is ignored.
            int index = md.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {

                // activated is always passed as false.
                mCallback.onItemClick(index, v, adapterImgs.get(index), false);
            }
        });

        md.image.setBackgroundColor(mDefaultImageBackground);

        // Each position gets a unique transition name, for example view_5.
        ViewCompat.setTransitionName(md.image, "view_" + position);

        md.image.load(entry.path, md.imageProgress);

    }

    @Override
    public int getItemCount() {
        return adapterImgs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View view;
        public final ThumbnailImageView image;
        public final View imageProgress;

        public ViewHolder(View v) {
            super(v);
            view = v;
            image = (ThumbnailImageView) v.findViewById(R.id.image);
            imageProgress = v.findViewById(R.id.imageProgress);
        }


    }
}
