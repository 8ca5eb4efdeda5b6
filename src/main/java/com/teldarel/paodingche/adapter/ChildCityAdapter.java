/*
 * Lists city names in a ListView through BaseHolderAdapter. The base class keeps the data and
 * reuses holders by view tag, and this class only creates the holder and sets its text.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CityInfo;

import java.util.ArrayList;

/**
 * Cities of the province picked in the city picker (ChooseCityAct), one name a row.
 */
public class ChildCityAdapter extends BaseHolderAdapter<ChildCityAdapter.ChildCityHolder, CityInfo> {

    public ChildCityAdapter(Context context, ArrayList<CityInfo> data) {
        super(context, data);
    }

    @Override
    public ChildCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class's inflate creates the row without attaching it to the parent.
        return new ChildCityHolder(inflate(R.layout.city_child_item, parent));
    }

    @Override
    public void onBindViewHolder(ChildCityHolder holder, int position) {
        // Reads from getDatas, so a list passed to setDatas is shown.
        holder.tv_city_child_item.setText(getDatas().get(position).cityname);
    }

    class ChildCityHolder extends ViewHolder {
        @BindView(R.id.tv_city_child_item)
        TextView tv_city_child_item;

        ChildCityHolder(View view) {
            super(view);
            // Fills tv_city_child_item from the row view once for each created row.
            ButterKnife.bind(this, view);
        }
    }
}
