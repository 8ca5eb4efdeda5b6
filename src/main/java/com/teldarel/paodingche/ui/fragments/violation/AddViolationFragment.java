/*
 * Collects a plate number, a vehicle type, a city and whichever engine or frame number that city
 * needs, checks them and submits a violation query. onCreate can take a CarInfo, which layoutInit
 * uses to prefill the form, and each @ViewInject names a public method of this class in its click
 * attribute. Choosing a city in ChooseCityAct comes back through onActivityResult, which sets
 * cityInfo, the plate prefix and queryType. queryType then decides which fields to_query requires
 * and postData sends. The response becomes a Handler message whose code either finishes the
 * activity with RESULT_OK or shows an error.
 */
package com.teldarel.paodingche.ui.fragments.violation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.MoveCarResultInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.ui.activity.aboutCar.ChooseCityAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 添加违章查询
 */
public class AddViolationFragment extends BaseFragment {

    /**
     * Vehicle type labels; index 0 maps to category code "02" and index 1 to "01", both in
     * to_choose_car_type and in layoutInit.
     */
    public static String[] TYPE= {"小型车","大型车"};

    @ViewInject(click = "to_query",id = R.id.btn_query_violation)
    Button btn_query_violation;
    @ViewInject(click = "to_engie_tips",id = R.id.iv_to_engine_tips)
    ImageView iv_to_engine_tips;
    @ViewInject(click = "to_tips",id = R.id.iv_to_tips)
    ImageView iv_to_tips;
    @ViewInject(id = R.id.et_violation_num)
    EditText et_violation_num;
    @ViewInject(click = "to_car_place",id = R.id.tv_choose_place)
    TextView tv_choose_place;
    @ViewInject(click = "to_car_str",id = R.id.tv_choose_number_str)
    TextView tv_choose_number_str;
    @ViewInject(id = R.id.et_violation_engine)
    EditText et_violation_engine;
    @ViewInject(id = R.id.et_violation_vin)
    EditText et_violation_vin;
    @ViewInject(click = "to_choose_car_type",id = R.id.tv_check_car_type)
    TextView tv_check_car_type;
    @ViewInject(click = "to_choose_city",id = R.id.tv_check_city)
    TextView tv_check_city;
    @ViewInject(id = R.id.rl_car_engine)
    RelativeLayout rl_car_engine;
    @ViewInject(id = R.id.rl_car_vin)
    RelativeLayout rl_car_vin;

    /**
     * Set only in onActivityResult; postData reads its citycode.
     */
    private CityInfo cityInfo;
    private String[] items;
    private String[] cityItems;

    /**
     * Matches a whole plate of exactly seven characters: one CJK ideograph, one ASCII letter, four
     * letters, digits or underscores, then one more that may also be a CJK ideograph. Since
     * to_query joins a one-character prefix, a one-character letter and the typed part, the typed
     * part must be five characters long to pass.
     */
    Pattern pa_tel = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");
    /**
     * 0 requires the engine number, 1 the frame number and 2 both; it stays 0 until a chosen city
     * changes it.
     */
    private int queryType = 0;
    /**
     * Position argument from the caller; only the value 1 makes onCreate read a CarInfo to prefill
     * the form.
     */
    private int fromP = 0;
    /**
     * Category code sent as cartype: "02" or "01" once chosen, empty until then.
     */
    private String carType = "";
    private CarInfo carInfo;


    public static AddViolationFragment newInstance(int p){
        AddViolationFragment addViolationFragment = new AddViolationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_pos", p);
        addViolationFragment.setArguments(bundle);
        return addViolationFragment;
    }

    /**
     * Edit variant; onCreate reads the CarInfo back only when p is 1.
     */
    public static AddViolationFragment newInstace(int p,CarInfo violationCarInfo){
        AddViolationFragment addViolationFragment = new AddViolationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_pos", p);
        bundle.putSerializable("violation_info",violationCarInfo);
        addViolationFragment.setArguments(bundle);
        return addViolationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromP = getArguments().getInt("intent_pos");
        if(fromP == 1){
            carInfo = (CarInfo)getArguments().getSerializable("violation_info");
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.pdc_add_violation_fragment;
    }


    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        items = getActivity().getResources().getStringArray(R.array.p_short);
        cityItems = getActivity().getResources().getStringArray(R.array.p_str);

        // Prefills from an existing car. The plate is split into its first character, its second
        // character and the rest, so a seven-character plate gives 1, 1 and 5 characters for the
        // three fields. Any category other than "02" shows TYPE[1]. The city is not prefilled, so
        // one still has to be chosen before to_query will post.
        if(carInfo != null){
            carType = carInfo.wzcategory;
            if("02".equals(carType)){
                tv_check_car_type.setText(TYPE[0]);
            }else{
                tv_check_car_type.setText(TYPE[1]);
            }
            String PlaceTmp = carInfo.wzcarnumber.substring(0,1);
            tv_choose_place.setText(PlaceTmp);

            String StrTmp = carInfo.wzcarnumber.substring(1,2);
            tv_choose_number_str.setText(StrTmp);

            et_violation_num.setText(carInfo.wzcarnumber.substring(2,carInfo.wzcarnumber.length()));
        }

    }

