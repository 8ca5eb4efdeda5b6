/*
 * Two theme choices for selecting a light or dark appearance.
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,DARK
}
