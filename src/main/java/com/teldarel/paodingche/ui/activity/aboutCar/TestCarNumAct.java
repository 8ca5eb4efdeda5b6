/*
 * Runs the car-plate test flow in a single fragment container. When fromPos is 0 it shows an input
 * fragment first. For any other value it sends a test request for the passed plate and shows the
 * result fragment once the reply arrives. The handler receives message 1003 from
 * HttpUtil.startTest and passes the first list item to replaceNow, which puts the result on the
 * back stack. onKeyDown uses the same fromPos to decide whether Back ends the activity.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.TestCarInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.PreTestCarNumFragment;
import com.teldarel.paodingche.ui.fragments.aboutCar.TestCarNumFragment;

import java.util.ArrayList;

/**
 * 测试车牌
 */
public class TestCarNumAct extends BaseActivity {
    /**
     * Read from the "fromPos" extra in init and read again by onKeyDown. It is not put in instance
     * state, so after recreation it comes back from the intent.
     */
    private int fromPos = 0;
    private String carNum;

    /**
     * init reads both extras, but "carNum" only when pos is not 0.
     */
    public static void launch(Activity from, int pos, String num) {
        Intent intent = new Intent(from, TestCarNumAct.class);
        intent.putExtra("fromPos", pos);
        intent.putExtra("carNum", num);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_car_num;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        fromPos = getIntent().getIntExtra("fromPos", 0);
        if (fromPos == 0) {
            setTitle(getString(R.string.str_title_test_carnum));
            PreTestCarNumFragment f = new PreTestCarNumFragment();
            // The input fragment is added only on a fresh start, because on recreation the
            // fragment manager restores the one already in the container.
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.test_content, f).addToBackStack("tag1").commit();
        } else if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.test_content) == null) {
            carNum = getIntent().getStringExtra("carNum");
            RequestParams params = new RequestParams();
            params.put("carnumber", carNum);
            // The reply comes back later through handler, and nothing is shown in the container
            // until then.
            HttpUtil.getInstance().startTest(params, handler, this);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    // The reply list must hold at least one TestCarInfo. Only index 0 is shown,
                    // and any message code other than 1003 is ignored.
                    TestCarInfo valueInfo = ((ArrayList<TestCarInfo>) msg.obj).get(0);
                    replaceNow(valueInfo);
                    break;
            }
        }
    };

    /**
     * 显示检测结果
     * @param valueInfo 车辆信息
     */
    public void replaceNow(TestCarInfo valueInfo) {
        setTitle(valueInfo.getNickname());
        TestCarNumFragment f = TestCarNumFragment.newInstance(valueInfo);
        // commitAllowingStateLoss lets a late reply add the result even after state was saved.
        // Such a transaction is not kept in saved state, which is why init checks for an empty
        // container.
        getSupportFragmentManager().beginTransaction().add(R.id.test_content, f).addToBackStack("tag2").commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the input-first flow Back resets the title. It finishes only when one back-stack
            // entry is left and the first fragment is the input fragment; otherwise the default
            // Back pops the result.
            if (fromPos == 0) {
                setTitle(getString(R.string.str_title_test_carnum));
                if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getSupportFragmentManager().getFragments().get(0) instanceof PreTestCarNumFragment) {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        // Passes the "CarTest" key to the base getFunction as part of the permission check.
        getFunction("CarTest", null, 1);
    }
}
