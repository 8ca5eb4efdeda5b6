/*
 * Shows plate search results, one CarHolder row per ClaimCarInfo, laid out from serach_car_item.
 * The holder caches its text views when it is created and fills them in setData. join is shared
 * with PersonSerachAdapter to format a place from two parts.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.ClaimCarInfo;

/**
 * All plates matching a search (CarSerachDetailAct); a tap on a row is handled by the screen.
 */
public class CarSerachAdapter extends RecyclerArrayAdapter<ClaimCarInfo> {

    public CarSerachAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarHolder(parent);
    }

    static class CarHolder extends BaseViewHolder<ClaimCarInfo> {

        TextView tvCarName;
        TextView tvCarPlace;
        TextView tvCarType;
        TextView tvCarGender;

        CarHolder(ViewGroup parent) {
            super(parent, R.layout.serach_car_item);
            tvCarName = $(R.id.tv_car_name);
            tvCarPlace = $(R.id.tv_car_place);
            tvCarType = $(R.id.tv_car_type);
            tvCarGender = $(R.id.tv_car_gender);
            // The list is the "more" page itself.
            $(R.id.ll_serach_title).setVisibility(View.GONE);
        }

        @Override
        public void setData(ClaimCarInfo object) {
            super.setData(object);
            tvCarName.setText(object.nickname);
            tvCarPlace.setText(join(object.carprovince, object.carcity));
            tvCarType.setText(object.cartype);
            // The owner line is blank when carowner is null or empty; otherwise it carries the
            // prefix.
            tvCarGender.setText(TextUtils.isEmpty(object.carowner) ? "" : "司机  " + object.carowner);
        }
    }

    /**
     * Null parts count as empty and the result is trimmed: ("A", null) gives "A", (null, null)
     * gives "", and ("A", "B") gives "A  B".
     */
    static String join(String first, String second) {
        return ((first == null ? "" : first) + "  " + (second == null ? "" : second)).trim();
    }
}
