/*
 * Lists the cars registered for violation lookup, fetching the list once the layout is set up and
 * again whenever a child screen started with request code 110 returns RESULT_OK. violationHandler
 * turns each reply into a 10003 or 500 message for handle. handle either fills the RecyclerView
 * with a new ViolationAdapter and loads a random car's background into the header, or switches to
 * an empty-state text. Taps on the add button, on the empty-state text or on adapter items open
 * PublicActivity with a "pos" extra: 16 to add, 17 for a car's detail, and 18 with the car
 * attached.
 */
package com.teldarel.paodingche.ui.fragments.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.ViolationAdapter;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.ui.activity.base.PublicActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import de.keyboardsurfer.android.widget.crouton.Style;

public class ViolationMainFragment extends BaseFragment {
    @ViewInject(id = R.id.iv_header_view_pic)
    ImageView iv_header_view_pic;
    @ViewInject(id = R.id.rv_violation_list)
    RecyclerView rv_violation_list;
    @ViewInject(click = "action_add", id = R.id.btn_add_violation)
    ImageButton btn_add_violation;
    /**
     * Both the add button and the empty-state text call action_add, so an empty list still offers
     * a way to add a car.
     */
    @ViewInject(click = "action_add", id = R.id.tv_no_violation)
    TextView tv_no_violation;
    /**
     * Replaced on every reply that has cars and set to null when the list is empty.
     */
    private ViolationAdapter adapter;

    public static ViolationMainFragment newInstance() {
        return new ViolationMainFragment();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_violation;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        iv_header_view_pic.setImageResource(R.mipmap.bg_charge_header);
        // The extra layout space of 300 pixels makes RecyclerView lay out items beyond the visible
        // area, so they are ready before they scroll into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        rv_violation_list.setLayoutManager(linearLayoutManager);
        // The dialog is closed in handleMessage whichever message arrives.
        showWaitDialog("请稍等...");
        // No query parameters are sent, and the cast gives the null argument the String[][] type.
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_VIOLATION_LIST, (String[][]) null, violationHandler);
    }

    /**
     * Result errors and HTTP failures both become message 500, so the screen cannot tell a server
     * error from a network failure.
     */
    private ResponseHandlerInterface violationHandler = new BaseJsonPaseHandler<ViolationCarInfo>(new TypeToken<ResponseObject<ViolationCarInfo>>() {
    }) {
        @Override
        protected void onSuccess(ViolationCarInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(500, null, handle);
        }

        @Override
        protected Activity getActivity() {
            return ViolationMainFragment.this.getActivity();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500, null, handle);
        }
    };

    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideWaitDialog();
            switch (msg.what) {
                case 10003:
                    final ViolationCarInfo res = (ViolationCarInfo) msg.obj;
                    // A non-empty list shows the RecyclerView's adapter and the add button, and an
                    // empty list hides the button and shows the tappable placeholder text instead.
                    if (res.cars.size() > 0) {
                        btn_add_violation.setVisibility(View.VISIBLE);
                        tv_no_violation.setVisibility(View.GONE);
                        adapter = new ViolationAdapter(getActivity(), res.cars);
                        rv_violation_list.setAdapter(adapter);
                        adapter.setClicklistener(new ViolationAdapter.VoilationClickLisnter() {
                            @Override
                            public void click(CarInfo id, int position) {
                                // The value 0 opens the detail page (17) and 1 opens page 18 for a
                                // result, while any other value does nothing.
                                if (position == 0)
                                    PublicActivity.toViolationDetail(getActivity(), 17, id);
                                else if (position == 1) {
                                    Intent in = new Intent(getActivity(), PublicActivity.class);
                                    in.putExtra("pos", 18);
                                    in.putExtra("carInfo", id);
                                    // Request code 110 makes onActivityResult reload the list when
                                    // this page returns RESULT_OK.
                                    startActivityForResult(in, 110);
                                }

                            }
                        });
                        // nextInt(size) returns 0 to size-1, e.g. 0, 1 or 2 for three cars. The
                        // size>0 branch guarantees nextInt gets a positive bound.
                        ImageLoader.getInstance().displayImage(res.cars.get(new Random().nextInt(res.cars.size())).bg_pic, iv_header_view_pic, PdcApplication.getInstance().options);
                    } else {
                        btn_add_violation.setVisibility(View.GONE);
                        tv_no_violation.setVisibility(View.VISIBLE);
                        // Detaching the adapter removes the old rows when the server now reports
                        // no cars.
                        adapter = null;
                        rv_violation_list.setAdapter(null);
                    }
                    break;
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
                    break;
            }
        }
    };

    /**
     * Opens the add page (16) for request 110, so a successful add triggers a reload.
     */
    public void action_add(View v) {
        Intent in = new Intent(getActivity(), PublicActivity.class);
        in.putExtra("pos", 16);
        startActivityForResult(in, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 110 reloads, so a cancelled child screen leaves the list as
        // it was. The reply goes through the same violationHandler and handle path.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_VIOLATION_LIST, (String[][]) null, violationHandler);
        }
    }
}
