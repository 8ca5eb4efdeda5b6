/*
 * Shows a list of price strings in a grid or list, each cell reading the value followed by 元. Rows
 * are reused through a FindHolder kept in the view's tag.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarel.paodingche.R;

import java.util.List;

/**
 * 找车主小费 (GridView/ListView): one cell per price step of the server's price list, in yuan.
 */
public class FindPriceAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> prices;

    /**
     * The list is kept as given, and a null list means no cells.
     */
    public FindPriceAdapter(Context context, List<String> prices) {
        this.mContext = context;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public String getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindHolder holder;
        // Inflates only when there is no recycled view; otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.find_price_item, parent, false);
            holder = new FindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FindHolder) convertView.getTag();
        }
        // The string is shown as given with 元 appended, so "5" becomes "5元"; it is never parsed as
        // a number.
        holder.tv_price_item.setText(getItem(position) + "元");
        return convertView;
    }

    class FindHolder {
        @BindView(R.id.tv_price_item)
        TextView tv_price_item;

        FindHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
