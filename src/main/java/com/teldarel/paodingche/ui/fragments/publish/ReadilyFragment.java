/*
 * A compose screen for posting text with optional images, run in one of several numeric modes
 * passed as "from": 0 is a post that carries a plate number, 2 replies to a topic, 4 starts
 * prefilled with "@carNum ", and 1 and 3 only change the image grid. layoutInit reads the mode and
 * sets up the image grid, the emoji panel and the plate fields. The send menu item calls
 * postDetail, which validates the input for the mode, builds RequestParams and passes them to
 * HttpUtil together with the fragment's handler. The handler receives result messages and either
 * finishes the activity or opens a share dialog, which posts a further message back to the same
 * handler. Child activities return the chosen images, an @-name and the plate prefix through
 * onActivityResult. selectedImgs is shared by the grid, the picker, saved state and the post.
 */
package com.teldarel.paodingche.ui.fragments.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.GriPicAdapter;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.MoveCarShareInfo;
import com.teldarel.paodingche.model.ShareInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.lib.ShareKit;
import com.teldarel.paodingche.ui.activity.aboutCar.SelectCarPlaceAct;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.SysTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

public class ReadilyFragment extends BaseFragment implements EaseEmojiconMenuBase.EaseEmojiconMenuListener {
    /**
     * Request code for the image picker; the plate-prefix screen (110) and the @-list (120) use
     * literal codes instead.
     */
    private static final int REQUEST_IMAGE = 2;
    @BindView(R.id.editContent)
    EditText editContent;
    @BindView(R.id.gv_edit_user_imgs)
    GridView gvEditUserImgs;
    private InputMethodManager manager;
    @BindView(R.id.btnEmotion)
    LinearLayout btnEmotion;
    /**
     * Tracks whether the emoji panel layEmotion is shown; only onClick changes it.
     */
    private boolean isExpand = false;
    private String carNum;
    @BindView(R.id.layEmotion)
    LinearLayout layEmotion;
    @BindView(R.id.et_car_last_number)
    EditText et_car_last_number;
    @BindView(R.id.tv_choose_car_place)
    TextView tv_choose_car_place;
    @BindView(R.id.tv_choose_car_city)
    TextView tv_choose_car_city;
    @BindView(R.id.ll_send_carNum)
    LinearLayout ll_send_carNum;
    protected EaseEmojiconMenuBase emojiconMenu;
    private List<EaseEmojiconGroupEntity> emojiconGroupList;
    /**
     * Starts empty and stays empty on first creation in every mode but 0, so the grid begins with
     * no images there; it is replaced by the argument list, the saved list or the picker result.
     */
    private ArrayList<String> selectedImgs = new ArrayList<String>();
    private GriPicAdapter gridAdapter;
    /**
     * Values offered in the city dialog, loaded once in onCreate from R.array.p_str.
     */
    private String[] cityItems;
    private Topic topic;
    /**
     * Mode number that selects the layout, the validation and the request fields; 0 when nothing
     * sets it.
     */
    int fromPos = 0;

    /**
     * Stores "from" and "path", but layoutInit reads "path" from the arguments only when pos is 0.
     */
    public static ReadilyFragment newInstance(int pos, ArrayList<String> imgPathes) {
        ReadilyFragment readilyFragment = new ReadilyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", pos);
        bundle.putSerializable("path", imgPathes);
        readilyFragment.setArguments(bundle);
        return readilyFragment;
    }

    /**
     * The carNum value is read back only when pos is 4.
     */
    public static ReadilyFragment newInstance(int pos, ArrayList<String> imgPathes, String carNum) {
        ReadilyFragment readilyFragment = new ReadilyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", pos);
        bundle.putSerializable("path", imgPathes);
        bundle.putString("carNum", carNum);
        readilyFragment.setArguments(bundle);
        return readilyFragment;
    }


