package tech.dorlevo.materialdialog.internal;

import tech.dorlevo.materialdialog.MaterialDialog;

/**
 * Implemented by adapters that need to be given a MaterialDialog reference.
 */
public interface MDAdapter {
    void setDialog(MaterialDialog dialog);
}
