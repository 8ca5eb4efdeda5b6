/*
 * Builds a bottom-docked choice dialog entirely in code. The Builder collects the activity, the
 * choices, an optional title and a listener, and its show() passes them to the private
 * constructor. The constructor stacks the title, a divider and a ListView in a white vertical
 * column, then docks the window to the screen's bottom edge at full width. A row tap closes the
 * dialog and reports the row's string.
 */
package com.teldarel.paodingche.ui.widgt.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog at the bottom of the screen: an optional title over a list of choices. Tapping a
 * choice closes the dialog and hands the choice's text to the listener.
 */
public class BottomListDialog extends Dialog {

    /**
     * Called after dismiss() has been requested, with this dialog and the text of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(BottomListDialog dialog, String content);
    }

    private BottomListDialog(Activity activity, String title, final List<String> items,
                             final OnItemClickListener listener) {
        super(activity);
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A null or empty title skips both the title view and the one-pixel divider under it.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setGravity(Gravity.CENTER);
            int pad = dp(activity, 14);
            titleView.setPadding(pad, pad, pad, pad);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View line = new View(activity);
            line.setBackgroundColor(0xFFE0E0E0);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A null list becomes an empty one, so the adapter and the click handler always have a
        // list to index; the dialog then shows only the title, if any.
        final List<String> choices = items == null ? new ArrayList<String>() : items;
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, choices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                row.setTextColor(0xFF333333);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes first, then reports; position indexes the same list the adapter
            // shows, so tapping row 2 yields choices.get(2).
            dismiss();
            if (listener != null) {
                listener.onItemClick(BottomListDialog.this, choices.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(true);
        // Replacing the default window background leaves only the white column visible; gravity
        // docks it to the bottom, and MATCH_PARENT width stretches it across the screen while its
        // height follows the content.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels with the screen density, truncating; 14 dp at density 3.0 gives 42 px.
     */
    private static int dp(Activity activity, int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Activity activity;
        private final List<String> items;
        private String title;
        private OnItemClickListener listener;

        /**
         * The activity and items are fixed here; title and listener stay null unless set, giving a
         * dialog with no title whose taps only close it.
         */
        public Builder(Activity activity, List<String> items) {
            this.activity = activity;
            this.items = items;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnItemClick(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds a new dialog with the current title, choices and listener and shows it. */
        public BottomListDialog show() {
            BottomListDialog dialog = new BottomListDialog(activity, title, items, listener);
            dialog.show();
            return dialog;
        }
    }
}