    /**
     * No "path" is stored, so a mode 2 screen opens with an empty image list.
     */
    public static ReadilyFragment newInstance(int pos, Topic topic) {
        ReadilyFragment readilyFragment = new ReadilyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", pos);
        bundle.putSerializable("topic", topic);
        readilyFragment.setArguments(bundle);
        return readilyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityItems = getResources().getStringArray(R.array.p_str);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_readily;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        setHasOptionsMenu(true);
        // Kept for hideKeyboard.
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Arguments are read only on first creation. After that the saved state carries the same
        // four keys; the image list is read back in every mode, the others only when they match it.
        if (savedInstanceSate == null) {
            fromPos = getArguments().getInt("from");
            if (fromPos == 0) {
                selectedImgs = (ArrayList<String>) getArguments().getSerializable("path");
            } else if (fromPos == 2) {
                topic = (Topic) getArguments().getSerializable("topic");
            } else if (fromPos == 4) {
                carNum = getArguments().getString("carNum");
            }
        } else {
            fromPos = savedInstanceSate.getInt("from");
            selectedImgs = (ArrayList<String>) savedInstanceSate.getSerializable("path");
            if (fromPos == 2) {
                topic = (Topic) savedInstanceSate.getSerializable("topic");
            } else if (fromPos == 4) {
                carNum = savedInstanceSate.getString("carNum");
            }
        }


        // Mode 1 hides the grid. Modes 0, 3 and 4 get an adapter with 9, and mode 2 gets one with
        // 3. Only mode 0 shows the plate row ll_send_carNum.
        if (fromPos == 1) {
            gvEditUserImgs.setVisibility(View.GONE);
        } else if (fromPos == 0) {
            //正帖
            ll_send_carNum.setVisibility(View.VISIBLE);
            gvEditUserImgs.setVisibility(View.VISIBLE);
            gridAdapter = new GriPicAdapter(getActivity(), 9);
            gridAdapter.setData(selectedImgs);
            gvEditUserImgs.setAdapter(gridAdapter);
        } else if (fromPos == 2) {
            //话题
            gvEditUserImgs.setVisibility(View.VISIBLE);
            gridAdapter = new GriPicAdapter(getActivity(), 3);
            gridAdapter.setData(selectedImgs);
            gvEditUserImgs.setAdapter(gridAdapter);
        } else if (fromPos == 3) {
            gvEditUserImgs.setVisibility(View.VISIBLE);
            gridAdapter = new GriPicAdapter(getActivity(), 9);
            gridAdapter.setData(selectedImgs);
            gvEditUserImgs.setAdapter(gridAdapter);
        } else if (fromPos == 4) {
            //吐槽
            editContent.setText("@" + carNum + " ");
            // Puts the cursor after the prefix, e.g. carNum "AB12" gives "@AB12 " with the cursor
            // at 6.
            editContent.setSelection(editContent.length());
            gvEditUserImgs.setVisibility(View.VISIBLE);
            gridAdapter = new GriPicAdapter(getActivity(), 9);
            gridAdapter.setData(selectedImgs);
            gvEditUserImgs.setAdapter(gridAdapter);
        }

        // The cell at index selectedImgs.size() is the one after the last image, e.g. index 2 when
        // two images are chosen; only that cell opens the picker, and other cells do nothing here.
        gvEditUserImgs.setOnItemClickListener((parent, view, position, id) -> {
            if (position == selectedImgs.size()) {
                // 去选择图片
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Modes 0 and 3 ask the picker for up to 9 images and pass the current
                        // selection so it can be shown as chosen. Modes 2 and 4 ask for 3 and pass
                        // no selection. Mode 1 never gets here because its grid is hidden.
                        Intent intent = new Intent(getActivity(), ChoosePicAct.class);
                        intent.putExtra("from", 1);
                        if (fromPos == 0 || fromPos == 3) {
                            intent.putExtra("size", 9);
                            if (selectedImgs != null && selectedImgs.size() > 0) {
                                intent.putExtra("selected", selectedImgs);
                            }
                        } else if (fromPos == 2 || fromPos == 4) {
                            //话题，吐槽
                            intent.putExtra("size", 3);
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };

                // The picker opens only after READ_EXTERNAL_STORAGE is granted; on denial a toast
                // lists the denied permissions.
                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();


            }
        });

        // The window resizes while the text field has focus and pans otherwise; both modes keep
        // the keyboard state hidden.
        editContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });


        // The emoji menu is built once per fragment instance, with one group made from the default
        // emoji data, but it is added to layEmotion on every layoutInit.
        if (emojiconMenu == null) {
            emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(getActivity())
                    .inflate(R.layout.ease_layout_emojicon_menu, null);
            if (emojiconGroupList == null) {
                emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
                emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.d_han, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
            }
            EaseEmojiconMenu easeEmojiconMenu = (EaseEmojiconMenu) emojiconMenu;
            easeEmojiconMenu.init(emojiconGroupList);
        }

        layEmotion.addView(emojiconMenu);
        // Registering this fragment routes emoji taps to onExpressionClicked and the delete key to
        // onDeleteImageClicked.
        emojiconMenu.setEmojiconMenuListener(this);

        et_car_last_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Upper-cases the plate digits. The watcher removes itself before setText so the
                // change does not call it again, then puts the cursor back; e.g. typing "a" after
                // "AB" gives "ABA" with the cursor at 3. Blank text is left alone.
                if (s.toString().trim().length() > 0) {
                    et_car_last_number.removeTextChangedListener(this);
                    int index = et_car_last_number.getSelectionStart();
                    et_car_last_number.setText(s.toString().toUpperCase());
                    et_car_last_number.setSelection(index);
                    et_car_last_number.addTextChangedListener(this);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled results leave everything unchanged.
        if (resultCode == -1) {
            if (requestCode == REQUEST_IMAGE) {
                //图片选择返回
                selectedImgs.clear();
                selectedImgs = (ArrayList<String>) data.getSerializableExtra("selectedImg");
                gridAdapter.setData(selectedImgs);
                gvEditUserImgs.setAdapter(gridAdapter);
            } else if (requestCode == 120) {
                //@了人
                StringBuffer editC = new StringBuffer();
                editC.append(editContent.getText().toString());
                if (data != null) {
                    String name = data.getStringExtra("name");
                    editC.append("@" + name + " ");
                }
                editContent.setText(editC.toString());
                editContent.setSelection(editContent.getText().toString().length());
            } else if (requestCode == 110) {
                // SelectCarPlaceAct returns the prefix under "short", which becomes the first part
                // of the plate.
                String place = data.getStringExtra("short");
                //选择车牌城市
                tv_choose_car_place.setText(place);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // 发布
                postDetail();
                break;
        }
        // Returns true for every item, so any menu item counts as handled.
        return true;
    }


    private void postDetail() {
        RequestParams params = new RequestParams();

        if (fromPos == 0) {
            //正帖
            String tmpNum = tv_choose_car_place.getText().toString() + tv_choose_car_city.getText().toString() + et_car_last_number.getText().toString();
            Matcher matcher_tel = Constants.car_numer_pa.matcher(tmpNum);
            Boolean b_tel = matcher_tel.matches();
            if (et_car_last_number.getText().toString().trim().contains("O") || et_car_last_number.getText().toString().trim().contains("I")) {
                CroutonUtil.showWarningCrouton(getActivity(), "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
                return;
            }
            if (!b_tel) {
                CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确的车牌号");
                return;
            }
            if (selectedImgs.size() == 0) {
                CroutonUtil.showCustomViewCrouton(getActivity(), "不是说好的'拍'违章吗？至少来一张照片吧");
                return;
            }
            // Mode 0 puts the plate in front of the text as "@plate ", so an empty text body is
            // allowed here.
            params.put("content", "@" + tmpNum + " " + editContent.getText().toString().trim());
        } else {
            // Every other mode requires text that is not blank.
            if (editContent.getText().toString().trim().length() == 0) {
                CroutonUtil.showWarningCrouton(getActivity(), "还是说点什么吧~~~~");
                return;
            }
            params.put("content", editContent.getText().toString().trim());
        }
        // Device model and the last known position, as strings, go with every post.
        params.put("fromdevice", android.os.Build.MODEL);
        params.put("lastlat", PdcApplication.getInstance().mLat + "");
        params.put("lastlng", PdcApplication.getInstance().mLong + "");
        // Mode 0 sends type "first". Mode 2 sends type "reply" and the topic id, so topic must be
        // set in mode 2. Other modes send no type.
        if (fromPos == 0) {
            //正帖
            params.put("type", "first");
        } else if (fromPos == 2) {
            //话题
            params.put("totid", topic.tid);
            params.put("type", "reply");
        }

        if (selectedImgs.size() > 0) {
            // piccount counts every selected path; a path whose scal throws stops the send with a
            // warning. Keys run pic0 to pic(n-1).
            params.put("piccount", selectedImgs.size() + "");
            for (int i = 0; i < selectedImgs.size(); i++) {
                try {
                    // Each image is passed through SysTools.scal before it is added, so e.g. three
                    // images give pic0, pic1 and pic2 with piccount "3".
                    params.put("pic" + i, SysTools.scal(selectedImgs.get(i)));
                } catch (Exception e) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "图片处理失败，请重新选择");
                    return;
                }
            }
        }
        // The progress dialog is shown only after every check and image step has passed; the
        // handler's hideDialog closes it when a result message arrives.
        showIndeterminateProgressDialog(false, "发送中...", getActivity());
        HttpUtil.getInstance().sendTopic(params, handler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All four keys are written whatever the mode, and layoutInit reads back the image list
        // and only the other key that fits fromPos.
        outState.putInt("from", fromPos);
        // A copy is saved so that clearing selectedImgs in onDestroy cannot empty the list held in
        // the bundle.
        outState.putSerializable("path", selectedImgs == null ? null : new ArrayList<String>(selectedImgs));
        outState.putSerializable("topic", topic);
        outState.putString("carNum", carNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedImgs != null) {
            // Empties the list; onSaveInstanceState saved a copy, so the saved state keeps its
            // images.
            selectedImgs.clear();
        }
    }

    @OnClick({R.id.btnEmotion, R.id.editContent, R.id.layRoot, R.id.btnAt
            , R.id.tv_choose_car_place, R.id.tv_choose_car_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_car_place:
                Intent intent = new Intent(getActivity(), SelectCarPlaceAct.class);
                // The result comes back in onActivityResult under 110 and fills
                // tv_choose_car_place.
                startActivityForResult(intent, 110);
                break;
            case R.id.tv_choose_car_city://选择城市
                // Opens a dialog with a grid of cityItems; tapping an entry sets the city text and
                // closes the dialog.
                MaterialDialog cityDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                GridView gvCity = (GridView) cityDialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter placeShortAdapter = new PlaceShortAdapter(getActivity(), cityItems);
                gvCity.setAdapter(placeShortAdapter);
                gvCity.setSelector(android.R.color.transparent);
                gvCity.setOnItemClickListener((parent1, view1, position, id) -> {
                    tv_choose_car_city.setText(cityItems[position]);
                    cityDialog.dismiss();
                });
                cityDialog.show();
                break;
            // Tapping the root or the text field closes the emoji panel if it is open.
            case R.id.layRoot:
                if (isExpand) {
                    layEmotion.setVisibility(View.GONE);
                    isExpand = false;
                }
                break;
            case R.id.editContent:
                if (isExpand) {
                    layEmotion.setVisibility(View.GONE);
                    isExpand = false;
                }
                break;
            // Opens the @-list; the chosen "name" comes back under request 120 and is appended as
            // "@name ".
            case R.id.btnAt:
                Intent atIntent = new Intent(getActivity(), PublicAct.class);
                // The "pos" value 15 is read by PublicAct; focusing the text field here means it
                // holds focus when the @-name is appended.
                atIntent.putExtra("pos", 15);
                startActivityForResult(atIntent, 120);
                editContent.requestFocus();
                break;
            case R.id.btnEmotion:
                // Opening the panel also hides the keyboard; a second tap closes it.
                if (!isExpand) {
                    layEmotion.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    isExpand = true;
                } else {
                    layEmotion.setVisibility(View.GONE);
                    isExpand = false;
                }

                break;
        }
    }

    /**
     * Hides the keyboard unless the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN; a
     * focused view is needed for its window token, so with no focus nothing happens.
     */
    private void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onExpressionClicked(EaseEmojicon emojicon) {
        // Big expressions are ignored. Others go in at the cursor when it lies inside the text,
        // and are appended when the cursor is at the end or there is no selection; e.g. in "abc" a
        // cursor at 1 inserts, while a cursor at 3 or -1 appends.
        if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
            if (emojicon.getEmojiText() != null) {
                int index = editContent.getSelectionStart();
                Editable edit = editContent.getEditableText();
                if (index >= 0 && index < edit.length()) {
                    edit.insert(index, EaseSmileUtils.getSmiledText(getActivity(), emojicon.getEmojiText()));
                } else {
                    edit.append(EaseSmileUtils.getSmiledText(getActivity(), emojicon.getEmojiText()));
                }
            }
        }
    }

    @Override
    public void onDeleteImageClicked() {
        if (!TextUtils.isEmpty(editContent.getText())) {
            // A synthetic key-down for KEYCODE_DEL is sent to the field, so it deletes like the
            // backspace key; an empty field is skipped.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            editContent.dispatchKeyEvent(event);
        }
    }


    /**
     * Receives send results and its own share message. 10007 is success, 10002 opens the share
     * dialog and 10008 carries an error text. Any exception becomes a toast, and only while an
     * activity is attached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            try {
                hideDialog();
                if (type == 10007) {
                    // Modes 2 and 4 just finish with RESULT_OK. Other modes show the server
                    // message with a choice between closing and sharing.
                    if (fromPos == 2) {
                        //评论
                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        getActivity().setResult(-1);
                        getActivity().finish();
                    } else if (fromPos == 4) {
                        //吐槽
                        Toast.makeText(getActivity(), "吐槽成功", Toast.LENGTH_SHORT).show();
                        getActivity().setResult(-1);
                        getActivity().finish();
                    } else {
                        final MoveCarShareInfo info = (MoveCarShareInfo) msg.obj;

                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .customView(R.layout.dialog_send_topic_cusview, true)
                                .build();
                        dialog.setCanceledOnTouchOutside(false);
                        TextView resultInfo = (TextView) dialog.getCustomView().findViewById(R.id.tv_result_info);
                        resultInfo.setText(info.msg);
                        FancyButton btn_cancle_share = (FancyButton) dialog.getCustomView().findViewById(R.id.btn_cancle_share);
                        FancyButton btn_sure_share = (FancyButton) dialog.getCustomView().findViewById(R.id.btn_sure_share);

                        // Closing asks the home screen to refresh through the ACTION_REFRESH_HOME
                        // broadcast, then finishes with RESULT_OK.
                        btn_cancle_share.setOnClickListener(v -> {
                            dialog.dismiss();
                            Intent intent = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                            getActivity().sendBroadcast(intent);
                            getActivity().setResult(-1);
                            getActivity().finish();
                        });
                        // Copies the share fields into a ShareInfo and posts it as message 10002
                        // back to this handler, which builds the share dialog.
                        btn_sure_share.setOnClickListener(v -> {
                            dialog.dismiss();
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.shareContent = info.sharecontent;
                            shareInfo.sharepic = info.sharepic;
                            shareInfo.shareUrl = info.shareurl;
                            shareInfo.title = info.sharetitle;
                            DisplayUtil.sendMsg(10002, shareInfo, handler);
                        });
                        dialog.show();
                    }

                } else if (type == 10002) {
                    ShareInfo shareInfo = (ShareInfo) msg.obj;
                    // The dialog cannot be cancelled by back or an outside touch, so only its
                    // cancel button finishes the activity; the four targets pass indices 0 to 3 to
                    // ShareKit.
                    MaterialDialog shareDialog = new MaterialDialog.Builder(getActivity())
                            .title("分享到")
                            .customView(R.layout.dialog_share_cusview, true)
                            .negativeText(android.R.string.cancel)
                            .onNegative((dialog1, which1) -> {
                                Intent intent = new Intent("com.teldarel.ACTION_REFRESH_HOME");
                                getActivity().sendBroadcast(intent);
                                getActivity().setResult(-1);
                                getActivity().finish();
                            })
                            .build();
                    shareDialog.setCancelable(false);
                    shareDialog.setCanceledOnTouchOutside(false);
                    TextView wetchat = (TextView) shareDialog.getCustomView().findViewById(R.id.tv_share_wetchat);
                    TextView tv_share_wetchat_friend = (TextView) shareDialog.getCustomView().findViewById(R.id.tv_share_wetchat_friend);
                    TextView tv_share_qq = (TextView) shareDialog.getCustomView().findViewById(R.id.tv_share_qq);
                    TextView tv_share_qzone = (TextView) shareDialog.getCustomView().findViewById(R.id.tv_share_qzone);
                    wetchat.setOnClickListener(new ShareClickLinster(shareInfo, 0));
                    tv_share_wetchat_friend.setOnClickListener(new ShareClickLinster(shareInfo, 1));
                    tv_share_qq.setOnClickListener(new ShareClickLinster(shareInfo, 2));
                    tv_share_qzone.setOnClickListener(new ShareClickLinster(shareInfo, 3));
                    shareDialog.show();

                } else if (type == 10008) {
                    // The error text is shown while the form stays open, so the user can edit it
                    // and send again.
                    String error = (String) msg.obj;
                    CroutonUtil.showCustomViewCrouton(getActivity(), error);
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "发送结果处理失败", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Binds one ShareInfo to one target index so each share button passes its own index to
     * ShareKit.sharePos.
     */
    class ShareClickLinster implements View.OnClickListener {

        private int pos;
        private ShareInfo shareInfo;

        ShareClickLinster(ShareInfo si, int p) {
            this.shareInfo = si;
            this.pos = p;
        }

        @Override
        public void onClick(View v) {
            ShareKit.getInstance().sharePos(getActivity(), shareInfo, pos);
        }
    }
}
