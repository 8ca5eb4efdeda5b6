/*
 * Shows each option string as one text row in a RecyclerView. The holder is inflated from
 * option_item and gets its TextView bound by ButterKnife once; each bind only sets that text from
 * the list handed to the base class.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarel.paodingche.R;

import java.util.ArrayList;

/**
 * The preset texts of the move-car reason drop-down (MoveCarActivity), one line each.
 */
public class OptionsAdapter extends BaseHolderAdapter<OptionsAdapter.OptionHolder, String> {

    public OptionsAdapter(Context context, ArrayList<String> options) {
        super(context, options);
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(inflate(R.layout.option_item, parent));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        holder.item_text.setText(getDatas().get(position));
    }

    static class OptionHolder extends ViewHolder {
        @BindView(R.id.item_text)
        TextView item_text;

        OptionHolder(View view) {
            super(view);
            // ButterKnife.bind has to run here, after super, so item_text is filled before any
            // bind; without it item_text stays null and onBindViewHolder throws.
            ButterKnife.bind(this, view);
        }
    }
}
