/*
 * Lists three dialog button roles: positive, neutral and negative.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE;
}
