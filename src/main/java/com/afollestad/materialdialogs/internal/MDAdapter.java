/*
 * Defines a single hook through which an implementing adapter receives the MaterialDialog it
 * serves.
 */
package com.afollestad.materialdialogs.internal;

import com.afollestad.materialdialogs.MaterialDialog;

public interface MDAdapter {
    void setDialog(MaterialDialog dialog);
}
