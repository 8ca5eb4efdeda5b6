package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldarel.paodingche.R;

/**
 * Grid cells of the plate pickers (gv_car_p of dialog_cusview): one short name each, a province
 * (p_short) or a city letter (p_str). The position of a tapped cell indexes the same array.
 */
public class PlaceShortAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;

    public PlaceShortAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items == null ? new String[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.place_short_item, parent, false);
        }
        TextView tvPlace = (TextView) convertView.findViewById(R.id.tv_place_short);
        tvPlace.setText(items[position]);
        return convertView;
    }
}
