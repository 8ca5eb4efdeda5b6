/*
 * Shows one car's violation totals, taken from the CarInfo passed in the fragment arguments, and
 * then loads and lists that car's individual violations from the server. newsInstance stores the
 * car in the arguments, onCreate reads it back, and layoutInit fills the header and calls
 * getDetail. getDetail shows a wait dialog and sends a GET with the car's wzcarid, with
 * detailHandler as the callback. detailHandler turns each outcome into a message for handle, and
 * handle closes the dialog and then either rebuilds the rows or shows a no-network alert.
 */
package com.teldarel.paodingche.ui.fragments.violation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.ViolationDetailInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import de.keyboardsurfer.android.widget.crouton.Style;

public class VioladtionDetailFragment extends BaseFragment {
    @ViewInject(id = R.id.iv_violation_car_bg)
    ImageView iv_violation_car_bg;
    @ViewInject(id = R.id.tv_car_violation_name)
    TextView tv_car_violation_name;
    @ViewInject(id = R.id.iv_car_violation_head)
    ImageView iv_car_violation_head;
    @ViewInject(id = R.id.tv_rmb_violation)
    TextView tv_rmb_violation;
    @ViewInject(id = R.id.tv_point_violation)
    TextView tv_point_violation;
    @ViewInject(id = R.id.ll_violation_detail_item)
    LinearLayout ll_violation_detail_item;
    /**
     * Set only in onCreate from the arguments bundle, so the fragment must be built through
     * newsInstance (or given an equivalent bundle) before layoutInit reads it.
     */
    private CarInfo carInfo;

    /**
     * Stores the car as a Serializable under "carinfon", the same key onCreate reads back, so the
     * two strings must stay identical.
     */
    public static VioladtionDetailFragment newsInstance(CarInfo carInfo) {
        VioladtionDetailFragment violadtionDetailFragment = new VioladtionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carinfon", carInfo);
        violadtionDetailFragment.setArguments(bundle);
        return violadtionDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carInfo = (CarInfo) getArguments().getSerializable("carinfon");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_violadtion_detail;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The header uses only summary fields already in carInfo, so it appears before the detail
        // request returns.
        tv_car_violation_name.setText(carInfo.wzcarnumber);
        ImageLoader.getInstance().displayImage(carInfo.bg_pic, iv_violation_car_bg, PdcApplication.getInstance().squreOptions);
        ImageLoader.getInstance().displayImage(carInfo.face_url, iv_car_violation_head, PdcApplication.getInstance().listOptions);
        // Both totals get a leading minus sign, e.g. a wztotalmoney of "200" shows as "-200" and a
        // wzbntotalfen of "6" shows as "-6".
        tv_rmb_violation.setText("-" + carInfo.wztotalmoney);
        tv_point_violation.setText("-" + carInfo.wzbntotalfen);
        // Each layoutInit call sends one fresh request for this car's violation list.
        getDetail(carInfo.wzcarid);
    }

    private void getDetail(String id) {
        // The dialog stays open until handle receives either reply, because handleMessage hides it
        // first.
        showWaitDialog("加载中...");
        // Parameters are rows of key/value pairs, and here there is one pair, wzcarid=id.
        String[][] params = new String[][]{
                {
                        "wzcarid", id
                }
        };
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_VIOLATION_ITEM_LIST, params, detailHandler);

    }

    /**
     * Parses the response as ResponseObject<ViolationDetailInfo> and never touches views itself: a
     * parsed result is posted to handle as 10003, and both a result error and an HTTP failure are
     * posted as 500.
     */
    private ResponseHandlerInterface detailHandler = new BaseJsonPaseHandler<ViolationDetailInfo>(new TypeToken<ResponseObject<ViolationDetailInfo>>() {
    }) {
        @Override
        protected void onSuccess(ViolationDetailInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(500, null, handle);
        }

        // Gives the base handler the current host activity, which is null once the fragment is
        // detached.
        @Override
        protected Activity getActivity() {
            return VioladtionDetailFragment.this.getActivity();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The base failure handling runs first, and then the same 500 message as a result
            // error is posted.
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500, null, handle);
        }
    };

    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hiding comes before the activity check, so every reply closes the dialog even when
            // the fragment is gone.
            hideWaitDialog();
            // After detach getActivity() returns null, and the rows below need it for inflation
            // and the alert needs it as context, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 10003:
                    ViolationDetailInfo violationDetailInfo = (ViolationDetailInfo) msg.obj;
                    // Clearing first makes a repeated reply replace the rows instead of appending
                    // to them.
                    ll_violation_detail_item.removeAllViews();
                    // One row is inflated and added per wzdetails entry, so three entries give
                    // three rows and an empty list leaves the container empty.
                    for (int i = 0; i < violationDetailInfo.wzdetails.size(); i++) {
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.violation_detail_item, null);
                        TextView tv_violation_area = (TextView) v.findViewById(R.id.tv_violation_area);
                        TextView tv_violation_reason = (TextView) v.findViewById(R.id.tv_violation_reason);
                        TextView tv_violation_time = (TextView) v.findViewById(R.id.tv_violation_time);
                        TextView tv_violation_money = (TextView) v.findViewById(R.id.tv_violation_money);
                        TextView tv_violation_point = (TextView) v.findViewById(R.id.tv_violation_point);
                        tv_violation_area.setText(violationDetailInfo.wzdetails.get(i).wzarea);
                        tv_violation_money.setText(violationDetailInfo.wzdetails.get(i).wzmoney);
                        tv_violation_point.setText(violationDetailInfo.wzdetails.get(i).wzfen);
                        tv_violation_reason.setText(violationDetailInfo.wzdetails.get(i).wzact);
                        tv_violation_time.setText(violationDetailInfo.wzdetails.get(i).wzdate);
                        ll_violation_detail_item.addView(v);
                    }
                    break;
                // The same alert appears for any error code or HTTP status, because both paths
                // send 500.
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
                    break;
            }
        }
    };
}
