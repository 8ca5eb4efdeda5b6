package cn.teldarel.paodingche.ui.fragments.base;

/**
 * Base of the cn fragments: the same template as the app's BaseFragment (inflateContentView,
 * layoutInit, ButterKnife binding, checkPermisson, getFunction, progress dialogs).
 */
public abstract class BaseFragment extends com.teldarel.paodingche.ui.fragments.base.BaseFragment {
}
