/*
 * Shows a popup whose content is a vertical column of text rows, one row per ActionItem in
 * mActionItems. The constructor seeds the two entries. showPopupWindow rebuilds the rows from the
 * list on each call, so titles or entries changed through getmActionItems appear on the next show.
 * A tap on a row closes the popup and then reports that row's item and index to the optional
 * listener.
 */
package com.teldarel.paodingche.ui.widgt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldarel.paodingche.model.ActionItem;

import java.util.ArrayList;

/**
 * The like/dislike popup of a topic: one entry per ActionItem ("赞" at 0, "踩" at 1), shown under
 * its anchor; a tap closes it and reports the entry and its position.
 */
public class DigPopWindows extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Activity mContext;
    private final LinearLayout mList;
    /**
     * Entries in display order; the position passed to the listener is the item's index in this
     * list.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public DigPopWindows(Activity context) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that takes outside touches, together with the non-null background set
        // below, closes when the user touches outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addAction("赞");
        addAction("踩");
    }

    private void addAction(String title) {
        ActionItem item = new ActionItem();
        item.mTitle = title;
        mActionItems.add(item);
    }

    /** The entries; their titles may be changed before the popup is shown. */
    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Shows the entries with their current titles under anchor. */
    public void showPopupWindow(View anchor) {
        // Drops the rows of an earlier show, so repeated calls do not stack duplicate rows.
        mList.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        for (int i = 0; i < mActionItems.size(); i++) {
            // Per-row copies captured by the click lambda, so each row reports its own item and
            // index.
            final int position = i;
            final ActionItem item = mActionItems.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(item.mTitle);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(v -> {
                // The popup is closed first, so it is gone whatever the listener then does, and
                // also when no listener is set.
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item, position);
                }
            });
            mList.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Places the popup just below the anchor, aligned with its left edge.
        showAsDropDown(anchor);
    }
}
