/*
 * Shows the violation summary of one car, then loads and lists its individual violations.
 * newsInstance stores the CarInfo under "carinfon", and onCreate reads it back. layoutInit fills
 * the name, two images and totals, shows a progress dialog, and requests the details by wzcarid
 * with handle as the callback. handle closes the dialog for every message it receives. On a 1003
 * reply it rebuilds the list with one inflated row per violation entry.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarInfo;
import com.teldarel.paodingche.model.ViolationDetailInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

/**
 * 违章的详细情况
 */
public class VioladtionDetailFragment extends BaseFragment {
    @BindView(R.id.iv_violation_car_bg)
    ImageView iv_violation_car_bg;
    @BindView(R.id.tv_car_violation_name)
    TextView tv_car_violation_name;
    @BindView(R.id.iv_car_violation_head)
    ImageView iv_car_violation_head;
    @BindView(R.id.tv_rmb_violation)
    TextView tv_rmb_violation;
    @BindView(R.id.tv_point_violation)
    TextView tv_point_violation;
    @BindView(R.id.ll_violation_detail_item)
    LinearLayout ll_violation_detail_item;
    /**
     * Set in onCreate from the arguments; layoutInit reads its fields without checks, so the
     * fragment has to come from newsInstance.
     */
    private CarInfo carInfo;


    public static VioladtionDetailFragment newsInstance(CarInfo carInfo) {
        VioladtionDetailFragment violadtionDetailFragment = new VioladtionDetailFragment();
        Bundle bundle = new Bundle();
        // The key has to match the one onCreate reads, or carInfo comes back null.
        bundle.putSerializable("carinfon", carInfo);
        violadtionDetailFragment.setArguments(bundle);
        return violadtionDetailFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_violadtion_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.carInfo = (CarInfo) this.getArguments().getSerializable("carinfon");

    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        tv_car_violation_name.setText(carInfo.wzcarnumber);

        // Glide shows the placeholder until the image loads; DiskCacheStrategy.ALL caches both the
        // source data and the transformed result on disk.
        Glide.with(getActivity()).load(carInfo.bg_pic).placeholder(R.mipmap.bg_move_var)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_violation_car_bg);
        Glide.with(getActivity()).load(carInfo.face_url).placeholder(R.mipmap.default_list_item)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_car_violation_head);
        // Totals are shown as deductions, e.g. a wztotalmoney of 200 displays "-200".
        tv_rmb_violation.setText("-" + carInfo.wztotalmoney);
        tv_point_violation.setText("-" + carInfo.wzbntotalfen);
        // 请求违章信息
        showIndeterminateProgressDialog(false, "加载中...", getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("wzcarid",carInfo.wzcarid);
        HttpUtil.getInstance().getViolationDetail(requestParams,handle);
    }

    /**
     * Built without a Looper, so it runs on the thread that created the fragment and can update
     * views in handleMessage.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // hideDialog runs before the switch, so codes other than 1003 also close the dialog.
            hideDialog();
            switch (msg.what) {
                case 1003: // 请求成功
                    final ViolationDetailInfo violationDetailInfo = (ViolationDetailInfo) msg.obj;
                    // Clearing the old rows first keeps a repeated reply from duplicating the
                    // list.
                    ll_violation_detail_item.removeAllViews();
                    for(int i=0;i<violationDetailInfo.wzdetails.size();i++){
                        // Inflating with a null parent drops the row root's layout_ attributes, so
                        // addView gives each row the LinearLayout's default parameters.
                        View v  = LayoutInflater.from(getActivity()).inflate(R.layout.violation_detail_item,null);
                        TextView tv_violation_area = (TextView) v.findViewById(R.id.tv_violation_area);
                        TextView tv_violation_reason= (TextView) v.findViewById(R.id.tv_violation_reason);
                        TextView tv_violation_time= (TextView) v.findViewById(R.id.tv_violation_time);
                        TextView tv_violation_money= (TextView) v.findViewById(R.id.tv_violation_money);
                        TextView tv_violation_point= (TextView) v.findViewById(R.id.tv_violation_point);
                        // Each row shows area, money, points, reason and date from entry i of
                        // wzdetails.
                        tv_violation_area.setText(violationDetailInfo.wzdetails.get(i).wzarea);
                        tv_violation_money.setText(violationDetailInfo.wzdetails.get(i).wzmoney);
                        tv_violation_point.setText(violationDetailInfo.wzdetails.get(i).wzfen);
                        tv_violation_reason.setText(violationDetailInfo.wzdetails.get(i).wzact);
                        tv_violation_time.setText(violationDetailInfo.wzdetails.get(i).wzdate);
                        ll_violation_detail_item.addView(v);
                    }
                    break;

            }
        }
    };
}
