/*
 * A RelativeLayout item that inflates one content layout holding a normal image, a checked image
 * and a tips label, then switches between those two states. Both constructors inflate and attach
 * the layout; setTabCompoundDrawables sets the images and text and picks which are visible; init
 * records an index that getIndex returns.
 */
package com.teldarel.paodingche.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;

/**
 * 广告内容Item
 */
public class AdcontentItem extends RelativeLayout {
    private ImageView normalView, checkedView;
    private TextView tv_tips;

    private Context mContext;

    private View content_view;

    private int mIndex;

    public AdcontentItem(Context context) {
        super(context);
        mContext = context;
        initTab();
    }

    public AdcontentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Only this attribute-set constructor centres children horizontally; items built with just
        // a Context keep the default gravity.
        setGravity(Gravity.CENTER_HORIZONTAL);
        initTab();
    }

    private void initTab() {
        // With a null parent the inflated root's own XML layout params are not applied, so addView
        // below gives it default ones.
        content_view = LayoutInflater.from(mContext).inflate(
                R.layout.content_view, null);
        normalView = (ImageView) content_view.findViewById(R.id.iv_normal);
        checkedView = (ImageView) content_view.findViewById(R.id.iv_checked);
        tv_tips = (TextView) content_view.findViewById(R.id.tv_tips);

        // Pins the tips label to the bottom centre with a 5-pixel bottom margin, replacing
        // whatever the layout file gave it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 5);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_tips.setLayoutParams(layoutParams);

        content_view.setFocusable(true);
        addView(content_view);
    }

    public void init(int index, String tag) {
        mIndex = index;
    }

    /**
     * @return the Tab index
     */
    public int getIndex() {
        return mIndex;
    }

    public View getconView() {
        return content_view;
    }

    public void setTabCompoundDrawables(int normal, int checked, String tips, boolean isShow) {
        normalView.setImageResource(normal);
        checkedView.setImageResource(checked);
        tv_tips.setText(tips);
        // True shows the checked image with its tips and removes the normal image from layout;
        // false does the reverse.
        if (isShow) {
            checkedView.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        } else {
            checkedView.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
        }
    }

    public void setTabBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }
}
