/*
 * Hosts the violation screens in one container and picks the screen by a "pos" mode that survives
 * recreation. Mode 0 shows the main query, 1 shows the details of a car, 2 edits a car and 3 adds
 * a car; each sets its own title. Modes 1 and 2 take a serialized CarInfo from the "carInfo"
 * extra. Fragments are added only on a fresh start, and the fragment manager restores them
 * afterwards.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarInfo;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.AddViolationFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.VioladtionDetailFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.ViolationMainFragment;

/**
 * 违章查询
 */
public class ViolationActivity extends BaseActivity {
    /**
     * Kept in instance state under "pos". Values outside 0 to 3 leave the title unset and the
     * container empty.
     */
    private int fromPos;
    private CarInfo carIn;

    public static void launch(Activity from, int pos) {
        Intent intent = new Intent(from, ViolationActivity.class);
        intent.putExtra("pos", pos);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        // A fresh start reads the mode from the intent, and recreation reads it from the bundle
        // saved below.
        if (savedInstanceState == null) {
            fromPos = getIntent().getIntExtra("pos", 0);
        } else {
            fromPos = savedInstanceState.getInt("pos");
        }
        if (fromPos == 0) {
            setTitle("违章查询");
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.rl_violaton_content, new ViolationMainFragment()).commit();
        } else if (fromPos == 1) {
            // launch only puts "pos", so this CarInfo is present only when the starting intent
            // also carries "carInfo".
            carIn = (CarInfo) getIntent().getSerializableExtra("carInfo");
            setTitle("违章详情");
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.rl_violaton_content, VioladtionDetailFragment.newsInstance(carIn)).commit();
        } else if (fromPos == 2) {
            carIn = (CarInfo) getIntent().getSerializableExtra("carInfo");
            setTitle("编辑车辆");
            // The edit mode passes 1 with the car, while the add mode below passes 0 and no car.
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.rl_violaton_content, AddViolationFragment.newInstace(1, carIn)).commit();
        } else if (fromPos == 3) {
            setTitle("添加车辆");
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.rl_violaton_content, AddViolationFragment.newInstance(0)).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the mode lets init rebuild the right title after recreation.
        outState.putInt("pos", fromPos);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        // Passes the "Volation" key to the base getFunction for the permission check.
        getFunction("Volation", null, 1);
    }
}
