package com.teldarel.paodingche.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.InjectUtility;
import com.teldarel.paodingche.support.lib.AppManager;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.swipeback.SwipeBackLayout;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.KeyboardUtils;

/**
 * Base of the app's activities. A screen either names its layout in getLayoutId() and sets
 * itself up in init(Bundle), after the layout is shown and its ButterKnife views are bound, or
 * (older screens) calls setContentView itself in onCreate. Either way its layout is shown below
 * a title bar in the theme colour (unless the layout has its own R.id.toolbar, or hasToolbar() is
 * false), and the fields marked with ViewInject are filled. Screens that implement
 * PdcActivityHelper.EnableSwipeback can be closed by a swipe from the left edge.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The page a host of several pages shows (read from its intent by the host). */
    protected int pos;

    private Toolbar toolbar;
    private Unbinder unbinder;
    private MaterialDialog progressDialog;
    private SwipeBackLayout swipeBackLayout;
    private boolean permissionChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
            init(savedInstanceState);
            if (!permissionChecked) {
                checkPermisson();
            }
        }
    }

    /**
     * The screen's layout; 0 for a screen that sets its content itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Sets the screen up; its layout is shown and its views are bound.
     */
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Whether the layout is shown below the base title bar.
     */
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        if (hasToolbar()) {
            View frame = inflater.inflate(R.layout.pdc_base_toolbar_activity, null);
            ViewGroup container = (ViewGroup) frame.findViewById(R.id.pdc_base_container);
            inflater.inflate(layoutResID, container, true);
            Toolbar own = (Toolbar) container.findViewById(R.id.toolbar);
            Toolbar bar = (Toolbar) ((ViewGroup) frame).getChildAt(0);
            if (own != null) {
                ((ViewGroup) bar.getParent()).removeView(bar);
                super.setContentView(frame);
                setupToolbar(own, false);
            } else {
                super.setContentView(frame);
                setupToolbar(bar, true);
            }
        } else {
            super.setContentView(layoutResID);
        }
        InjectUtility.initInjectedView(this);
    }

    private void setupToolbar(Toolbar bar, boolean themed) {
        toolbar = bar;
        setSupportActionBar(bar);
        if (themed) {
            LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
                if (toolbar != null) {
                    toolbar.setBackgroundColor(ThemeManager.getThemeColor());
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this instanceof PdcActivityHelper.EnableSwipeback
                && ((PdcActivityHelper.EnableSwipeback) this).canSwipe()) {
            swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.attachToActivity(this);
        }
    }

    /**
     * The swipe-back layout, or null when the screen cannot be swiped away.
     */
    protected SwipeBackLayout getSwipeLayout() {
        return swipeBackLayout;
    }

    /**
     * Shows or hides the back arrow of the title bar; the arrow closes the screen.
     */
    public void showBackButton(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideSoftKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    /**
     * Shows a spinning progress dialog with content over activity, replacing one shown before.
     */
    public void showIndeterminateProgressDialog(boolean cancelable, String content, Activity activity) {
        hideDialog();
        progressDialog = new MaterialDialog.Builder(activity)
                .content(content)
                .progress(true, 0)
                .cancelable(cancelable)
                .show();
    }

    public void hideDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // The window went away with its activity.
            }
            progressDialog = null;
        }
    }

    /**
     * Checks this screen's functions against the function table (getFunction); called once after
     * init unless the screen calls it there itself. Screens override it and call super first.
     */
    public void checkPermisson() {
        permissionChecked = true;
    }

    /**
     * Hook for what a screen does before it is closed because its function is switched off.
     */
    public void doSth() {
    }

    /**
     * Looks key up in the function table (KVStore, filled from the server): a value
     * "image[,link]" has DisplayUtil show the notice (the link when there is no image; weight 1
     * closes the screen after it), an empty value hides view, an absent key changes nothing.
     *
     * @return 0 or 1 for a notice shown from the image or the link, 2 for hidden, 3 for absent
     */
    public int getFunction(String key, View view, int weight) {
        if (!KVStore.getInstance().keyExists(key)) {
            return 3;
        }
        String value = KVStore.getInstance().get(key);
        if (TextUtils.isEmpty(value)) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return 2;
        }
        if (value.contains(",")) {
            String[] parts = value.split(",", -1);
            if (!TextUtils.isEmpty(parts[0])) {
                DisplayUtil.showFuction(false, parts[0], this, weight);
                return 0;
            }
            DisplayUtil.showFuction(true, parts[1], this, weight);
            return 1;
        }
        DisplayUtil.showFuction(false, value, this, weight);
        return 0;
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        LiveViewManager.unregisterView(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        toolbar = null;
    }
}