    public void to_choose_car_type(View v){
        new AlertDialogWrapper.Builder(getActivity())
                .setItems(TYPE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_check_car_type.setText(TYPE[which]);
                        // Choice 0 (TYPE[0]) becomes "02"; any other choice becomes "01".
                        if(which == 0){
                            carType = "02";
                        }else{
                            carType = "01";
                        }
                    }
                }).show();
    }

    /**
     * Prefix picker: tapping a cell copies that entry of items into tv_choose_place and closes the
     * dialog.
     */
    public void to_car_place(View v){
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_move_place)
                .customView(R.layout.dialog_cusview, true)
                .build();
        GridView gvPlace = (GridView)dialog.getCustomView().findViewById(R.id.gv_car_p);
        PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(),items);
        gvPlace.setAdapter(adapter);
        // With a transparent selector, a tapped cell shows no highlight.
        gvPlace.setSelector(R.color.comm_transparent);
        gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                tv_choose_place.setText(items[arg2]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same grid dialog layout, but filled from cityItems and writing to the letter field.
     */
    public void to_car_str(View v){
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_move_city)
                .customView(R.layout.dialog_cusview, true)
                .build();
        GridView gvPlace = (GridView)dialog.getCustomView().findViewById(R.id.gv_car_p);
        PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(),cityItems);
        gvPlace.setAdapter(adapter);
        gvPlace.setSelector(R.color.comm_transparent);
        gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                tv_choose_number_str.setText(cityItems[arg2]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void to_query(View v){
        // The plate is the prefix, the letter and the typed part joined together; parts of 1, 1
        // and 5 characters give the seven characters pa_tel needs.
        String tmpNum = tv_choose_place.getText().toString()+tv_choose_number_str.getText().toString()
                +et_violation_num.getText().toString();

        Matcher matcher_tel = pa_tel.matcher(tmpNum);
        Boolean b_tel = matcher_tel.matches();

        // Checks run in this order and stop at the first failure: type, city, typed number, plate
        // pattern, then the fields queryType requires.
        if(tv_check_car_type.getText().length() == 0){
            Toast.makeText(getActivity(),"请选择车型",Toast.LENGTH_SHORT).show();
        }else if(tv_check_city.getText().length() == 0){
            Toast.makeText(getActivity(),"请选择查询城市",Toast.LENGTH_SHORT).show();
        }else if(et_violation_num.getText().toString().length() == 0){
            Toast.makeText(getActivity(),"请输入车牌号",Toast.LENGTH_SHORT).show();
        }else if(!b_tel){
            Toast.makeText(getActivity(),"请输入正确的车牌号",Toast.LENGTH_SHORT).show();

        }else {
            // For queryType 1 the VIN field has to be non-empty here; for 2 both fields do.
            if(queryType == 0){
                if(et_violation_engine.getText().length() == 0){
                    Toast.makeText(getActivity(),"请输入发动机号",Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                if(et_violation_vin.getText().length() == 0){
                    Toast.makeText(getActivity(),"请输入车架号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(queryType == 2 && et_violation_engine.getText().length() == 0){
                    Toast.makeText(getActivity(),"请输入发动机号",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached only after every check for the current queryType has passed.
            postData();
        }
    }

    /**
     * Sends each outcome to handle as a message: 10003 carrying the result on success, -10003 on
     * an error code, 500 on an HTTP failure.
     */
    private ResponseHandlerInterface checkHandler = new BaseJsonPaseHandler<MoveCarResultInfo>
            (new TypeToken<ResponseObject<MoveCarResultInfo>>(){}) {
        @Override
        protected void onSuccess(MoveCarResultInfo result) {
            UITool.sendMsg(10003,result,handle);
        }


        @Override
        protected void onResultError(int code){
            UITool.sendMsg(-10003, null, handle);
        }

        @Override
        protected Activity getActivity() {
            return AddViolationFragment.this.getActivity();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The base failure handling still runs before the message is sent.
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500,null,handle);
        }
    };


    /**
     * Every message first hides the wait dialog that postData showed; a code not listed below does
     * nothing more.
     */
    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideWaitDialog();
            switch (msg.what){
                case 10003:
                    // Success ends the host activity with RESULT_OK; the parsed result in msg is
                    // not read here.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case -10003:
                    UITool.showCrouton(getActivity(),"查询失败，请检查信息是否填写正确",Style.ALERT);
                    break;
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network,Style.ALERT);
                    break;
            }
        }
    };

    private void postData(){

        // The wait dialog stays up until handle receives one of checkHandler's messages.
        showWaitDialog("查询中...");
        String tmpNum = tv_choose_place.getText().toString()+tv_choose_number_str.getText().toString()
                    +et_violation_num.getText().toString();
        String chefadongjihao = "";
        String chejiahao = "";

        // Fields that queryType does not need are sent as empty strings; for example, queryType 1
        // sends an empty chefadongjihao.
        if(queryType == 0){
            chefadongjihao = et_violation_engine.getText().toString();
        }else if(queryType == 1){
            chejiahao = et_violation_vin.getText().toString();

        }else{
            chefadongjihao = et_violation_engine.getText().toString();
            chejiahao =  et_violation_vin.getText().toString();
        }

        // cityInfo is non-null here because to_query requires tv_check_city to have text, and
        // within this class that text is set only together with cityInfo.
        String[][] params = {
                {"cartype", carType},
                {"chepaihao", tmpNum},
                {"shicode", cityInfo.citycode},
                {"chefadongjihao", chefadongjihao},
                {"chejiahao", chejiahao}
        };
        // Sent as a token GET request; checkHandler receives the response.
        HttpUtil.getInstance().httpNormalTokenGet(Configure.POST_VIOLATION_QUERY, params,checkHandler);
    }

    /**
     * Shows a single image in a plain dialog as a hint; to_engie_tips below does the same with
     * another image.
     */
    public void to_tips(View v){
        ImageView imageView = new ImageView(getActivity());

        imageView.setImageResource(R.mipmap.icon_car_chejia);

        new AlertDialogWrapper.Builder(getActivity()).setView(imageView).show();
    }

    public void to_engie_tips(View v){
        ImageView imageView = new ImageView(getActivity());

        imageView.setImageResource(R.mipmap.icon_car_engine);

        new AlertDialogWrapper.Builder(getActivity()).setView(imageView).show();
    }

    public void to_choose_city(View v){
        Intent intent = new Intent(getActivity(), ChooseCityAct.class);
        // Request code 1 is the code onActivityResult checks for.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            cityInfo = (CityInfo)data.getSerializableExtra("choose_city");
            tv_check_city.setText(cityInfo.cityname);
            // Choosing a city also replaces the plate prefix with that city's chepaipre.
            tv_choose_place.setText(cityInfo.chepaipre);

            // The engine and chejia flags pick the layout: 1/0 shows only the engine field (type
            // 0), 0/1 only the frame field (type 1), and 1/1 both (type 2). Any other pair leaves
            // queryType and the visibility as they were. A length of "0" keeps the current hint,
            // while a length such as "6" sets a hint asking for that many trailing characters.
            if("1".equals(cityInfo.engine) && "0".equals(cityInfo.chejia)){
                rl_car_vin.setVisibility(View.GONE);
                rl_car_engine.setVisibility(View.VISIBLE);
                if(!"0".equals(cityInfo.enginelen)){
                    et_violation_engine.setHint("请输入后"+cityInfo.enginelen+"发动机号");
                }
                queryType = 0;
            }else if("1".equals(cityInfo.chejia) && "0".equals(cityInfo.engine)){
                queryType = 1;
                if(!"0".equals(cityInfo.chejialen)){
                    et_violation_vin.setHint("请输入后"+cityInfo.chejialen+"车架号");
                }
                rl_car_vin.setVisibility(View.VISIBLE);
                rl_car_engine.setVisibility(View.GONE);
            }else if("1".equals(cityInfo.chejia) && "1".equals(cityInfo.engine)){
                rl_car_engine.setVisibility(View.VISIBLE);
                rl_car_vin.setVisibility(View.VISIBLE);
                queryType = 2;
                if(!"0".equals(cityInfo.chejialen)){
                    et_violation_vin.setHint("请输入后"+cityInfo.chejialen+"车架号");
                }

                if(!"0".equals(cityInfo.enginelen)){
                    et_violation_engine.setHint("请输入后"+cityInfo.enginelen+"发动机号");
                }
            }
        }
    }



}
