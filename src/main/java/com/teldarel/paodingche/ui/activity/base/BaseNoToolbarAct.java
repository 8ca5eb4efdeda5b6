package com.teldarel.paodingche.ui.activity.base;

/**
 * Base of screens that draw their own title area: the layout fills the window, with no base
 * title bar.
 */
public abstract class BaseNoToolbarAct extends BaseActivity {

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
