// Stand-in for EaseUI's emoji menu: the emojis of the given groups laid out in rows of seven text cells,
// followed by a delete cell; taps go to the menu listener.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private static final int COLUMNS = 7;

    public EaseEmojiconMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Puts all groups into one flat grid with no tab strip or paging, and never uses the group
     * icons; the real menu shows each group on its own page with a tab.
     */
    public void init(List<EaseEmojiconGroupEntity> groupEntities) {
        removeAllViews();
        LinearLayout row = null;
        int cells = 0;
        for (EaseEmojiconGroupEntity group : groupEntities) {
            for (EaseEmojicon emojicon : group.getEmojiconList()) {
                if (cells % COLUMNS == 0) row = addRow();
                TextView cell = addCell(row, emojicon.getEmojiText());
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onExpressionClicked(emojicon);
                });
                cells++;
            }
        }
        if (cells % COLUMNS == 0) row = addRow();
        TextView delete = addCell(row, "\u232B");
        delete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteImageClicked();
        });
        cells++;
        while (cells % COLUMNS != 0) {
            addCell(row, "");
            cells++;
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        cell.setPadding(0, pad, 0, pad);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }
}
