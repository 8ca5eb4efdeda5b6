/*
 * init reads the CarItem, wires the views and the auth button, shows the audit state stored in
 * that item, and asks DoGetCarInfo for the header. Server replies arrive as messages on handler.
 * On each restart the header is fetched again along with the whole car list, and handler picks
 * this car's entry out of the list to update carItem and its audit display. Deleting goes through
 * a confirm dialog and a progress dialog to deleteCar, whose reply on deleteHandler either closes
 * the page or shows the error.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.CarCenterHeader;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;

import java.util.ArrayList;

/**
 * One of the user's cars (extra "carInfo", a CarItem of the car list): the car's header as on its
 * plate page (CarCenterHeader, whose edit button opens CarActivity pos 6), its audit state with the
 * button to authenticate it (CarActivity pos 8), and a menu item that deletes it. Coming back from
 * those pages reloads it and answers RESULT_OK, so the list that opened it reloads too.
 */
public class CarDetailAct extends BaseActivity {

    private CarItem carItem;
    private CarCenterHeader carHeader;
    private TextView tvAuditState;
    private FancyButton btnCarAuth;

    /**
     * 10007 the car's header (DoGetCarInfo), -10003 its error text; 10000 the user's cars
     * (DoGetCarList), which brings the audit state up to date.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies can arrive after the user has left; dropping them avoids updating a
            // finishing screen.
            if (isFinishing() || carHeader == null) {
                return;
            }
            switch (msg.what) {
                case 10007:
                    carHeader.setData(CarDetailAct.this, (NewCarInfo) msg.obj);
                    break;
                case -10003:
                    CroutonUtil.showCustomViewCrouton(CarDetailAct.this, (String) msg.obj);
                    break;
                case 10000:
                    // The entry with the same carid replaces carItem, so later auth intents carry
                    // the updated item.
                    for (CarItem item : (ArrayList<CarItem>) msg.obj) {
                        if (item.getCarid().equals(carItem.getCarid())) {
                            carItem = item;
                            showAudit();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 10000 the cars left after the delete, 10001 the error text.
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog closes on any reply, including codes not handled below.
            hideDialog();
            switch (msg.what) {
                case 10000:
                    // RESULT_OK tells the opener its car list has changed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 10001:
                    CroutonUtil.showCustomViewCrouton(CarDetailAct.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The caller must pass the CarItem under "carInfo"; init uses it at once for the title.
        carItem = (CarItem) getIntent().getSerializableExtra("carInfo");
        showBackButton(true);
        setTitle(carItem.getCarnumber());
        carHeader = (CarCenterHeader) findViewById(R.id.car_detail_header);
        tvAuditState = (TextView) findViewById(R.id.tv_car_audit_state);
        btnCarAuth = (FancyButton) findViewById(R.id.btn_car_auth);
        // Sends the current carItem to page 8; the refresh after returning comes from onRestart.
        btnCarAuth.setOnClickListener(v -> {
            Intent in = new Intent(this, CarActivity.class);
            in.putExtra("pos", 8);
            in.putExtra("carInfo", carItem);
            startActivityForResult(in, 110);
        });
        showAudit();
        HttpUtil.getInstance().DoGetCarInfo(carItem.getCarid(), handler, this);
    }

    private void showAudit() {
        int state;
        try {
            // The audit state comes as a string; text that is not a number is treated as 0.
            state = Integer.parseInt(carItem.getIs_audit());
        } catch (NumberFormatException e) {
            state = 0;
        }
        // Numbers outside REVIEW_STATUS also fall back to 0, so "-1" shows as not authenticated.
        if (state < 0 || state >= Constants.REVIEW_STATUS.length) {
            state = 0;
        }
        tvAuditState.setText("认证状态：" + (state == 0 ? "未认证" : Constants.REVIEW_STATUS[state]));
        // Not yet sent (0) or refused (3): the licence can be sent; otherwise the button only shows the state.
        btnCarAuth.setText(state == 0 || state == 3 ? "去认证" : Constants.REVIEW_STATUS[state]);
        btnCarAuth.setEnabled(state == 0 || state == 3);
        // Colour by state: 2 is green, 1 is orange, and everything else, including 0 and 3, is
        // red.
        int color = state == 2 ? Color.GREEN : state == 1 ? Color.parseColor("#FFB14F") : Color.RED;
        btnCarAuth.setBorderColor(color);
        btnCarAuth.setTextColor(color);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs whenever the activity comes back from being stopped, including after
        // another app, so the result is set on every return.
        setResult(RESULT_OK);
        HttpUtil.getInstance().DoGetCarInfo(carItem.getCarid(), handler, this);
        // Both requests answer on the same handler, so the header and the list can arrive in
        // either order.
        HttpUtil.getInstance().DoGetCarList(handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_car_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_car) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.str_sure_delete)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // The dialog stays up until deleteHandler receives a reply.
                        showIndeterminateProgressDialog(false, "删除中...", this);
                        RequestParams params = new RequestParams();
                        // The server takes the car id under the key "cheid".
                        params.put("cheid", carItem.getCarid());
                        HttpUtil.getInstance().deleteCar(params, deleteHandler, this);
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
