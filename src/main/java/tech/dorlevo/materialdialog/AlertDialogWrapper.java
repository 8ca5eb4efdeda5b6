package tech.dorlevo.materialdialog;

import android.content.Context;

/**
 * The relocated material-dialogs AlertDialog-style builder of the middle screens; it is the served
 * library's builder (com.afollestad.materialdialogs.AlertDialogWrapper.Builder) under this
 * package's name.
 */
public class AlertDialogWrapper {

    public static class Builder extends com.afollestad.materialdialogs.AlertDialogWrapper.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
