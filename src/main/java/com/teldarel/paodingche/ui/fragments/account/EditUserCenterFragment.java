/*
 * Shows the signed-in user's profile from locally stored preferences and lets the user change
 * avatar, nickname, gender, signature and phone binding. Each edit updates the on-screen label at
 * once and sends only the changed field through HttpUtil.editUserInfo. The reply comes back to the
 * shared handler. Message 10007 writes the returned profile into preferences and broadcasts an
 * image refresh, while 10008 shows the error text and restores the cached nickname. Phone binding
 * runs in a separate activity started with request code 110, and onActivityResult rereads the
 * stored number when that activity returns OK.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydelix.gcrop.kernal.PhotoTakerUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.account.EditPwdAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;
import com.teldarel.paodingche.utils.SysTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class EditUserCenterFragment extends BaseFragment {
    @BindView(R.id.iv_user_self_img)
    ShapedImageView ivUserSelfImg;
    @BindView(R.id.tv_self_username)
    TextView tvSelfUsername;
    @BindView(R.id.ll_edit_pwd)
    LinearLayout llEditPwd;
    @BindView(R.id.tv_self_signure)
    TextView tvSelfSignure;
    @BindView(R.id.tv_self_phone)
    TextView tvSelfPhone;
    @BindView(R.id.tv_self_gender)
    TextView tvSelfGender;
    private File mOutputFile;
    /**
     * Set from the photo taker's callback before the upload reads it, and cleared on each avatar
     * click.
     */
    String protraitPath = null;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_edit_user_center;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // If the "face" preference is missing, Glide gets a null source and the placeholder avatar
        // stays shown. The loaded image is kept in the disk cache under Glide's ALL strategy.
        Glide.with(getActivity()).load(PdcSpHelper.getString("face", null))
                .placeholder(R.mipmap.default_user_face).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivUserSelfImg);
        tvSelfUsername.setText(PdcSpHelper.getString("nick_name", null));
        // A stored gender of "1" or "2" shows a fixed label and makes the label unclickable, so
        // gender can be chosen only while it is unset. Any other value, including the default "0",
        // shows a prompt and leaves the chooser enabled.
        if ("1".equals(PdcSpHelper.getString("gender", "0"))){
                tvSelfGender.setText("男");
                tvSelfGender.setClickable(false);
        }else if ("2".equals(PdcSpHelper.getString("gender", "0"))){
            tvSelfGender.setText("女");
            tvSelfGender.setClickable(false);
        }else {
            tvSelfGender.setText("请选择性别");
            tvSelfGender.setClickable(true);
        }

        // With a stored number, the password row is shown and the number cannot be clicked. With
        // none, the password row is hidden and the red prompt opens phone binding when clicked.
        if (!TextUtils.isEmpty(PdcSpHelper.getString("phone_num", null))) {
            tvSelfPhone.setText(PdcSpHelper.getString("phone_num", null));
            llEditPwd.setVisibility(View.VISIBLE);
            tvSelfPhone.setClickable(false);
        } else {
            llEditPwd.setVisibility(View.GONE);
            if (TextUtils.isEmpty(PdcSpHelper.getString("phone_num", null))) {
                tvSelfPhone.setTextColor(Color.RED);
                tvSelfPhone.setText("绑定手机号");
                tvSelfPhone.setClickable(true);
            } else {
                tvSelfPhone.setClickable(false);
                tvSelfPhone.setText(PdcSpHelper.getString("phone_num", null));
            }
        }

        // Only a missing key falls back to the placeholder text; an empty stored signature shows
        // as blank.
        if (PdcSpHelper.getString("signture", null) == null) {
            tvSelfSignure.setText(R.string.profile_des_none);
        } else {
            tvSelfSignure.setText(PdcSpHelper.getString("signture", null));
        }
    }

    /**
     * One method serves all six clickable views by switching on the view id; the binder routes
     * each of their clicks here.
     */
    @OnClick({R.id.iv_user_self_img, R.id.rl_edit_name, R.id.rl_edit_signture, R.id.tv_self_phone, R.id.ll_edit_pwd, R.id.tv_self_gender})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_self_img:
                protraitPath = null;
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Runs only after all three permissions are granted. The callback shows
                        // the picked bitmap at once and uploads the scaled file as "pic".
                        PhotoTakerUtils.openTaker(getActivity(),(bitmap, path) -> {
                            protraitPath = path;
                            protraitPath = path;
                            ivUserSelfImg.setImageBitmap(bitmap);
                            RequestParams params = new RequestParams();
                            try {
                                params.put("pic", SysTools.scal(protraitPath));
                            } catch (FileNotFoundException e) {
                                // If the file cannot be read, the stack trace is printed and the
                                // request is still sent, just without the picture.
                                e.printStackTrace();
                            }
                            HttpUtil.getInstance().editUserInfo(params, handler);
                            return false;
                        });
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };

                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        )
                        .check();
                break;
            case R.id.rl_edit_name:
                // The nickname must be 1 to 8 characters and cannot be empty. The field starts
                // with the current label text.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_edit_name)
                        .content(R.string.action_edit_name_tips)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .inputRange(1, 8)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .input("请填写昵称", tvSelfUsername.getText(), false, (dialog, input) -> {
                            // The label changes before the server answers, and a 10008 error reply
                            // restores the cached nickname.
                            tvSelfUsername.setText(input.toString());
                            RequestParams param = new RequestParams();
                            param.put("nickname", input.toString());
                            HttpUtil.getInstance().editUserInfo(param,handler);
                        }).show();
                break;
            case R.id.tv_self_phone:
                // onActivityResult checks for request code 110 to refresh the phone label. The
                // "pos" extra of 6 is passed on to AccountActivity.
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                intent.putExtra("pos", 6);
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_edit_pwd:
                intent = new Intent(getContext(), EditPwdAct.class);
                startActivity(intent);
                break;
            case R.id.tv_self_gender:
                // Item 1 is preselected. Choosing item 0 sends gender "1" and any other item sends
                // "2", matching the two values layoutInit maps to fixed labels. Returning true
                // accepts the selection.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.action_choose_gender)
                        .items(R.array.gender)
                        .itemsCallbackSingleChoice(1, (dialog, view1, which, text) -> {
                            int gender;
                            if (which == 0) {
                                gender = 1;
                            }else {
                                gender = 2;
                            }
                            tvSelfGender.setText(text.toString());
                            RequestParams param = new RequestParams();
                            param.put("gender", ""+gender);
                            HttpUtil.getInstance().editUserInfo(param,handler);
                            return true;
                        })
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.rl_edit_signture:
                // The range allows up to 100 characters. The false argument to input keeps an
                // empty entry from being submitted.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.dialog_edit_signature)
                        .content(R.string.action_edit_signature_tips)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .inputRange(0, 100)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .input("请填写简介", tvSelfSignure.getText(), false, (dialog, input) -> {
                            tvSelfSignure.setText(input.toString());
                            RequestParams param = new RequestParams();
                            param.put("signature", input.toString());
                            HttpUtil.getInstance().editUserInfo(param,handler);
                        }).show();
                break;
        }
    }

    /**
     * Shared by every editUserInfo call in this fragment. The no-argument constructor binds it to
     * the looper of the thread that creates the fragment, so label updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // The reply object replaces the cached nickname, face, signature, role and
                    // gender. It does not touch the phone number, which stays as stored.
                    case 10007:
                        LoginResultInfo loginResultInfo = (LoginResultInfo) msg.obj;
                        PdcSpHelper.putString("nick_name", loginResultInfo.nickname);
                        PdcSpHelper.putString("face", loginResultInfo.face);
                        PdcSpHelper.putString("signture", loginResultInfo.signature);
                        PdcSpHelper.putString("role", loginResultInfo.role_type);
                        PdcSpHelper.putString("gender", loginResultInfo.gender);
                        // Broadcast so that other screens listening for this action can reload the
                        // avatar.
                        Intent in = new Intent("com.teldarel.ACTION_REFRESH_IMG");
                        getActivity().sendBroadcast(in);
                        CroutonUtil.showSuccessCrouton(getActivity(), "修改成功");
                        break;
                    case 10008:
                        String err = (String) msg.obj;
                        // Only the nickname label is rolled back. A rejected gender or signature
                        // keeps the text the user just picked until layoutInit runs again.
                        tvSelfUsername.setText(PdcSpHelper.getString("nick_name", null));
                        CroutonUtil.showCustomViewCrouton(getActivity(), err);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // the fragment may already be detached when the response arrives
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request code 110. The number is read back from
        // preferences, so the label shows whatever the binding activity left under "phone_num".
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            tvSelfPhone.setText(PdcSpHelper.getString("phone_num", null));
            tvSelfPhone.setClickable(false);
            tvSelfPhone.setTextColor(Color.parseColor("#999999"));
            llEditPwd.setVisibility(View.VISIBLE);
        }

    }
}
