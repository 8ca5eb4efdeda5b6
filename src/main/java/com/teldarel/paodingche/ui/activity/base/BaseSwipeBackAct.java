package com.teldarel.paodingche.ui.activity.base;

import android.os.Bundle;
import android.view.MenuItem;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.swipeback.SwipeBackActivityBase;
import com.teldarel.paodingche.support.swipeback.SwipeBackLayout;

/**
 * Base of host screens that put one fragment into R.id.content below the title bar; the
 * title bar's back arrow is shown and asks onBackClick() first. While canSwipe() is true the
 * screen can be closed by a swipe from the left edge.
 */
public abstract class BaseSwipeBackAct extends BaseActivity
        implements SwipeBackActivityBase, PdcActivityHelper.EnableSwipeback {

    @Override
    protected final int getLayoutId() {
        return R.layout.pdc_base_swipeback;
    }

    @Override
    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(true);
    }

    @Override
    public boolean canSwipe() {
        return true;
    }

    /**
     * Called for the title bar's back arrow; true when the screen handled it, else the screen
     * closes.
     */
    public boolean onBackClick() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!onBackClick()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return getSwipeLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        SwipeBackLayout layout = getSwipeLayout();
        if (layout != null) {
            layout.setEnableGesture(enable);
        }
    }

    @Override
    public void scrollToFinishActivity() {
        SwipeBackLayout layout = getSwipeLayout();
        if (layout != null) {
            layout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
