/*
 * Lets the user send a request asking another driver to move their car. The plate is built from
 * three parts: a first character returned by SelectCarPlaceAct, a second character picked from a
 * grid dialog, and the remaining characters typed by the user. The user also picks or types a
 * message and may attach a cropped photo. init requests a ranking count and prepares the
 * preset-message popup, and the send menu item validates the input and posts it through HttpUtil.
 * Every server reply arrives at the single handler, which updates the ranking text, shows a
 * success dialog that closes the screen, or shows an error. protraitPath is state shared by photo
 * picking, photo deletion, the error dialog and the upload.
 */
package com.teldarel.paodingche.ui.activity.movecar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sydelix.gcrop.kernal.PhotoTakerUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.OptionsAdapter;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.MoveCarRankInfo;
import com.teldarel.paodingche.model.MoveCarShareInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class MoveCarActivity extends BaseActivity {

    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "PdcCropImage";

    private File mOutputFile;
    @BindView(R.id.tv_choose_car_place)
    TextView tvChooseCarPlace;
    @BindView(R.id.tv_choose_car_city)
    TextView tvChooseCarCity;
    @BindView(R.id.et_car_last_number)
    EditText etCarLastNumber;
    @BindView(R.id.et_move_car_extra)
    EditText etMoveCarExtra;
    @BindView(R.id.btn_select)
    ImageView btnSelect;
    @BindView(R.id.iv_move_car_pic)
    ImageView ivMoveCarPic;
    @BindView(R.id.iv_delete_movecar_pic)
    ImageView ivDeleteMovecarPic;
    @BindView(R.id.btn_choose_pic)
    ImageView btnChoosePic;
    @BindView(R.id.tv_move_car_ranking)
    TextView tvMoveCarRanking;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    private PopupWindow selectPopupWindow = null;
    /**
     * These are the preset messages behind the popup list, and a list position indexes straight
     * into this list when an item is chosen.
     */
    private ArrayList<String> datas = new ArrayList<String>();
    private ListView listView = null;
    private OptionsAdapter optionsAdapter = null;

    //照相
    private static final int PHOTO_CAPTURE = 17;

    /**
     * Holds the path of the cropped picture, and null means no picture is attached. postMoveCar
     * uploads the file only when this is non-empty.
     */
    String protraitPath = null;
    /**
     * When this is 1, init pre-fills the plate from the "carNum" extra; it defaults to 0 if the
     * extra is absent.
     */
    private int fromPos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_car;
    }

    private String[] items;
    /**
     * These strings fill the city grid dialog, and the tapped grid position is used directly as
     * the index into this array.
     */
    private String[] cityItems;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        hideSoftKeyboard(etCarLastNumber);
        setTitle("免费挪车");
        showBackButton(true);
        fromPos = getIntent().getIntExtra("pos", 0);
        items = getResources().getStringArray(R.array.p_short);
        cityItems = getResources().getStringArray(R.array.p_str);
        // The reply to this request comes back through handler as message 10000 and fills
        // tvMoveCarRanking.
        HttpUtil.getInstance().DoGetRanking(handler);

        // The popup is built here because btn_select shows it and expects selectPopupWindow to
        // exist already.
        initPopuWindow();


        etCarLastNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text is left alone, so clearing the field does not
                // trigger a rewrite.
                if (s.toString().trim().length() > 0) {
                    // The watcher removes itself first because setText would call afterTextChanged
                    // again and recurse. It is re-added once the uppercase text is in place.
                    etCarLastNumber.removeTextChangedListener(this);
                    // setText moves the caret, so the position is saved here and restored after
                    // the text is replaced, which keeps the cursor where the user was typing.
                    int index = etCarLastNumber.getSelectionStart();
                    etCarLastNumber.setText(s.toString().toUpperCase());
                    etCarLastNumber.setSelection(index);
                    etCarLastNumber.addTextChangedListener(this);
                }
            }
        });

        if (fromPos == 1) {
            String carNum = getIntent().getStringExtra("carNum");
            if (!TextUtils.isEmpty(carNum)) {
                // The carNum string is split into the three plate parts. For example, "ab12345"
                // becomes "a" as the first character, "b" as the second and "12345" in the edit
                // field, with the caret moved to the end.
                tvChooseCarPlace.setText(carNum.substring(0, 1));
                tvChooseCarCity.setText(carNum.substring(1, 2));
                etCarLastNumber.setText(carNum.substring(2, carNum.length()));
                etCarLastNumber.setSelection(etCarLastNumber.length());
            }
        }
    }

    private void initPopuWindow() {
        datas.clear();
        datas.add("美女,你的车挡道了,过来挪一下,谢谢!");
        datas.add("帅哥,你的车挡道了,过来挪一下,谢谢!");
        datas.add("亲,你的车挡道了,过来挪一下,谢谢!");
        // The view is inflated without a parent because the PopupWindow supplies its own
        // container.
        View loginwindow = (View) this.getLayoutInflater().inflate(
                R.layout.options, null);
        // The popup is created as focusable (the last argument is true), so it takes touches and
        // the back key while it is shown.
        selectPopupWindow = new PopupWindow(loginwindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        listView = (ListView) loginwindow.findViewById(R.id.list);
        optionsAdapter = new OptionsAdapter(this, datas);
        listView.setAdapter(optionsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                etMoveCarExtra.setText(datas.get(position));
                selectPopupWindow.dismiss();
            }
        });

        // This runs on every kind of dismissal (item choice, outside touch or back) and turns the
        // arrow back down, undoing what popupWindwShowing set.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btnSelect.setImageResource(R.mipmap.common_navigation_down);
            }
        });

        // On older Android versions, setOutsideTouchable only dismisses the popup on outside
        // touches when a background is set, which is why an empty BitmapDrawable is assigned.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu is cleared before inflating because this runs each time the menu is prepared,
        // and without the clear menu_send's items would pile up.
        menu.clear();
        inflater.inflate(R.menu.menu_send, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            postMoveCar();
        }

        return super.onOptionsItemSelected(item);
    }

    private void postMoveCar() {
        // The full plate is the two chosen characters followed by the typed part, for example "a"
        // + "b" + "12345" = "ab12345".
        String str_car_num = tvChooseCarPlace.getText().toString()
                + tvChooseCarCity.getText().toString()
                + etCarLastNumber.getText().toString();
        // matches() requires the whole assembled plate to fit the pattern, not just a substring of
        // it.
        Matcher matcher_tel = Constants.car_numer_pa.matcher(str_car_num);
        Boolean b_tel = matcher_tel.matches();
        if (!b_tel) {
            CroutonUtil.showCustomViewCrouton(this, "请输入正确的车牌号");
        } else if (etCarLastNumber.getText().toString().trim().contains("O") || etCarLastNumber.getText().toString().trim().contains("I")) {
            CroutonUtil.showWarningCrouton(this, "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
        } else if (TextUtils.isEmpty(etMoveCarExtra.getText().toString().trim())) {
            CroutonUtil.showCustomViewCrouton(this, "请输入挪车原因");
        } else {
            // The progress dialog is closed by hideDialog at the start of handleMessage, whatever
            // message arrives.
            showIndeterminateProgressDialog(false, "发送中...", this);
            RequestParams params = new RequestParams();
            params.put("tonickname", str_car_num);
            params.put("isverifychepai", "1");
            if (etMoveCarExtra.getText().toString().trim().length() != 0) {
                params.put("content", etMoveCarExtra.getText().toString());
            }
            // The photo is sent as "pic0" only when a path is set. If the file is missing, the
            // exception is only printed and the request goes out without the picture.
            if (!TextUtils.isEmpty(protraitPath)) {
                try {
                    params.put("pic0", new File(protraitPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The coordinates are read from the application singleton and sent as strings.
            params.put("lastlat", "" + PdcApplication.getInstance().mLat);
            params.put("lastlng", "" + PdcApplication.getInstance().mLong);
            params.put("fromdevice", android.os.Build.MODEL);
            params.put("appversion", "1");
            // The server's reply comes back to handler as message 10007 or 10008.
            HttpUtil.getInstance().sendNewMoveCar(params, handler, this);
        }
    }

    /**
     * Created with the no-argument constructor on the activity's main thread, so messages are
     * handled on that thread. Every message first hides the progress dialog, and any exception
     * thrown by a branch is caught and ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                switch (msg.what) {
                    case 10000:
                        MoveCarRankInfo moveCarRankInfo = (MoveCarRankInfo) msg.obj;
                        // The ranking count from MoveCarRankInfo is shown in blue between two grey
                        // text fragments through Html.fromHtml.
                        tvMoveCarRanking.setText(Html.fromHtml("<font  color=\"#cccccc\">平台已完成</font><font color=\"#3d99fe\">" + moveCarRankInfo.movecarcount + "</font><font color=\"#cccccc\">次挪车使命</font>"));
                        break;
                    case 10007:
                        final MoveCarShareInfo info = (MoveCarShareInfo) msg.obj;
                        String str_car_num = tvChooseCarPlace.getText().toString()
                                + tvChooseCarCity.getText().toString()
                                + etCarLastNumber.getText().toString();
                        // After a 10007 reply, the plate that was just sent is saved under
                        // "moveCarNum" before the result dialog appears.
                        PdcSpHelper.putString("moveCarNum", str_car_num);
                        // The dialog cannot be cancelled by back or outside touch, so the user has
                        // to choose one of its two buttons. Both buttons broadcast the
                        // refresh-home action and finish this screen.
                        final MaterialDialog dialog = new MaterialDialog.Builder(MoveCarActivity.this)
                                .customView(R.layout.dialog_move_car_cusview, true)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .build();
                        dialog.setCanceledOnTouchOutside(false);
                        TextView resultInfo = (TextView) dialog.getCustomView().findViewById(R.id.tv_result_info);
                        resultInfo.setText(info.msg);
                        FancyButton btn_cancle_share = (FancyButton) dialog.getCustomView().findViewById(R.id.btn_cancle_share);
                        FancyButton btn_sure_share = (FancyButton) dialog.getCustomView().findViewById(R.id.btn_sure_share);
                        btn_cancle_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                                sendBroadcast(intent);
                                dialog.dismiss();
                                // RESULT_OK tells the calling screen that a request was sent.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        btn_sure_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent brod = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                                sendBroadcast(brod);
                                Intent intent = new Intent(MoveCarActivity.this, FindMasterActivity.class);
                                // This path opens FindMasterActivity with "fromPos" set to 1
                                // instead of returning a result.
                                intent.putExtra("fromPos", 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.show();
                        break;
                    case 10008:
                        // The 10008 payload is a "code|text" string. The pipe is escaped because
                        // split takes a regular expression. For example, "500|text" shows "text"
                        // in a crouton.
                        String[] response = ((String) msg.obj).split("\\|");
                        // For code "10920", a notice dialog appears, and pressing its positive
                        // button sets protraitPath to null, so the next send goes without a
                        // picture.
                        if ("10920".equals(response[0])) {
                            new MaterialDialog.Builder(MoveCarActivity.this)
                                    .title(R.string.dig_title_notice)
                                    .content(R.string.str_sure_delete)
                                    .positiveText(R.string.action_know)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            protraitPath = null;
                                        }
                                    })
                                    .show();
                        } else {
                            CroutonUtil.showCustomViewCrouton(MoveCarActivity.this, response[1]);
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    };

    @OnClick({R.id.tv_choose_car_place, R.id.tv_choose_car_city, R.id.btn_select, R.id.rl_parent, R.id.iv_delete_movecar_pic, R.id.btn_choose_pic})
    public void onClick(View view) {
        // Every view bound with @OnClick lands here, and the view id picks the action. The
        // rl_parent id has no case, so clicks on it do nothing.
        switch (view.getId()) {
            case R.id.tv_choose_car_place:
                Intent intent = new Intent(this, SelectCarPlaceAct.class);
                // Request code 110 is the value onActivityResult checks to read the chosen first
                // character.
                startActivityForResult(intent, 110);
                break;
            case R.id.tv_choose_car_city:
                final MaterialDialog cityDialog = new MaterialDialog.Builder(this)
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(this, cityItems);
                gvCity.setAdapter(placeShortAdapter);
                // A transparent selector hides the grid's default highlight when a cell is tapped.
                gvCity.setSelector(android.R.color.transparent);
                gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        tvChooseCarCity.setText(cityItems[position]);
                        cityDialog.dismiss();
                    }
                });
                cityDialog.show();
                break;
            case R.id.btn_select:
                popupWindwShowing();
                break;
            case R.id.iv_delete_movecar_pic:
                // Deleting the picture restores the placeholder image, clears the path so nothing
                // is uploaded, and swaps the choose and delete buttons back.
                Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_move_var);
                ivMoveCarPic.setImageBitmap(bit);
                protraitPath = null;
                btnChoosePic.setVisibility(View.VISIBLE);
                ivDeleteMovecarPic.setVisibility(View.GONE);
                break;
            case R.id.btn_choose_pic:
                // The path is cleared before picking and set again only when a crop finishes, in
                // OnCropFinsh below.
                protraitPath = null;
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PhotoTakerUtils.openTaker(MoveCarActivity.this, new PhotoTakerUtils.OnCropFinishListener() {
                            @Override
                            public boolean OnCropFinsh(Bitmap bitmap, String path) {
                                // A finished crop stores the file path for upload, shows the
                                // bitmap, and swaps the button visibility so only the delete
                                // button is shown.
                                protraitPath = path;
                                ivMoveCarPic.setImageBitmap(bitmap);
                                ivDeleteMovecarPic.setVisibility(View.VISIBLE);
                                btnChoosePic.setVisibility(View.GONE);
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(MoveCarActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                };
                // Storage and camera permissions are checked before the photo taker opens. If any
                // are denied, a toast lists them and nothing is picked.
                new TedPermission(this)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();
                break;
        }
    }

    public void popupWindwShowing() {
        btnSelect.setImageResource(R.mipmap.common_navigation_up);
        // The popup is anchored below rl_parent with a vertical offset of -3 pixels, and the arrow
        // flipped up just before is turned back down by the dismiss listener.
        selectPopupWindow.showAsDropDown(rl_parent, 0, -3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 110 updates the first plate character, using the
        // "short" string extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                String place = data.getStringExtra("short");
                tvChooseCarPlace.setText(place);
            }
        }
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        getFunction("MoveCar", null,1);
    }
}
