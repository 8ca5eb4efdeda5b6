/*
 * Runs the car valuation flow in a single container. When the mode is 0 it shows an input
 * fragment; otherwise it requests a valuation for the passed plate and shows the result fragment
 * once the reply arrives. The mode is kept in instance state under "pos", so a recreated activity
 * stays in the same flow. HttpUtil.getValueResult answers through handler with message 1003, and
 * replaceNow adds the result fragment on top of the back stack. onKeyDown reads the same mode to
 * decide when Back ends the activity.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.ValueInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.PreValueOfCarNumFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.ValueOfResultFragment;

import java.util.ArrayList;

public class ValueOfCarNumAct extends BaseActivity {
    /**
     * Written by onSaveInstanceState and read back in both init and onRestoreInstanceState; 0
     * selects the input-first flow.
     */
    private int fromPos = 0;
    private String carNum;

    /**
     * The extra keys here are "pos" and "num", not the ones TestCarNumAct uses.
     */
    public static void launch(Activity from, int pos, String carNum) {
        Intent intent = new Intent(from, ValueOfCarNumAct.class);
        intent.putExtra("pos", pos);
        intent.putExtra("num", carNum);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_value_of_car_num;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle(getString(R.string.str_value_carnum));
        // On a fresh start the mode comes from the intent, and after recreation it comes from the
        // bundle filled by onSaveInstanceState.
        if (savedInstanceState == null) {
            fromPos = getIntent().getIntExtra("pos", 0);
        } else {
            fromPos = savedInstanceState.getInt("pos");
        }
        if (fromPos == 0) {
            // The input fragment is added on a fresh start, or when recreation left the container
            // empty, so a restored one is never doubled.
            if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.value_content) == null) {
                PreValueOfCarNumFragment f = PreValueOfCarNumFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.value_content, f).addToBackStack("tag1").commit();
            }
        } else {
            // The plate is read from the intent every time because it is not saved in the bundle.
            carNum = getIntent().getStringExtra("num");
            if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.value_content) == null) {
                // The valuation arrives later through handler, and the title stays the generic one
                // until then.
                HttpUtil.getInstance().getValueResult(carNum, handler, this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", fromPos);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    // Only the first ValueInfo in the reply list is shown, so the list must not be
                    // empty.
                    ValueInfo valueInfo = ((ArrayList<ValueInfo>) msg.obj).get(0);
                    replaceNow(valueInfo);
                    break;
            }
        }
    };

    /**
     * 显示估价结果
     *
     * @param valueInfo 车辆信息
     */
    public void replaceNow(ValueInfo valueInfo) {
        setTitle(valueInfo.getNickname());
        ValueOfResultFragment f = ValueOfResultFragment.newInstance(valueInfo);
        // commitAllowingStateLoss allows a reply that arrives after state was saved. The
        // transaction is then lost on recreation, and init resends the request when it finds the
        // container empty.
        getSupportFragmentManager().beginTransaction().add(R.id.value_content, f).addToBackStack("tag2").commitAllowingStateLoss();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats the read done in init, using the key written by onSaveInstanceState.
        fromPos = savedInstanceState.getInt("pos");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the input-first flow the generic title comes back on each Back. The activity
            // finishes only when one entry is left and the first fragment is the input fragment.
            if (fromPos == 0) {
                setTitle(getString(R.string.str_value_carnum));
                if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getSupportFragmentManager().getFragments().get(0) instanceof PreValueOfCarNumFragment) {
                    finish();
                }
            } else {
                // When opened straight to a result, Back always ends the activity.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        // Passes the "ValueCar" key to the base getFunction during the permission check.
        getFunction("ValueCar", null, 1);
    }
}
