package com.teldarel.paodingche.ui.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.support.Inject.InjectUtility;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.utils.DisplayUtil;

/**
 * Base of the app's fragments. The fragment names its layout in inflateContentView(); the base
 * inflates it, binds the ButterKnife views and fills the fields marked with ViewInject (wiring
 * their click methods), then calls layoutInit(LayoutInflater, Bundle), which by default calls
 * layoutInit(Bundle). The bindings are undone when the view is destroyed. checkPermisson() runs
 * once the view is in its activity.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private Unbinder unbinder;
    private MaterialDialog progressDialog;

    /**
     * The fragment's layout; 0 for a fragment without a view.
     */
    protected abstract int inflateContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = inflateContentView();
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            InjectUtility.initInjectedView(this, rootView);
        }
        layoutInit(inflater, savedInstanceState);
        return rootView;
    }

    /**
     * Sets the fragment up once its views are bound; calls layoutInit(Bundle).
     */
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        layoutInit(savedInstanceSate);
    }

    /**
     * Sets the fragment up once its views are bound.
     */
    protected void layoutInit(Bundle savedInstanceSate) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView != null) {
            checkPermisson();
        }
    }

    /**
     * Checks this page's functions against the function table (getFunction). Pages override it
     * and call super first.
     */
    public void checkPermisson() {
    }

    /**
     * Looks key up in the function table (KVStore, filled from the server): a value
     * "image[,link]" has DisplayUtil show the notice (the link when there is no image; weight 1
     * closes the activity after it), an empty value hides view, an absent key changes nothing.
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
                DisplayUtil.showFuction(false, parts[0], getActivity(), weight);
                return 0;
            }
            DisplayUtil.showFuction(true, parts[1], getActivity(), weight);
            return 1;
        }
        DisplayUtil.showFuction(false, value, getActivity(), weight);
        return 0;
    }

    /**
     * Shows a spinning progress dialog with content over activity, replacing one shown before.
     */
    public void showIndeterminateProgressDialog(boolean cancelable, String content, Activity activity) {
        hideDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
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
     * A progress dialog that the user cannot cancel, with a waiting text.
     */
    public void showWaitDialog() {
        showWaitDialog("请稍候...");
    }

    public void showWaitDialog(String content) {
        showIndeterminateProgressDialog(false, content, getActivity());
    }

    public void hideWaitDialog() {
        hideDialog();
    }

    /**
     * A short toast.
     */
    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        hideDialog();
        LiveViewManager.unregisterView(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }
}
