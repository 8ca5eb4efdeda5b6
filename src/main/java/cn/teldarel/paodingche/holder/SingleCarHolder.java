/*
 * Binds one ClaimCarInfo search result into the serach_car_item row and wires two taps that open
 * other screens. The constructor looks up the row's views once. setData then fills them for
 * whichever item the list binds and stores that item in claimCarInfo, which both click listeners
 * read, so a tap acts on the latest item bound to this holder.
 */
package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.serach.CarSerachDetailAct;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.ClaimCarInfo;

public class SingleCarHolder extends BaseViewHolder<ClaimCarInfo> {


    /**
     * Context of the parent list, used to build and start the Intents from this row.
     */
    private Context mContext;

    TextView tvCarName;
    TextView tvCarPlace;
    TextView tvCarType;
    TextView tvCarGender;
    TextView tv_to_value_car;
    LinearLayout ll_to_detail;
    private ClaimCarInfo claimCarInfo;


    public SingleCarHolder(ViewGroup parent) {
        super(parent, R.layout.serach_car_item);
        mContext = parent.getContext();
        tvCarName  = $(R.id.tv_car_name);
        tvCarPlace = $(R.id.tv_car_place);
        tvCarType   = $(R.id.tv_car_type);
        tvCarGender = $(R.id.tv_car_gender);
        tv_to_value_car = $(R.id.tv_to_value_car);
        ll_to_detail = $(R.id.ll_to_detail);

    }

    @Override
    public void setData(ClaimCarInfo object) {
        super.setData(object);
        // Kept in a field so the listeners set below read the item bound at tap time; each setData
        // call replaces both listeners, since setOnClickListener keeps only one.
        claimCarInfo = object;
        tvCarName.setText(object.nickname);
        // Province and city are joined with two spaces; the text is cleared rather than left
        // alone, so a reused row does not keep the previous item's place.
        if(!TextUtils.isEmpty(object.carprovince+object.carcity)){
            tvCarPlace.setText(object.carprovince+"  "+object.carcity);
        } else {
            tvCarPlace.setText("");
        }

        tvCarType.setText(object.cartype);
        // The driver label is shown only when an owner name exists; otherwise it is cleared.
        if(!TextUtils.isEmpty(object.carowner)){
            tvCarGender.setText("司机  "+object.carowner);
        } else {
            tvCarGender.setText("");
        }

        // The value tap sends serachKey as extra "key" to CarSerachDetailAct, while the detail tap
        // below sends the item's uid under the name "carId" to NewCarCenterAct.
        tv_to_value_car.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, CarSerachDetailAct.class);
            intent.putExtra("key",claimCarInfo.serachKey);
            mContext.startActivity(intent);
        });

        ll_to_detail.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, NewCarCenterAct.class);
            intent.putExtra("carId",claimCarInfo.uid);
            mContext.startActivity(intent);
        });

    }

}
