/*
 * Feeds a ListView with BestCarInfo entries, one row each, and reuses each row's BestHolder
 * through the view tag. getView writes the nickname and joins province with city and value with
 * unit into one text each. It then rebuilds the row of star icons from the entry's star count
 * string.
 */
package com.teldarel.paodingche.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.BestCarInfo;

import java.util.List;

/**
 * Rows of the home page's recently active plates: plate, where it is registered, its value and
 * its stars.
 */
public class BestCarAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<BestCarInfo.GzlistEntity.ListsEntity> list;

    /**
     * The list is kept as given, and a null list shows no rows.
     */
    public BestCarAdapter(Activity context, List<BestCarInfo.GzlistEntity.ListsEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BestCarInfo.GzlistEntity.ListsEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BestHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise its holder comes
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.best_car_item, parent, false);
            holder = new BestHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BestHolder) convertView.getTag();
        }
        BestCarInfo.GzlistEntity.ListsEntity item = getItem(position);
        holder.tv_carNum.setText(item.getNickname());
        // join drops a null or empty part; for example, province "A" and city null give "A".
        holder.tv_car_area.setText(join(item.getCarprovince(), item.getCarcity()));
        holder.tv_car_value.setText(join(item.getJiazhi(), item.getJiazhiunit()));
        // Clears the stars left by the previous use of a recycled row before adding new ones.
        holder.ry_carnNum_stars.removeAllViews();
        int stars = 0;
        // A missing or non-numeric stars value leaves stars at 0, and a negative value also adds
        // no icons.
        try {
            stars = Integer.parseInt(item.getStars());
        } catch (Exception e) {
        }
        // 14dp converted to pixels, for example 42 px at density 3.
        int size = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < stars; i++) {
            ImageView star = new ImageView(mContext);
            star.setImageResource(R.mipmap.value_star);
            holder.ry_carnNum_stars.addView(star, new LinearLayout.LayoutParams(size, size));
        }
        return convertView;
    }

    /**
     * Null and empty both become "", so the result is never null.
     */
    private static String join(String a, String b) {
        return (TextUtils.isEmpty(a) ? "" : a) + (TextUtils.isEmpty(b) ? "" : b);
    }

    static class BestHolder {
        @BindView(R.id.tv_carNum)
        TextView tv_carNum;
        @BindView(R.id.tv_car_area)
        TextView tv_car_area;
        @BindView(R.id.tv_car_value)
        TextView tv_car_value;
        @BindView(R.id.ry_carnNum_stars)
        LinearLayout ry_carnNum_stars;

        BestHolder(View view) {
            // ButterKnife fills the annotated fields from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
