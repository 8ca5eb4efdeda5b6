/*
 * Resets a forgotten password by phone: the user requests a verification code, types a new
 * password and the code, and submits. onClick validates the inputs and calls getCode or postPwd,
 * each of which shows a progress dialog and sends its request with the shared handler.
 * handleMessage hides that dialog and reacts to the reply code. On a code reply it stores the
 * received code in iDenTyCode and starts the 60-second TimeCount, which locks the code button. On
 * a reset reply it finishes the activity. layoutInit must run before any click, because it creates
 * the timer that the handler starts.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.support.listener.BaseTextWatcher;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.RegistResultInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.ColorUtils;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import java.util.regex.Matcher;

public class ForgetPwdFragment extends BaseFragment {


    @BindView(R.id.edt_forgetPwd_account)
    ClearEditText edtForgetPwdAccount;
    @BindView(R.id.edt_forgetPwd_pwd)
    ClearEditText edtForgetPwdPwd;
    @BindView(R.id.cb_pwd_isVisiable)
    CheckBox cbPwdIsVisiable;
    @BindView(R.id.edt_forgetPwd_vertify_code)
    ClearEditText edtForgetPwdVertifyCode;
    @BindView(R.id.tv_get_identify_code)
    TextView tvGetIdentifyCode;
    @BindView(R.id.btn_submit_forgetPwd)
    FancyButton btnSubmitForgetPwd;
    /**
     * Created in layoutInit, started by the handler when a code arrives, and cancelled and nulled
     * in onDestroy.
     */
    private TimeCount time;

    /**
     * Holds the code returned by the code request; 0 means no code has been received yet, which
     * disables the local comparison in onClick.
     */
    private int iDenTyCode = 0;

    public static ForgetPwdFragment newInstance() {
        ForgetPwdFragment resetPwdFragment = new ForgetPwdFragment();
        return resetPwdFragment;
    }


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Runs for 60000 ms with a tick every 1000 ms, so the first tick shows about 59999/1000 =
        // 59 seconds and the count falls by one each second.
        time = new TimeCount(60000, 1000);
         // Recolours the submit button whenever the theme preference changes; the null check
         // covers a callback arriving after the views have been unbound.
         LiveViewManager.registerView(PdcPreference.THEME,this,key->{
            if(btnSubmitForgetPwd!=null){
                btnSubmitForgetPwd.setBackgroundColor(ThemeManager.getThemeColor());
                btnSubmitForgetPwd.setFocusBackgroundColor(ColorUtils.lighten(ThemeManager.getThemeColor()));
            }
        });
        // Switches between visible and masked password input; TYPE_CLASS_TEXT is combined with
        // each variation because a variation alone does not make a complete input type.
        cbPwdIsVisiable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edtForgetPwdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
            } else {
                edtForgetPwdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });
        edtForgetPwdPwd.addTextChangedListener(new BaseTextWatcher() {
            @Override
            protected void afterChange(String s) {
                super.afterChange(s);
                // Emptying the field unchecks the box, which fires the listener above and returns
                // the field to masked input.
                if (s.length() == 0) {
                    cbPwdIsVisiable.setChecked(false);
                }
            }
        });
    }

    @OnClick({R.id.tv_get_identify_code, R.id.btn_submit_forgetPwd})
    public void onClick(View view) {
        //判断号码的合法性
        Matcher matcher_tel = Constants.pa_tel.matcher(edtForgetPwdAccount.getText().toString().trim());
        // Computed once for both buttons, since each of them requires a valid phone number first.
        Boolean b_tel = matcher_tel.matches();
        switch (view.getId()) {
            case R.id.tv_get_identify_code:
                if (!b_tel) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                    return;
                }
                // Passes the same trimmed number that the regex just accepted.
                getCode(edtForgetPwdAccount.getText().toString().trim());
                break;

            case R.id.btn_submit_forgetPwd:
                if (!b_tel) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                    return;
                }

                if (edtForgetPwdPwd.getText().toString().trim().length() < 6) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "密码不能少于6位");
                    return;
                }

                if (TextUtils.isEmpty(edtForgetPwdVertifyCode.getText().toString().trim())) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "验证码不能为空");
                    return;
                }

                // Only compared when a code has been received; while iDenTyCode is still 0,
                // whatever the user typed is sent on unchecked.
                if (iDenTyCode != 0 && iDenTyCode != Integer.parseInt(edtForgetPwdVertifyCode.getText().toString().trim())) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "验证码错误");
                    return;
                }
                if (TextUtils.isEmpty(edtForgetPwdPwd.getText().toString().trim())) {

                    CroutonUtil.showCustomViewCrouton(getActivity(), "密码不能为空");
                    return;
                }

                //开始重置密码
                postPwd(edtForgetPwdAccount.getText().toString().trim(), edtForgetPwdVertifyCode.getText().toString().trim(), edtForgetPwdPwd.getText().toString().trim());
                break;
        }
    }

    private void postPwd(String phone, String code, String pwd) {

        // The dialog stays up until handleMessage calls hideDialog for the reply.
        showIndeterminateProgressDialog(false, "重置中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("bindkey", code);
        // The password is sent as an MD5 hash, and the same hash fills both the new and the
        // confirm fields, so they always match.
        params.put("newpassword", MD5EncodeUtil.MD5Encode(pwd.getBytes()));
        params.put("confirmpwd", MD5EncodeUtil.MD5Encode(pwd.getBytes()));
        HttpUtil.getInstance().DoPostEditForgetPwd(params, handler);

    }

    private void getCode(String phone) {
        showIndeterminateProgressDialog(false, "获取中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("requesttype", "forgetpwd");
        // Replies arrive at the same handler as reset replies and are told apart by msg.what.
        HttpUtil.getInstance().DoGetIdentifyCode(params, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after the fragment is gone; nulling lets the
        // timer be collected.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after the views are unbound, so each update checks the field
            // for null first.
            if (tvGetIdentifyCode != null) {
                // Set again on every tick, keeping the code button unclickable for the whole
                // countdown.
                tvGetIdentifyCode.setClickable(false);
                tvGetIdentifyCode.setText((millisUntilFinished / 1000) + "秒");// 设置倒计时时间
            }
        }

        @Override
        public void onFinish() {
            if (tvGetIdentifyCode != null) {
                tvGetIdentifyCode.setClickable(true);//重新获得点击
                tvGetIdentifyCode.setText("重新获取");
            }


        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // Every reply, including unknown codes, first dismisses the progress dialog that
                // getCode or postPwd showed.
                hideDialog();
                switch (msg.what) {
                    // 重置密码成功
                    case 10000:
                        Toast.makeText(getActivity(), "重置成功，请用新密码登录", Toast.LENGTH_SHORT).show();
                        // Closes the whole hosting activity, not just this fragment, so the user
                        // returns to whatever screen launched it.
                        getActivity().finish();
                        break;

                    // 重置密码失败
                    case 10001:
                        String errorMsg = (String) msg.obj;
                        CroutonUtil.showWarningCrouton(getActivity(), errorMsg);
                        break;
                    // 验证码获取成功
                    case 10005:
                        RegistResultInfo registResultInfo = (RegistResultInfo) msg.obj;
                        iDenTyCode = registResultInfo.authcode;
                        // The countdown starts only after a code has actually been received, so a
                        // failed request leaves the button clickable.
                        time.start();
                        break;
                    // 验证码获取失败
                    case 10008:
                        String errorInfp = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), errorInfp);

                        break;
                }
            } catch (Exception e) {
                // Any failure in handling, such as a wrong object type in msg.obj, is logged here
                // instead of crashing. A generic message is shown only while the fragment is still
                // attached to an activity.
                e.printStackTrace();
                if (getActivity() != null) {
                    CroutonUtil.showWarningCrouton(getActivity(), "操作失败，请重试");
                }
            }
        }
    };
}
