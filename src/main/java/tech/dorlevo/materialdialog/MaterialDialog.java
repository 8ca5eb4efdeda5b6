package tech.dorlevo.materialdialog;

import android.content.Context;
import android.view.View;

/**
 * The relocated material-dialogs dialog of the middle screens. It hands the work on to the served
 * library (com.afollestad.materialdialogs.MaterialDialog): the Builder passes each setting to the
 * library's builder and turns the library's callbacks into this package's, which receive this
 * dialog.
 */
public class MaterialDialog {

    private com.afollestad.materialdialogs.MaterialDialog dialog;

    private MaterialDialog() {
    }

    public void show() {
        dialog.show();
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        /** @return true to allow the choice */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /** @return true to allow the choices */
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /** Told which button closed the dialog. */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {

        private final com.afollestad.materialdialogs.MaterialDialog.Builder builder;
        private final MaterialDialog result = new MaterialDialog();

        public Builder(Context context) {
            builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        }

        public Builder title(int titleRes) {
            builder.title(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            builder.content(contentRes);
            return this;
        }

        public Builder items(int itemsRes) {
            builder.items(itemsRes);
            return this;
        }

        public Builder items(CharSequence[] items) {
            builder.items(items);
            return this;
        }

        public Builder itemsCallback(final ListCallback callback) {
            builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                @Override
                public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView,
                                        int which, CharSequence text) {
                    callback.onSelection(result, itemView, which, text);
                }
            });
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, final ListCallbackSingleChoice callback) {
            builder.itemsCallbackSingleChoice(selectedIndex,
                    new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog,
                                                   View itemView, int which, CharSequence text) {
                            return callback.onSelection(result, itemView, which, text);
                        }
                    });
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, final ListCallbackMultiChoice callback) {
            builder.itemsCallbackMultiChoice(selectedIndices,
                    new com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog,
                                                   Integer[] which, CharSequence[] text) {
                            return callback.onSelection(result, which, text);
                        }
                    });
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            builder.alwaysCallMultiChoiceCallback();
            return this;
        }

        public Builder positiveText(int textRes) {
            builder.positiveText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            builder.negativeText(textRes);
            return this;
        }

        public Builder callback(final ButtonCallback callback) {
            builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog,
                                    com.afollestad.materialdialogs.DialogAction which) {
                    callback.onPositive(result);
                }
            });
            builder.onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog,
                                    com.afollestad.materialdialogs.DialogAction which) {
                    callback.onNegative(result);
                }
            });
            return this;
        }

        public MaterialDialog build() {
            result.dialog = builder.build();
            return result;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
