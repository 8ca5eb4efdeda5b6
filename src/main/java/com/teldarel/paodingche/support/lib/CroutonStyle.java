package com.teldarel.paodingche.support.lib;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Crouton looks of the middle lists' notices: CONFIRM when nothing new came, INFO for the count of
 * new items.
 */
public class CroutonStyle {

    public static final Style CONFIRM = Style.CONFIRM;
    public static final Style INFO = Style.INFO;

    private CroutonStyle() {
    }
}
