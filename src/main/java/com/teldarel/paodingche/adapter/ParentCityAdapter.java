/*
 * Lists provinces by name in a RecyclerView. Each row is inflated from city_item, its holder binds
 * tv_city_item through ButterKnife, and each bind writes the cityname of the AllCityInfo at that
 * position; the cities under a province (level2) are not shown here.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AllCityInfo;

import java.util.ArrayList;

/**
 * Provinces of the city picker (ChooseCityAct), one name a row.
 */
public class ParentCityAdapter extends BaseHolderAdapter<ParentCityAdapter.ParentCityHolder, AllCityInfo> {

    public ParentCityAdapter(Context context, ArrayList<AllCityInfo> data) {
        super(context, data);
    }

    @Override
    public ParentCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentCityHolder(inflate(R.layout.city_item, parent));
    }

    @Override
    public void onBindViewHolder(ParentCityHolder holder, int position) {
        holder.tv_city_item.setText(getDatas().get(position).cityname);
    }

    /**
     * Unlike OptionHolder, this holder is an inner class rather than a static one, so each
     * instance keeps a reference to its adapter.
     */
    class ParentCityHolder extends ViewHolder {
        @BindView(R.id.tv_city_item)
        TextView tv_city_item;

        ParentCityHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
