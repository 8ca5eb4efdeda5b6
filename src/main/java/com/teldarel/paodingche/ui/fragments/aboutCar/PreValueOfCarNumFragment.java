/*
 * Lets the user build a car plate from three parts and request a valuation for it: a place chosen
 * in another activity, a prefix picked from a grid dialog, and typed characters that are forced to
 * upper case. Clicks from the three bound views reach onClick. The chosen place comes back through
 * onActivityResult under request code 110. The valuation request is posted after a delay and
 * answers through the handler field, whose messages reset the progress label and spinner and, on
 * success, hand the first result to the host activity, which must then be a ValueOfCarNumAct.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ybq.android.spinkit.SpinKitView;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.model.ValueInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.aboutCar.ValueOfCarNumAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class PreValueOfCarNumFragment extends BaseFragment {

    @BindView(R.id.tv_car_place)
    TextView tvCarPlace;

    @BindView(R.id.tv_choose_number_str)
    TextView tvChooseNumberStr;

    @BindView(R.id.et_mycar_num)
    EditText etMycarNum;
    @BindView(R.id.value_progress)
    SpinKitView value_progress;
    @BindView(R.id.tv_value_text)
    TextView tv_value_text;

    private String[] cityItems;

    public PreValueOfCarNumFragment() {
        // Required empty public constructor
    }

    public static PreValueOfCarNumFragment newInstance() {
        PreValueOfCarNumFragment fragment = new PreValueOfCarNumFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The prefix strings are loaded once. The dialog's adapter and its item click both index
        // this same array, so a grid position maps straight to an entry.
        cityItems = getResources().getStringArray(R.array.p_str);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_pre_value_of_car_num;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);

        // Keep the plate number input in upper case while preserving the cursor position
        etMycarNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text is left as it is.
                if(s.toString().trim().length() > 0)
                {
                    // Removing the watcher before setText keeps the rewrite from firing
                    // afterTextChanged again and looping; it is added back once the cursor is
                    // restored.
                    etMycarNum.removeTextChangedListener(this);
                    // setText moves the cursor, so the selection start taken beforehand is
                    // restored. For example, typing "b" at index 2 of "A1C" leaves the cursor at
                    // 3, and the text becomes "A1BC" with the cursor still at 3.
                    int index = etMycarNum.getSelectionStart();
                    etMycarNum.setText(s.toString().toUpperCase());
                    etMycarNum.setSelection(index);
                    etMycarNum.addTextChangedListener(this);
                }
            }
        });
    }

    @OnClick({R.id.tv_car_place, R.id.tv_choose_number_str, R.id.btn_to_value})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_car_place:
            {
                Intent intent= new Intent(getActivity(), SelectCarPlaceAct.class);
                // 110 is the request code that onActivityResult checks before reading the chosen
                // place.
                startActivityForResult(intent, 110);
            }
                break;
            case R.id.tv_choose_number_str:
            {
                MaterialDialog cityDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();

                // The grid lives in the dialog's custom layout, so it can only be found after
                // build().
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);

                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(getActivity(), cityItems);
                gvCity.setAdapter(placeShortAdapter);
                gvCity.setSelector(android.R.color.transparent);

                // Picking a cell writes that prefix into the label and closes the dialog; nothing
                // else changes.
                gvCity.setOnItemClickListener(( parent,  itemView,  position,  id) ->
                {
                    tvChooseNumberStr.setText(cityItems[position]);
                    cityDialog.dismiss();
                });

                cityDialog.show();
            }
                break;
            case R.id.btn_to_value:
            {
                // The plate is place, prefix and typed text joined in that order. This whole
                // string is what the pattern checks and what is sent for valuation.
                String tmpNum = tvCarPlace.getText().toString() + tvChooseNumberStr.getText().toString() + etMycarNum.getText().toString();

                Matcher matcher_tel = Constants.car_numer_pa.matcher(tmpNum);
                Boolean b_tel = matcher_tel.matches();

                // The O/I test runs before the pattern and looks only at the typed part, so it
                // warns even when the pattern would match. The watcher has already uppercased the
                // input, so a lowercase o is caught as well.
                if (etMycarNum.getText().toString().trim().contains("O") || etMycarNum.getText().toString().trim().contains("I"))
                {
                    CroutonUtil.showWarningCrouton(getActivity(), "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
                }
                else if (b_tel) {

                    tv_value_text.setText("估值中...");
                    value_progress.setVisibility(View.VISIBLE);

                    // The request starts 1.5 seconds later on a Handler tied to the calling
                    // thread's looper. The response arrives through the handler field, not through
                    // this one.
                    Handler handle = new Handler();
                    handle.postDelayed(() ->
                            HttpUtil.getInstance().getValueResult(
                            tmpNum, handler, getActivity()
                    ), 1500);

                } else {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确的车牌号");
                }
            }
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled pick leaves the place label unchanged.
        if(resultCode == -1)
        {
           if(requestCode == 110)
           {
               String place = data.getStringExtra("short");
               tvCarPlace.setText(place);
           }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Every branch hides the spinner and restores the button label; only 1003 passes data
            // onward.
            switch (msg.what) {

                case 500:
                {
                    tv_value_text.setText("一键估值");
                    value_progress.setVisibility(View.GONE);
                    // The label and spinner are reset first, and the warning, which needs a
                    // context, is skipped once the fragment is detached.
                    if (getActivity() == null) break;
                    CroutonUtil.showWarningCrouton(getActivity(), getString(R.string.message_no_network));
                }

                break;

                case -10003:
                {
                    tv_value_text.setText("一键估值");
                    value_progress.setVisibility(View.GONE);
                    // For this code, obj is taken as the message text to show.
                    String mesg = (String) msg.obj;
                    CroutonUtil.showCustomViewCrouton(getActivity(), mesg);
                }
                break;

                case 1003: // 估值结果
                {
                    tv_value_text.setText("估值完成");
                    value_progress.setVisibility(View.GONE);
                    // obj is cast to the result list, and only its first entry is used.
                    ArrayList<ValueInfo> retList = (ArrayList<ValueInfo>) msg.obj;
                    ValueInfo valueInfo = retList.get(0);

                    // The host is cast so the result can be handed to it through replaceNow.
                    ValueOfCarNumAct valueOfCarNumAct = (ValueOfCarNumAct) getActivity();
                    valueOfCarNumAct.replaceNow(valueInfo);

                    DisplayUtil.hideKeyBoard(getActivity());

                    // Label and spinner are reset again after the hand-off, so the form is ready
                    // for another valuation.
                    tv_value_text.setText("一键估值");
                    value_progress.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

}
