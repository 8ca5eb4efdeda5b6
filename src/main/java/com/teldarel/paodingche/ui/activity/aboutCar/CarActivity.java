/*
 * The launch helpers put the page number into "pos", and optionally the car. init reads the number
 * back, sets the title and back arrow from it, and adds the page's fragment to
 * R.id.fl_car_content. page and title map the same numbers, and unknown numbers fall back to the
 * add-a-car page and the default title.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.fragments.account.SubmitCarPortFragment;
import cn.teldarel.paodingche.ui.fragments.account.UserCarListFragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.AuthCarFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.ChooseAllCarsFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.RecoveryCarFragment;

import java.io.Serializable;

/**
 * Host of the car pages, chosen by the extra "pos": 0 the first car after login (AuthCarFragment
 * tag 0; back goes on to MainAct as its skip button does), 1 add a car (tag 1), 5 the brand and
 * series picker, 6 edit a car (RecoveryCarFragment, extra "carInfo" NewCarInfo), 8 authenticate a
 * car with its driving licence (SubmitCarPortFragment, extra "carInfo" CarItem), 9 my cars.
 */
public class CarActivity extends BaseActivity {

    public static void newInstance(Activity activity, int pos) {
        Intent intent = new Intent(activity, CarActivity.class);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }

    public static void newInstance(Activity activity, int pos, NewCarInfo carInfo) {
        Intent intent = new Intent(activity, CarActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("carInfo", carInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing "pos" gives 1, the add-a-car page.
        pos = getIntent().getIntExtra("pos", 1);
        setTitle(title(pos));
        // Page 0 shows no back arrow; leaving it goes through onBackPressed.
        showBackButton(pos != 0);
        // On restore the fragment manager brings back the earlier fragment; adding a new one here
        // would stack a second page over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_car_content, page(pos, getIntent().getSerializableExtra("carInfo")))
                    .commit();
        }
    }

    private Fragment page(int pos, Serializable carInfo) {
        // One Bundle serves pages 6 and 8, which both take the car under "carInfo". carInfo is
        // null when the activity was started by the two-argument newInstance.
        Bundle args = new Bundle();
        Fragment fragment;
        switch (pos) {
            case 0:
                return AuthCarFragment.newInstance(0);
            case 5:
                return new ChooseAllCarsFragment();
            case 6:
                fragment = new RecoveryCarFragment();
                args.putSerializable("carInfo", carInfo);
                fragment.setArguments(args);
                return fragment;
            case 8:
                fragment = new SubmitCarPortFragment();
                args.putSerializable("carInfo", carInfo);
                fragment.setArguments(args);
                return fragment;
            case 9:
                return new UserCarListFragment();
            // Page 1 and any unlisted number, such as 3, give AuthCarFragment with tag 1.
            case 1:
            default:
                return AuthCarFragment.newInstance(1);
        }
    }

    private String title(int pos) {
        switch (pos) {
            case 5:
                return "选择车系";
            case 6:
                return "修改爱车";
            case 8:
                return "车辆认证";
            case 9:
                return "我的爱车";
            // Pages 0 and 1 and unlisted numbers share the title_auth_car string.
            default:
                return getString(R.string.title_auth_car);
        }
    }

    @Override
    public void onBackPressed() {
        // From page 0, back opens MainAct and finishes this activity instead of returning to the
        // previous screen.
        if (pos == 0) {
            MainAct.launchMain(this);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
