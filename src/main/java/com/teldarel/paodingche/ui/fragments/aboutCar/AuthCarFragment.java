/*
 * Collects a car's model, plate (province prefix, letter, number), body colour, driver gender and,
 * in some modes, a cropped photo, then validates the plate and posts everything to the server. The
 * mode comes from the "tag" argument in fromTag. Mode 0 shows a return button and goes to the main
 * screen after success. Modes 1 and 2 show the add section and finish with RESULT_OK. Mode 2 also
 * pre-fills the plate from a "carId" argument. The model and the province come back through
 * onActivityResult, while the letter, colour and gender come from dialogs. Network replies arrive
 * on the shared handler, which hides the progress dialog and reacts by message code.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.activitys.main.MainAct;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydelix.gcrop.kernal.PhotoTakerUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.model.Colors;
import com.teldarel.paodingche.model.PostBookResult;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.PDCImageView;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.utils.KeyboardUtils;
import com.teldarel.paodingche.utils.SysTools;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class AuthCarFragment extends BaseFragment {
    @BindView(R.id.tv_mycar_model)
    TextView tvMycarModel;
    @BindView(R.id.tv_car_place) TextView tvCarPlace;
    @BindView(R.id.tv_choose_number_str) TextView tvChooseNumberStr;
    @BindView(R.id.et_mycar_num) EditText etMycarNum;
    @BindView(R.id.iv_drive_book) ShapedImageView ivDriveBook;
    @BindView(R.id.iv_take_pic) PDCImageView ivTakePic;
    @BindView(R.id.rl_take_pic_drive_book)
    RelativeLayout rlTakePicDriveBook;
    @BindView(R.id.btn_add_drive_book)
    FancyButton btnAddDriveBook;
    @BindView(R.id.ll_add_drive_car)
    LinearLayout ll_add_drive_car;
    @BindView(R.id.btn_return)
    FancyButton btn_return;
    @BindView(R.id.tv_mycar_color)
    TextView tv_mycar_color;
    @BindView(R.id.tv_mycar_master_gender)
    TextView tv_mycar_master_gender;
    /**
     * Stays null until the colour list arrives with at least one entry. While null, the colour
     * field re-requests the list instead of opening a dialog.
     */
    CharSequence[] carColors;
	/**
	 * Path of the cropped photo. It is reset to null when a new photo is started and when the
	 * server reports a failure, so mode 1 then asks for a photo again.
	 */
	String protraitPath = null;
    /**
     * Brand and model ids taken from the model picker result. They are sent as-is, so they stay
     * null if no model was picked.
     */
    private String parentId, childId;
    private String[] items;
    private String[] cityItems;
    /**
     * Gender code sent to the server. The first dialog choice maps to 1, and any other choice maps
     * to 2.
     */
    private int gender = 1;
    /**
     * Index of the last gender choice, used to pre-select it when the dialog opens again.
     */
    private int which = 0;
    /**
     * Screen mode (0, 1 or 2). It is restored from saved state first, so it survives recreation.
     */
    int fromTag;

    /**
     * Every network reply for this screen lands here. The progress dialog is hidden before any
     * branch runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The dialog is hidden even for codes the switch does not handle, so an unknown
                // reply never leaves the screen blocked.
                hideDialog();
                switch (msg.what) {
                    case 11111:
                        // The success dialog shows only when the server text matches this exact
                        // string. Any other result leaves the screen as it was, with no message.
                        if ("申请成功，等待审核".equals(((PostBookResult)msg.obj).msg_info.toString().trim())){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("添加成功");
                            builder.setTitle("提示");
                            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Mode 0 goes on to the main screen. Modes 1 and 2 instead
                                    // return RESULT_OK to whoever started the activity.
                                    if (fromTag == 0) {
                                        MainAct.launchMain(getActivity());
                                        getActivity().finish();
                                    } else {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }
                            });
                            builder.create().show();
                        }
                        break;
                    case 10008:
                        // message has the form "code|text"
                        String[] tmp = ((String)msg.obj).split("\\|");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(tmp[1]);
                        builder.setTitle(R.string.prompt);
                        builder.setPositiveButton(R.string.action_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The photo path is cleared only once the user dismisses the
                                // dialog, so a failed submit needs a new photo.
                                protraitPath = null;
                            }
                        });
                        builder.create().show();
                        break;
                    case 10007:
                        // An empty colour list leaves carColors null, so the next tap on the
                        // colour field asks again.
                        Colors colors = (Colors)msg.obj;
                        if (colors.carcolor.size()>0){
                            carColors = colors.carcolor.toArray(new CharSequence[colors.carcolor.size()]);
                        }
                    default:
                        break;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only "tag" is put in the arguments. Mode 2 also reads "carId" from the same bundle, so that
     * key must be added before the fragment is shown.
     */
    public static AuthCarFragment newInstance(int tag) {
        AuthCarFragment authCarFragment = new AuthCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        authCarFragment.setArguments(bundle);
        return  authCarFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_authcar;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Colours are requested at once so the list is usually loaded before the user taps the
        // colour field.
        KeyboardUtils.hide(getActivity(), getActivity().getCurrentFocus());
        // After recreation, the saved tag wins over the original argument. Both fall back to mode
        // 0.
        if (savedInstanceSate == null) {
            fromTag = getArguments().getInt("tag", 0);
        } else {
            fromTag = savedInstanceSate.getInt("tag");
        }
        HttpUtil.getInstance().getColors(handler);
        items = getResources().getStringArray(R.array.p_short);
        // These are the letters shown in the letter-picker grid. A grid position maps straight
        // into this array.
        cityItems = getResources().getStringArray(R.array.p_str);
        if (fromTag == 1) {
            ll_add_drive_car.setVisibility(View.VISIBLE);
            btn_return.setVisibility(View.GONE);
        } else if (fromTag == 0) {
            ll_add_drive_car.setVisibility(View.GONE);
            btn_return.setVisibility(View.VISIBLE);
        } else if (fromTag == 2) {
            ll_add_drive_car.setVisibility(View.VISIBLE);
            btn_return.setVisibility(View.GONE);
            // The stored plate is split by position. For example, "XA12345" gives place "X",
            // letter "A" and number "12345", so carId needs at least two characters.
            String carNum = getArguments().getString("carId");
            String place = carNum.substring(0,1);
            String city = carNum.substring(1,2);
            String num = carNum.substring(2,carNum.length());
            tvCarPlace.setText(place);
            tvChooseNumberStr.setText(city);
            etMycarNum.setText(num);
        }
        // keep the plate number in upper case while typing
        etMycarNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length()>0){
                    // The watcher removes itself before setText, because rewriting the text inside
                    // afterTextChanged would fire it again without end. The cursor index is
                    // restored after the rewrite.
                    etMycarNum.removeTextChangedListener(this);
                    int index = etMycarNum.getSelectionStart();
                    etMycarNum.setText(s.toString().toUpperCase());
                    etMycarNum.setSelection(index);
                    etMycarNum.addTextChangedListener(this);
                }

            }
        });
        // Re-colours the return button border whenever the theme preference changes. The null
        // check covers a refresh that arrives after the views were unbound.
        LiveViewManager.registerView(PdcPreference.THEME, this, new LiveView() {
            @Override
            public void refresh(String key) {
                if (btn_return != null)
                    btn_return.setBorderColor(ThemeManager.getThemeColor());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the mode so layoutInit can restore it when the fragment is rebuilt.
        outState.putInt("tag", fromTag);
    }

    @OnClick({R.id.tv_mycar_model,R.id.tv_car_place,R.id.tv_choose_number_str,R.id.rl_take_pic_drive_book,
            R.id.btn_add_drive_book,R.id.btn_return, R.id.tv_mycar_color, R.id.tv_mycar_master_gender})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mycar_color:
                // With no colours loaded yet, this tap only starts another request, and the user
                // has to tap again once the reply arrives.
                if (carColors == null) {
                    HttpUtil.getInstance().getColors(handler);
                    return;
                }
                new MaterialDialog.Builder(getActivity())
                        .title("选择车身颜色")
                        .items(carColors).itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                tv_mycar_color.setText(text);
                            }
                        }).positiveText(android.R.string.cancel)
                        .show();
                break;
            case R.id.tv_mycar_model:
                Intent in = new Intent(getActivity(),CarActivity.class);
                in.putExtra("pos",5);
                // Request code 140 is matched in onActivityResult to read the picked model and its
                // ids.
                startActivityForResult(in, 140);
                break;
            case R.id.tv_car_place:
                Intent intent = new Intent(getActivity(),SelectCarPlaceAct.class);
                // Request code 110 is matched in onActivityResult to read the picked province
                // prefix.
                startActivityForResult(intent,110);
                break;
            case R.id.tv_choose_number_str:
                final MaterialDialog cityDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_move_city).customView(R.layout.dialog_cusview,true).build();
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(getActivity(), cityItems);
                gvCity.setAdapter(placeShortAdapter);
                gvCity.setSelector(android.R.color.transparent);
                gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvChooseNumberStr.setText(cityItems[position]);
                        cityDialog.dismiss();
                    }
                });
                cityDialog.show();
                break;
            case R.id.tv_mycar_master_gender:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.action_choose_gender)
                        .items(R.array.gender)
                        .itemsCallbackSingleChoice(which, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                AuthCarFragment.this.which = which;
                                if (which == 0) {
                                    gender = 1;
                                } else {
                                    gender = 2;
                                }

                                tv_mycar_master_gender.setText(text.toString());
                                return true;
                            }
                        })
                        .positiveText(R.string.confirm).show();

                break;
            case R.id.rl_take_pic_drive_book:
                // The old path is cleared first, so cancelling the camera or crop leaves no photo
                // selected.
                protraitPath = null;
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PhotoTakerUtils.openTaker(getActivity(),
                                new PhotoTakerUtils.OnCropFinishListener() {
                                    @Override
                                    public boolean OnCropFinsh(Bitmap bitmap, String path) {
                                        protraitPath = path;
                                        ivDriveBook.setImageBitmap(bitmap);
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                };

                // The camera opens only after storage and camera permissions are all granted. If
                // any is refused, the denied list is shown in a toast.
                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .check();


                break;
            case R.id.btn_add_drive_book:
                post_book();
                break;
            case R.id.btn_return:
                MainAct.launchMain(getActivity());
                getActivity().finish();
                break;
        }
    }

    /**
     * Builds the full plate from prefix, letter and typed number, for example "X" + "A" + "12345"
     * = "XA12345", and matches it against the plate pattern. The checks run in order and stop at
     * the first failure: model chosen, no letter O or I, pattern match, then (mode 1 only) a
     * photo. Only when all pass is the data posted.
     */
    public void post_book(){
        StringBuilder sb = new StringBuilder();
        sb.append(tvCarPlace.getText().toString());
        sb.append(tvChooseNumberStr.getText().toString());
        sb.append(etMycarNum.getText().toString());
        String tmpNum = sb.toString();
        Matcher matcher_tel = Constants.car_numer_pa.matcher(tmpNum);
        Boolean b_tel = matcher_tel.matches();
        if (tvMycarModel.length() == 0)
            CroutonUtil.showCustomViewCrouton(getActivity(),"请选择车系");
        else if (etMycarNum.getText().toString().trim().contains("O")||etMycarNum.getText().toString().trim().contains("I")){
            CroutonUtil.showWarningCrouton(getActivity(),"我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
        }
        else if (!b_tel)
            CroutonUtil.showCustomViewCrouton(getActivity(),"请输入正确的车牌号");
        else if (fromTag == 1 && protraitPath == null)
            CroutonUtil.showCustomViewCrouton(getActivity(),"请上传爱车头像");
        else {
           doPostData(tmpNum);
        }
    }

    /**
     * Sends the plate, model ids, gender and colour. The reply, success or failure, comes back
     * through the handler, which also closes this progress dialog.
     */
    private void doPostData(String number) {
        showIndeterminateProgressDialog(false, "提交中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("chepinpai",parentId);
        params.put("chexinhao",childId);
        params.put("chepaihao",number);
        params.put("chesiji",gender + "");
        params.put("cheyanse",tv_mycar_color.getText().toString().trim());
        // The photo is attached only in modes 1 and 2 when a path exists. If the file cannot be
        // read, the request is still sent without it.
        if ((fromTag == 1 || fromTag == 2) && !TextUtils.isEmpty(protraitPath)) {
            try {
                params.put("carfacepic", SysTools.scal(protraitPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        HttpUtil.getInstance().postAuthCar(params, handler);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so earlier choices stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 140) {
                parentId = data.getStringExtra("upid");
                childId = data.getStringExtra("id");
                tvMycarModel.setText(data.getStringExtra("choose_car"));
            } else if (requestCode == 110) {
                String place = data.getStringExtra("short");
                tvCarPlace.setText(place);
            }
        }
    }
}
