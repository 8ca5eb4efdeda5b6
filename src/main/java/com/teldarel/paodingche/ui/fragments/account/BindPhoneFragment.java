/*
 * Lets a user bind a phone number, entering the number, a password and a verification code, with
 * one control to request the code and another to submit. onClick validates the inputs and
 * dispatches getCode or postRegist, both of which show a progress dialog and hand handler to
 * HttpUtil. handleMessage hides the dialog and branches on msg.what: it either keeps the returned
 * code in iDenTyCode and starts the 60-second TimeCount, or saves the returned profile through
 * PdcSpHelper and finishes the activity with RESULT_OK. Views must be bound before layoutInit,
 * which attaches listeners to them; onDestroy cancels the timer.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.support.listener.BaseTextWatcher;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.LoginAuthResultInfo;
import com.teldarel.paodingche.model.RegistResultInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.ColorUtils;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import java.util.regex.Matcher;

public class BindPhoneFragment extends BaseFragment {

    @BindView(R.id.edt_bind_account)
    ClearEditText edtBindAccount;
    @BindView(R.id.edt_bind_pwd)
    ClearEditText edtBindPwd;
    @BindView(R.id.cb_pwd_isVisiable)
    CheckBox cbPwdIsVisiable;
    @BindView(R.id.edt_bind_vertify_code)
    ClearEditText edtBindVertifyCode;
    @BindView(R.id.tv_get_identify_code)
    TextView tvGetIdentifyCode;
    @BindView(R.id.btn_submit_bind)
    FancyButton btnSubmitBind;


    /**
     * Countdown for the code-request control; created in layoutInit, started when a code reply
     * arrives, cancelled and nulled in onDestroy.
     */
    private TimeCount time;

    /**
     * Code from the last code reply; it stays 0 until one arrives, and while it is 0 the submit
     * check in onClick accepts any entered code.
     */
    private int iDenTyCode = 0;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        /**
         * 请求验证码的显示时间
         */
        time = new TimeCount(60000, 1000);

        // Re-applies the theme color, with a lightened shade for focus, to the submit button
        // whenever the THEME preference changes; the callback does nothing if btnSubmitBind is
        // null.
        LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
            if (btnSubmitBind != null) {
                btnSubmitBind.setFocusBackgroundColor(ColorUtils.lighten(ThemeManager.getThemeColor()));
                btnSubmitBind.setBackgroundColor(ThemeManager.getThemeColor());
            }
        });

        // setInputType replaces the whole input type, so TYPE_CLASS_TEXT is repeated with each
        // password variation when toggling between shown and masked.
        cbPwdIsVisiable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edtBindPwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                edtBindPwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        edtBindPwd.addTextChangedListener(new BaseTextWatcher() {

            @Override
            protected void afterChange(String s) {
                super.afterChange(s);
                // Emptying the password also unchecks the visibility box, which through the
                // listener above masks the field again.
                if (s.length() == 0) {
                    cbPwdIsVisiable.setChecked(false);
                }
            }
        });
    }

    @OnClick({
            R.id.tv_get_identify_code,
            R.id.btn_submit_bind
    })
    public void onClick(View view) {
        Matcher matcher_tel;
        Boolean b_tel;
        switch (view.getId()) {
            case R.id.tv_get_identify_code:
                // matches() requires the whole trimmed input to fit Constants.pa_tel, not just a
                // substring of it.
                matcher_tel = Constants.pa_tel.matcher(edtBindAccount.getText().toString().trim());
                b_tel = matcher_tel.matches();
                if (!b_tel) CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                else getCode(edtBindAccount.getText().toString().trim());
                break;
            case R.id.btn_submit_bind:
                matcher_tel = Constants.pa_tel.matcher(edtBindAccount.getText().toString().trim());
                b_tel = matcher_tel.matches();

                // Checks run in order: phone pattern, non-empty password, non-empty code, then
                // code equality. The first failure shows its message and stops, so at most one
                // message is shown per click.
                if (!b_tel) CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                else if (TextUtils.isEmpty(edtBindPwd.getText().toString().trim()))
                    CroutonUtil.showCustomViewCrouton(getActivity(), "密码不能为空");
                else if (TextUtils.isEmpty(edtBindVertifyCode.getText().toString().trim()))
                    CroutonUtil.showCustomViewCrouton(getActivity(), "验证码不能为空");
                else if (iDenTyCode == 0
                        || iDenTyCode == Integer.parseInt(edtBindVertifyCode.getText().toString().trim()))
                    postRegist(edtBindAccount.getText().toString().trim(),
                            edtBindPwd.getText().toString().trim(),
                            edtBindVertifyCode.getText().toString().trim());
                else CroutonUtil.showCustomViewCrouton(getActivity(), "验证码错误");
                break;
        }
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    private void getCode(String phone) {
        // The dialog stays up until handleMessage calls hideDialog on the reply.
        showIndeterminateProgressDialog(false, "获取中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("requesttype", "reg");
        HttpUtil.getInstance().DoGetIdentifyCode(params, handler);
    }

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param pwd   密码
     * @param code  验证码
     */
    private void postRegist(String phone, String pwd, final String code) {
        showIndeterminateProgressDialog(false, "绑定中...", getActivity());
        com.loopj.android.http.RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("bind_key", code);
        // The password field carries an MD5 digest of pwd's bytes in the default charset, while
        // the plain pwd is also passed to DoPostBindPhone.
        params.put("password", MD5EncodeUtil.MD5Encode(pwd.getBytes()));
        HttpUtil.getInstance().DoPostBindPhone(params, pwd, handler, getActivity());
    }

    @SuppressWarnings("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // hideDialog runs before the switch, so the dialog closes for every reply,
                // including what values with no case below.
                hideDialog();
                switch (msg.what) {
                    case 10007:
                        // For 10007 the payload is a LoginAuthResultInfo whose fields are copied
                        // to PdcSpHelper under fixed keys, with isAuth set to 1, before the
                        // activity returns RESULT_OK and finishes.
                        LoginAuthResultInfo loginResultInfo = (LoginAuthResultInfo) msg.obj;
                        PdcSpHelper.putString("access_token2", loginResultInfo.access_token);
                        PdcSpHelper.putInt("isAuth", 1);
                        PdcSpHelper.putString("user_id", loginResultInfo.uid);
                        PdcSpHelper.putString("face", loginResultInfo.face);
                        PdcSpHelper.putString("gender", loginResultInfo.gender);
                        PdcSpHelper.putString("nick_name", loginResultInfo.nickname);
                        PdcSpHelper.putString("phone_num", loginResultInfo.phone);
                        PdcSpHelper.putString("signture", loginResultInfo.signature);
                        PdcSpHelper.putString("role", loginResultInfo.role_id);
                        PdcSpHelper.putString("cashid", loginResultInfo.companyid);
                        PdcSpHelper.putString("cashaccount", loginResultInfo.company);
                        PdcSpHelper.putInt("hasCar", loginResultInfo.ishavecar);//是否有车辆认证
                        Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    case 10005:
                        RegistResultInfo registResultInfo = (RegistResultInfo) msg.obj;
                        // For 10005 the server's authcode is kept for the comparison in onClick,
                        // and the countdown starts, locking the code-request control.
                        iDenTyCode = registResultInfo.authcode;
                        time.start();
                        break;
                    // 10001 and 10008 both carry a String that is shown as a crouton.
                    case 10001: {
                        String errorInfp = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), errorInfp);
                        break;
                    }
                    case 10008: {
                        String errorMsg = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), errorMsg);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from running after the fragment is destroyed;
        // nulling stops a second cancel.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Each tick disables the code-request control and shows the whole seconds left; on finish it
     * re-enables the control with a retry label. Both callbacks check the view first because it
     * may already be unbound.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != tvGetIdentifyCode) {
                tvGetIdentifyCode.setClickable(false);
                // Integer division drops the remainder, so 59999 ms left shows as 59 and 1500 ms
                // shows as 1.
                tvGetIdentifyCode.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            if (null != tvGetIdentifyCode) {
                tvGetIdentifyCode.setClickable(true);
                tvGetIdentifyCode.setText("重新获取");
            }
        }
    }
}
