/*
 * Lets the user enter a licence plate, plate colour, a reason and up to three photos, then pay a
 * fee to post a find-the-owner request. init sets up the views and prefills the plate according to
 * the fromPos extra, then requests the price list. Every server reply and the payment outcome come
 * back as Messages on handler. The price reply fills the fee fields, the tip dialog and the reason
 * grid. Submitting validates the plate, asks for a payment method and posts the order; the order
 * reply starts a WeChat or Alipay payment whose success is posted back to handler.
 */
package com.teldarel.paodingche.ui.activity.findMaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.teldarel.paodingche.support.RxBus;
import cn.teldarel.paodingche.ui.adapter.FindReasonItemAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.GriPicAdapter;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.model.FindPriceInfo;
import com.teldarel.paodingche.model.FindResultInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.PDCSwitch;
import com.teldarel.paodingche.ui.widgt.PDCTextView;
import com.teldarel.paodingche.ui.widgt.dialog.BottomListDialog;
import com.teldarel.paodingche.utils.KeyboardUtils;
import com.teldarel.paodingche.utils.SysTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class FindMasterActivity extends BaseActivity {

    /**
     * Request code for the image picker. onActivityResult treats any successful result whose code
     * is not 110 as the image result.
     */
    private static final int REQUEST_IMAGE = 2;
    @BindView(R.id.tv_choose_car_place)
    TextView tvChooseCarPlace;
    @BindView(R.id.tv_choose_car_city)
    TextView tvChooseCarCity;
    @BindView(R.id.et_car_last_number)
    EditText etCarLastNumber;
    @BindView(android.R.id.checkbox)
    PDCSwitch checkbox;
    @BindView(R.id.et_find_reason)
    EditText et_find_reason;
    @BindView(R.id.tv_find_total_fee)
    PDCTextView tvFindTotalFee;
    @BindView(R.id.btn_find_submit)
    FancyButton btnFindSubmit;
    @BindView(R.id.gv_edit_user_imgs)
    GridView gv_edit_user_imgs;
    @BindView(R.id.tv_choose_carshape)
    TextView tv_choose_carshape;
    @BindView(R.id.ry_find_reason)
    RecyclerView ry_find_reason;
    /**
     * paymoney stays empty until the price reply arrives, and feeTips and totalmoney stay "0"
     * until then. totalmoney is always a whole-number decimal string because it is later parsed
     * with Integer.parseInt.
     */
    String paymoney = "";//原价
    String feeTips = "0";//加小费
    String totalmoney = "0";//总计
    private String[] items;
    private String[] cityItems;
    private GriPicAdapter gridAdapter;
    /**
     * Stays null until the price reply builds it, so a tap on the add-fee row before then does
     * nothing.
     */
    BottomListDialog.Builder priceBuildeer;

    /**
     * Set from the order reply, and sent back as "orderno" by the next postOrder call.
     */
    String serverOrderNo = "";
    String chooseReason = "";
    /**
     * 1 means Alipay and 2 means WeChat. choosenPayType sets it before postOrder, and the order
     * reply reads it to pick the payment channel.
     */
    int payType = 1;
    private ArrayList<String> selectedImgs = new ArrayList<>();

    /**
     * pos is stored as "fromPos", which init reads to decide how to prefill the plate fields.
     */
    public static void newsInstance(Activity from, int pos) {
        Intent intent = new Intent(from, FindMasterActivity.class);
        intent.putExtra("fromPos", pos);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_master;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        KeyboardUtils.hide(this);
        showBackButton(true);
        setTitle(R.string.action_find_car_master);
        // The submit button starts grey; the plate field's text watcher below switches its colour
        // and enabled state as text is typed or cleared.
        btnFindSubmit.setBackgroundColor(Color.parseColor("#cccccc"));
        items = getResources().getStringArray(R.array.p_short);
        cityItems = getResources().getStringArray(R.array.p_str);
        // Reason tags are shown five per row once the price reply supplies them.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        ry_find_reason.setLayoutManager(layoutManager);
        ry_find_reason.addItemDecoration(new DividerItemDecoration(2, 0, 20, 10, 10));
        // The adapter's limit of 3 matches the "size" extra given to the picker. The cell at index
        // selectedImgs.size() is the add cell: with two images chosen, positions 0 and 1 are
        // photos and position 2 opens the picker.
        gridAdapter = new GriPicAdapter(this, 3);
        gv_edit_user_imgs.setAdapter(gridAdapter);
        gv_edit_user_imgs.setOnItemClickListener((parent, itemView, position, id) -> {
            if (position == selectedImgs.size()) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(FindMasterActivity.this, ChoosePicAct.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("size", 3);
                        if (selectedImgs != null && selectedImgs.size() > 0) {
                            intent.putExtra("selected", selectedImgs);
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(FindMasterActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                };
                // Storage read permission is checked before the picker opens. On grant the picker
                // receives the current selection so it can show it as already chosen.
                new TedPermission(this)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        });

        etCarLastNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText so that its own change does not call it
                // again. The cursor is restored because setText moves it. For example, typing "a"
                // after "12" gives "12A" with the cursor at 3.
                if (s.toString().trim().length() > 0) {
                    etCarLastNumber.removeTextChangedListener(this);
                    int index = etCarLastNumber.getSelectionStart();
                    etCarLastNumber.setText(s.toString().toUpperCase());
                    etCarLastNumber.setSelection(index);
                    etCarLastNumber.addTextChangedListener(this);
                    btnFindSubmit.setEnabled(true);
                    btnFindSubmit.setBackgroundColor(ThemeManager.getThemeColor());
                } else {
                    btnFindSubmit.setEnabled(false);
                    btnFindSubmit.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            }
        });

        // The stored plate is split into its first character, its second character and the rest. A
        // stored value of 7 characters fills the place, city and number fields with 1, 1 and 5
        // characters.
        if (getIntent().getIntExtra("fromPos", 0) == 1) {
            String carNum = PdcSpHelper.getString("moveCarNum", null);
            if (!TextUtils.isEmpty(carNum)) {
                String place = carNum.substring(0, 1);
                String city = carNum.substring(1, 2);
                String num = carNum.substring(2, carNum.length());
                tvChooseCarPlace.setText(place);
                tvChooseCarCity.setText(city);
                etCarLastNumber.setText(num);
                etCarLastNumber.setSelection(etCarLastNumber.length());
            }
        } else if (getIntent().getIntExtra("fromPos", 0) == 2) {
            String num = getIntent().getStringExtra("num");
            String cartype = getIntent().getStringExtra("cartype");
            tvChooseCarPlace.setText(num.substring(0, 1));
            tvChooseCarCity.setText(num.substring(1, 2));
            etCarLastNumber.setText(num.substring(2, num.length()));
            etCarLastNumber.setSelection(etCarLastNumber.length());
            setCarColor("蓝牌车");
        }

        // The price list comes back on handler as message 10000.
        HttpUtil.getInstance().DoGetFindPrice(handler);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                String place = data.getStringExtra("short");
                tvChooseCarPlace.setText(place);
            } else {
                selectedImgs.clear();
                selectedImgs = (ArrayList<String>) data.getSerializableExtra("selectedImg");
                gridAdapter.setData(selectedImgs);
                gv_edit_user_imgs.setAdapter(gridAdapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_find_master_right, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rules item opens a fixed page in BrowserActivity. Every other item is left to the
        // base class, whose result is returned.
        boolean b = true;
        switch (item.getItemId()) {
            case R.id.public_find_master:
                AdInfo.AdlistBean.AdBean adInfo = new AdInfo.AdlistBean.AdBean();
                adInfo.setAdname("找车主用户使用原则");
                adInfo.setClickurl("http://www.findcar.example/zczprivace.html");
                BrowserActivity.launch(this, adInfo);
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * Sends the RxBus event (1, "P") and releases BCPay's state and WeChat link along with the
     * activity.
     */
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().send(1, "P");
        if (selectedImgs != null) {
            selectedImgs.clear();
        }
        BCPay.clear();
        BCPay.detachWechat();
    }

    /**
     * Runs when a BCPay request finishes. It first closes the progress dialog shown by postOrder.
     * On SUCCESS it posts the payment id as message 1 to handler. CANCEL and FAIL only show a
     * notice, with the error code, message and detail joined by " # " for a failure; any other
     * result does nothing.
     */
    BCCallback bcCallback = bcResult -> {
        FindMasterActivity.this.hideDialog();
        final BCPayResult bcPayResult = (BCPayResult) bcResult;
        switch (bcPayResult.getResult()) {
            case "SUCCESS":
                Message message = FindMasterActivity.this.handler.obtainMessage(1, bcPayResult.getId());
                FindMasterActivity.this.handler.sendMessage(message);
                break;
            case "CANCEL":
                CroutonUtil.showWarningCrouton(this, "支付已取消");
                break;
            case "FAIL":
                CroutonUtil.showCustomViewCrouton(this, "支付失败, 原因: " + bcPayResult
                                .getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo()
                );
                break;
            default:
                break;
        }
    };
    /**
     * Message codes: 10000 is the price info, 10005 the created order (FindResultInfo), 10006 an
     * error text and 1 a successful payment. An exception in any case is caught, closes the
     * progress dialog and shows no message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10006:
                        hideDialog();
                        String errorMsg = (String) msg.obj;
                        CroutonUtil.showWarningCrouton(FindMasterActivity.this, errorMsg);
                        break;
                    case 1:
                        hideDialog();

                        // The success dialog cannot be dismissed except through its buttons. Both
                        // buttons send the RxBus event and the refresh broadcast, set RESULT_OK
                        // and finish. The positive button also opens PublicAct with "pos" 8 first.
                        new MaterialDialog.Builder(FindMasterActivity.this).cancelable(false).canceledOnTouchOutside(false).title(R.string.remind)
                                .content("支付成功").positiveText("我的订单")
                                .onPositive((dialog, which) -> {
                                    RxBus.getInstance().send(1, "P");
                                    Intent intent = new Intent(FindMasterActivity.this, PublicAct.class);
                                    intent.putExtra("pos", 8);
                                    startActivity(intent);
                                    Intent brod = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                                    sendBroadcast(brod);
                                    setResult(RESULT_OK);
                                    finish();
                                    dialog.dismiss();
                                }).negativeText("返回")
                                .onNegative((dialog, which) -> {
                                    RxBus.getInstance().send(1, "P");
                                    Intent brod = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                                    sendBroadcast(brod);
                                    setResult(RESULT_OK);
                                    finish();
                                    dialog.dismiss();
                                }).show();
                        break;
                    case 10005:
                        FindResultInfo findResultInfo = (FindResultInfo) msg.obj;
                        // The plate is rebuilt from the three fields for the payment metadata.
                        // Unlike the validation in onClick, the number part is not trimmed here.
                        String str_car_num = tvChooseCarPlace.getText().toString() + tvChooseCarCity.getText().toString() + etCarLastNumber.getText().toString();
                        serverOrderNo = findResultInfo.orderno;
                        Map<String, String> mapOptional = new HashMap<>();
                        mapOptional.put("pdcOrder", findResultInfo.orderno);
                        mapOptional.put("客户端", "安卓");
                        mapOptional.put("carnumber", str_car_num);
                        mapOptional.put("findreason", "");
                        mapOptional.put("ishidename", "1");
                        mapOptional.put("channelid", "1");
                        if (payType == 2) {
                            // 微信支付
                            mapOptional.put("pdcWX", "2");
                            // The amount is passed in fen, so a totalmoney of "8" becomes 800. An
                            // unparsable totalmoney throws, which the catch below turns into a
                            // silently closed dialog.
                            BCPay.getInstance(FindMasterActivity.this).reqWXPaymentAsync("o2o服务订单", Integer.parseInt(totalmoney) * 100, findResultInfo.orderno, mapOptional, bcCallback);// 单位为分
                        } else {
                            // 支付宝支付  1为支付宝
                            mapOptional.put("pdcZFB", "1");
                            BCPay.getInstance(FindMasterActivity.this).reqAliPaymentAsync("o2o服务订单", Integer.parseInt(totalmoney) * 100, findResultInfo.orderno, mapOptional, bcCallback);//单位为分
                        }
                        break;
                    case 10000:
                        FindPriceInfo findPriceInfo = (FindPriceInfo) msg.obj;
                        // The first entry of qidong is the base price. It becomes both paymoney
                        // and the starting total, so the total equals the base until a tip is
                        // picked.
                        paymoney = findPriceInfo.moveprice.qidong.get(0);
                        totalmoney = findPriceInfo.moveprice.qidong.get(0);
                        tvFindTotalFee.setText("付费  " + findPriceInfo.moveprice.qidong.get(0) + "元");
                        // Picking a tip stores it in feeTips and sets the total to base plus tip.
                        // For example, base "5" and tip "3" give totalmoney "8" and the label "付费
                        // 8元".
                        priceBuildeer = new BottomListDialog.Builder(FindMasterActivity.this, findPriceInfo.moveprice.step).setTitle("加小费").setOnItemClick((dialog, content) -> {
                            feeTips = content;
                            totalmoney = Integer.parseInt(findPriceInfo.moveprice.qidong.get(0)) + Integer.parseInt(content) + "";
                            tvFindTotalFee.setText("付费  " + (Integer.parseInt(findPriceInfo.moveprice.qidong.get(0)) + Integer.parseInt(content)) + "元");
                        });
                        // Drops the first tag named "全部" before the grid is built. The break stops
                        // the for-each right after the removal, so iteration does not continue
                        // over the changed list.
                        for (FindPriceInfo.FindTag tag : findPriceInfo.movetags) {
                            if ("全部".equals(tag.name)) {
                                findPriceInfo.movetags.remove(tag);
                                break;
                            }
                        }
                        FindReasonItemAdapter findReasonItemAdapter = new FindReasonItemAdapter(FindMasterActivity.this, findPriceInfo.movetags);
                        ry_find_reason.setAdapter(findReasonItemAdapter);
                        // A chosen tag is highlighted and kept in chooseReason. That alone
                        // satisfies the reason check on submit, so the text field becomes
                        // optional.
                        findReasonItemAdapter.setOnItemListener((itemView, position, reason) -> {
                            findReasonItemAdapter.setDefSelect(position);
                            chooseReason = reason;
                            et_find_reason.setHint("继续补充！请文明找车主,对于损害车主利益的要求,我们可以在不通知的前提下删除信息!");
                            et_find_reason.setHintTextColor(Color.parseColor("#999999"));
                        });
                        break;
                }
            } catch (Exception e) {
                hideDialog();
            }
        }
    };

    /**
     * Every bound clickable view routes here, including the colour icon, which shares the
     * plate-colour chooser with tv_choose_carshape.
     */
    @OnClick({R.id.tv_choose_car_place, R.id.tv_choose_car_city, android.R.id.checkbox, R.id.tv_choose_carshape, R.id.rl_add_fee, R.id.btn_find_submit, R.id.iv_check_car_color})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_car_place:
                //简称
                Intent intent = new Intent(this, SelectCarPlaceAct.class);
                startActivityForResult(intent, 110);
                break;
            case R.id.tv_choose_car_city:
                //城市
                MaterialDialog cityDialog = new MaterialDialog.Builder(this)
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                // The custom view's grid lists cityItems. Tapping an entry writes it into the city
                // field and closes the dialog.
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(this, cityItems);
                gvCity.setAdapter(placeShortAdapter);
                gvCity.setSelector(android.R.color.transparent);
                gvCity.setOnItemClickListener((parent, itemView, position, id) -> {
                    tvChooseCarCity.setText(cityItems[position]);
                    cityDialog.dismiss();
                });
                cityDialog.show();
                break;
            case R.id.tv_choose_carshape:
            case R.id.iv_check_car_color:
                //车牌形状
                MaterialDialog.ListCallback carTypeCallback = (dialog, itemView, index, item) -> {
                    dialog.dismiss();
                    if (index == 0) {
                        setCarColor("蓝牌车");
                    } else if (index == 1) {
                        setCarColor("黄牌车");
                    } else if (index == 2) {
                        setCarColor("黑牌车");
                    } else {
                        setCarColor("摩托车");
                    }
                };
                MaterialSimpleListAdapter carTypeAdater = new MaterialSimpleListAdapter(this);
                carTypeAdater.add(new MaterialSimpleListItem.Builder(this)
                        .content("蓝牌车")
                        .backgroundColor(Color.WHITE)
                        .build());
                carTypeAdater.add(new MaterialSimpleListItem.Builder(this)
                        .content("黄牌车")
                        .backgroundColor(Color.WHITE)
                        .build());
                carTypeAdater.add(new MaterialSimpleListItem.Builder(this)
                        .content("黑牌车")
                        .backgroundColor(Color.WHITE)
                        .build());
                carTypeAdater.add(new MaterialSimpleListItem.Builder(this)
                        .content("摩托车")
                        .backgroundColor(Color.WHITE)
                        .build());

                new MaterialDialog.Builder(this)
                        .title(R.string.dialog_choose_card_color)
                        .adapter(carTypeAdater, carTypeCallback)
                        .show();
                break;
            case R.id.rl_add_fee:
                // Ignored until the price reply has built the tip dialog.
                if (priceBuildeer != null) {
                    priceBuildeer.show();
                }
                break;
            case R.id.btn_find_submit:
                String str_car_num = tvChooseCarPlace.getText().toString() + tvChooseCarCity.getText().toString()
                        + etCarLastNumber.getText().toString().trim();
                Matcher matcher_tel = Constants.car_numer_pa.matcher(str_car_num);
                Boolean b_tel = matcher_tel.matches();
                if (etCarLastNumber.getText().toString().trim().length() == 0) {
                    CroutonUtil.showWarningCrouton(this, "请输入正确车牌号");
                } else if (etCarLastNumber.getText().toString().trim().contains("O") || etCarLastNumber.getText().toString().trim().contains("I")) {
                    CroutonUtil.showWarningCrouton(this, "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
                } else if (str_car_num.length() == 0 || !b_tel) {
                    CroutonUtil.showWarningCrouton(this, "请输入正确车牌号");
                } else if (TextUtils.isEmpty(chooseReason) && et_find_reason.getText().toString().trim().length() == 0) {
                    CroutonUtil.showWarningCrouton(this, "请输入找车主原因");
                } else {
                    choosenPayType();
                }
                break;
        }
    }


    /**
     * Any value other than the first three labels falls through to "摩托车", which uses the same
     * colour as "黄牌车".
     */
    private void setCarColor(String color) {
        if ("蓝牌车".equals(color)) {
            tv_choose_carshape.setText("蓝牌车");
            tv_choose_carshape.setTextColor(Color.BLUE);
        } else if ("黄牌车".equals(color)) {
            tv_choose_carshape.setText("黄牌车");
            tv_choose_carshape.setTextColor(Color.parseColor("#FFB14F"));
        } else if ("黑牌车".equals(color)) {
            tv_choose_carshape.setText("黑牌车");
            tv_choose_carshape.setTextColor(Color.parseColor("#000000"));
        } else {
            tv_choose_carshape.setText("摩托车");
            tv_choose_carshape.setTextColor(Color.parseColor("#FFB14F"));
        }
    }

    /**
     * Item 0 is WeChat. It is used only if the WeChat app is installed and supports payment;
     * otherwise a notice is shown and no order is posted. Any other index is Alipay. payType is
     * set before postOrder so that the order reply pays through the matching channel.
     */
    private void choosenPayType() {
        MaterialDialog.ListCallback payTypeCallback = (dialog, itemView, index, item) -> {
            dialog.dismiss();
            if (index == 0) {
                if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                    payType = 2;
                    postOrder(2);
                } else {
                    CroutonUtil.showWarningCrouton(this, "您尚未安装微信或者安装的微信版本不支持");
                }
            } else {
                payType = 1;
                postOrder(1);
            }
        };
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(this);
        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content("微信支付")
                .icon(R.mipmap.wechat)
                .backgroundColor(Color.WHITE)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content("支付宝支付")
                .icon(R.mipmap.alipay)
                .backgroundColor(Color.WHITE)
                .build());
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_choose_pay_type)
                .adapter(adapter, payTypeCallback)
                .show();
    }

    /**
     * Shows a progress dialog that stays up until handler or bcCallback closes it, then posts the
     * order with the current plate, reason, photos and fees.
     */
    private void postOrder(int type) {
        try {
            showIndeterminateProgressDialog(false, "发起支付...", this);
            String str_car_num = tvChooseCarPlace.getText().toString() + tvChooseCarCity.getText().toString()
                    + etCarLastNumber.getText().toString();
            RequestParams requestParams = new RequestParams();
            requestParams.put("tonickname", str_car_num);
            requestParams.put("isverifychepai", "1");
            requestParams.put("fromdevice", Build.MODEL);
            String content = "";
            // The content is the chosen tag wrapped as "#tag# ", followed by the typed text. For
            // any colour other than "蓝牌车" the colour is added as a note. For example, tag R, text
            // T and "黄牌车" give "#R# T  注:黄牌车".
            if (!TextUtils.isEmpty(chooseReason)) {
                content = content + "#" + chooseReason + "# ";
            }
            if (!"蓝牌车".equals(tv_choose_carshape.getText().toString().trim())) {
                content = content + et_find_reason.getText().toString().trim() + "  注:" + tv_choose_carshape.getText().toString().trim();
            } else {
                content = content + et_find_reason.getText().toString().trim();
            }
            requestParams.put("content", content);
            // Each photo is sent as pic0, pic1 and so on, using the value from SysTools.scal,
            // together with piccount. When no photo is chosen, neither kind of key is sent.
            if (selectedImgs.size() > 0) {
                for (int i = 0; i < selectedImgs.size(); i++) {
                    requestParams.put("pic" + i, SysTools.scal(selectedImgs.get(i)));
                }
                requestParams.put("piccount", "" + selectedImgs.size());
            }
            requestParams.put("ispay", "1");
            requestParams.put("paymoney", paymoney);
            requestParams.put("fee", feeTips);//加小费
            requestParams.put("totalmoney", totalmoney);//总金额
            // Uses the same codes as payType: 1 for Alipay and 2 for WeChat.
            requestParams.put("paytype", type);//1支付宝2微信
            if (checkbox.isChecked()) {
                requestParams.put("anonymous", "1");
            } else {
                requestParams.put("anonymous", "0");
            }
            requestParams.put("appversion", "1");
            requestParams.put("orderno", serverOrderNo);
            requestParams.put("paystatus", "2");
            requestParams.put("lastlat", "" + PdcApplication.getInstance().mLat);
            requestParams.put("lastlng", "" + PdcApplication.getInstance().mLong);
            // The reply comes back on handler as 10005 with the created order or as 10006 with an
            // error text.
            HttpUtil.getInstance().postOrder2(requestParams, handler);
        } catch (Exception e) {
            hideDialog();
        }
    }


    @Override
    public void doSth() {
        super.doSth();
        // Adds RESULT_OK on top of the base behaviour, so the caller sees a success result once
        // the activity finishes.
        setResult(RESULT_OK);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        getFunction("PreFindMasterAct", null, 1);
    }
}
