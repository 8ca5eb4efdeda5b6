/*
 * Lists updates for one car, whose id arrives in the fragment arguments under "id". onCreate
 * stores that id before the list base class asks getProvider for its data source. The anonymous
 * provider uses the id both as its type key and to load the car header, hides tabs, and switches
 * between the list and an empty placeholder based on the count it is given.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.data.CarCenterListDataProvider;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.ui.fragments.charge.BaseChargeListFragment;
import com.teldarel.paodingche.utils.SysTool;

public class CarCenterFragent extends BaseChargeListFragment{
    private String carId;
    /**
     * The id goes through arguments so it survives the system recreating the fragment.
     */
    public static CarCenterFragent newInstance(String id) {
        CarCenterFragent carCenterFragent = new CarCenterFragent();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        carCenterFragent.setArguments(bundle);
        return carCenterFragent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carId=getArguments().getString("id");
    }
    @Override
    protected ListDataProvider getProvider() {
        return new CarCenterListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                return carId;
            }

            @Override
            public String getId() {
                return null;
            }

            @Override
            public View setHeaderView() {
                // Inflated with no parent, so the layout's root must be a CarHeadView for the cast
                // to work; getCarInfo only starts an asynchronous request, and the header fills in
                // later.
                CarHeadView carHeadView= (CarHeadView) LayoutInflater.from(getActivity()).inflate(R.layout.car_center_headview,null);
                carHeadView.getCarInfo(carId);
                return carHeadView;
            }

            @Override
            public boolean setTabVisiable() {
                return false;
            }

            @Override
            public void resultSize(int resultSize) {
                if (resultSize == 0) {

                    if (getHeaderView()!=null){
                        RelativeLayout.LayoutParams myParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                        // With a header present, the placeholder is pushed below it: for a screen
                        // height of 1920 the top margin is 960 + 50 = 1010.
                        myParams.setMargins(0, (SysTool.getScreenHeight()/2)+50, 0, 0);
                        getEmptyView().setLayoutParams(myParams);
                    }
                    getEmptyView().setVisibility(View.VISIBLE);
                    ((TextView) getEmptyView().findViewById(R.id.tv_empty_content)).setText("暂无动态");
                } else {
                    // Only this branch reveals the list; the empty branch leaves the list's
                    // visibility as it was.
                    getmListView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                }
            }

            @Override
            public int setImageIcon() {
                return 0;
            }
        };
    }
}
