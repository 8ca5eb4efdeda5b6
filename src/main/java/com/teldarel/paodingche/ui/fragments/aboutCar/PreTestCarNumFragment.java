/*
 * Lets the user assemble a licence-plate number from three parts and request a test of it. The
 * first part is the "short" extra returned by SelectCarPlaceAct under request code 110. The second
 * is an entry from R.array.p_str, picked in a grid dialog. The third is typed text, which is
 * forced to upper case as it is entered. The start button checks the joined number, shows a
 * spinner, and after a delay sends it through HttpUtil.startTest with this fragment's handler.
 * That handler then resets the UI or passes the first returned TestCarInfo to the hosting
 * TestCarNumAct.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ybq.android.spinkit.SpinKitView;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.model.TestCarInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.aboutCar.TestCarNumAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class PreTestCarNumFragment extends BaseFragment {
    @BindView(R.id.tv_car_place)
    TextView tvCarPlace;
    @BindView(R.id.tv_choose_number_str)
    TextView tvChooseNumberStr;
    @BindView(R.id.et_mycar_num)
    EditText etMycarNum;
    @BindView(R.id.test_progress)
    SpinKitView test_progress;
    @BindView(R.id.tv_test_text)
    TextView tv_test_text;
    /**
     * Filled in onCreate. The grid dialog both shows and indexes this array, so a clicked position
     * maps straight to an entry.
     */
    private String[] cityItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityItems = getResources().getStringArray(R.array.p_str);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_pre_test;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        etMycarNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text is left alone. The watcher is detached before setText,
                // because setText would otherwise fire afterTextChanged again and loop. The cursor
                // index is saved first and restored afterwards; typing "ab" with the cursor at 2
                // becomes "AB" with the cursor still at 2.
                if (s.toString().trim().length() > 0) {
                    etMycarNum.removeTextChangedListener(this);
                    int index = etMycarNum.getSelectionStart();
                    etMycarNum.setText(s.toString().toUpperCase());
                    etMycarNum.setSelection(index);
                    etMycarNum.addTextChangedListener(this);
                }
            }
        });
    }

    @OnClick({R.id.tv_car_place, R.id.tv_choose_number_str, R.id.btn_start_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_car_place:
                Intent intent = new Intent(getActivity(), SelectCarPlaceAct.class);
                // Request code 110 is the one onActivityResult checks before reading the selected
                // place.
                startActivityForResult(intent, 110);
                break;
            case R.id.tv_choose_number_str:
                MaterialDialog cityDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(getActivity(), cityItems);
                gvCity.setAdapter(placeShortAdapter);
                gvCity.setSelector(android.R.color.transparent);
                // A clicked cell's position selects the same index in cityItems, sets the letter
                // text and closes the dialog.
                gvCity.setOnItemClickListener((adapterView, itemView, position, id) -> {
                    tvChooseNumberStr.setText(cityItems[position]);
                    cityDialog.dismiss();
                });
                cityDialog.show();
                break;
            case R.id.btn_start_test:
                // The number is the three shown texts joined in order; place "P", letter "A" and
                // typed "12345" give "PA12345".
                String tmpNum = tvCarPlace.getText().toString() + tvChooseNumberStr.getText().toString() + etMycarNum.getText().toString();
                Matcher matcher_tel = Constants.car_numer_pa.matcher(tmpNum);
                Boolean b_tel = matcher_tel.matches();
                if (!(etMycarNum.getText().toString().trim().contains("O") ||
                        etMycarNum.getText().toString().trim().contains("I"))) {
                    if (!b_tel) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确的车牌号");
                    } else {
                        tv_test_text.setText("测试中...");
                        test_progress.setVisibility(View.VISIBLE);
                        /*延迟1.5秒后再发起测试请求*/
                        new Handler().postDelayed(() -> {
                            RequestParams params = new RequestParams();
                            // The joined number is sent under the "carnumber" key. The handler is
                            // passed along so that results come back to handleMessage.
                            params.put("carnumber", tmpNum);
                            HttpUtil.getInstance().startTest(params, handler, getActivity());
                        }, 1500);
                    }
                } else {
                    CroutonUtil.showWarningCrouton(getActivity(), "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this fragment's request code 110 with RESULT_OK updates the place text; cancelled
        // or other results leave it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            String place = data.getStringExtra("short");
            tvCarPlace.setText(place);
        }

    }
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     * msg.what selects the outcome: -10003 carries a message string in obj, 500 means no network,
     * and 1003 carries a list of TestCarInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String txt=null;
            switch (msg.what) {
                case -10003:
                    tv_test_text.setText("开始测试");
                    test_progress.setVisibility(View.GONE);
                    txt = (String) msg.obj;
                    CroutonUtil.showCustomViewCrouton(getActivity(), txt);
                    break;
                case 500:
                    tv_test_text.setText("开始测试");
                    test_progress.setVisibility(View.GONE);
                    // When the fragment is no longer attached to an activity, the no-network
                    // notice is skipped.
                    if (getActivity() == null) break;
                    CroutonUtil.showWarningCrouton(getActivity(), getString(R.string.message_no_network));
                    break;
                case 1003:
                    tv_test_text.setText("测试完成");
                    test_progress.setVisibility(View.GONE);
                    ArrayList<TestCarInfo> testCarInfos = (ArrayList<TestCarInfo>) msg.obj;
                    // The hosting activity is cast to TestCarNumAct, and only the first entry of
                    // the returned list is handed to replaceNow.
                    TestCarNumAct valueOfCarNumAct=(TestCarNumAct)getActivity();
                    TestCarInfo tmpTestCarInfo=testCarInfos.get(0);
                    valueOfCarNumAct.replaceNow(tmpTestCarInfo);
                    DisplayUtil.hideKeyBoard(getActivity());
                    // The label and spinner are reset after the hand-off, so another test can be
                    // started.
                    tv_test_text.setText("开始测试");
                    test_progress.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
