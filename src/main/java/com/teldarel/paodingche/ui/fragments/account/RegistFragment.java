/*
 * Runs the phone-number registration screen. onClick validates the form and sends a code request
 * or a registration request through HttpUtil, and each reply comes back as a Message on the shared
 * handler. When a code reply arrives, the handler stores the returned authcode and starts a
 * 60-second TimeCount that blocks re-requesting. When registration succeeds, it saves the login
 * fields through PdcSpHelper, asks for a version check, opens CarActivity and finishes the host
 * activity. A later version reply starts DownLoadSQlService through the saved application context,
 * and onDestroy stops any running countdown.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.support.listener.BaseTextWatcher;
import cn.teldarel.paodingche.support.service.DownLoadSQlService;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.RegistResultInfo;
import com.teldarel.paodingche.model.UpdateInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.ColorUtils;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import java.util.regex.Matcher;

public class RegistFragment extends BaseFragment {
    @BindView(R.id.edt_regist_account)
    ClearEditText editAccount;
    @BindView(R.id.edt_regist_pwd)
    ClearEditText editPassword;

    @BindView(R.id.edt_regist_vertify_code)
    ClearEditText editCode;

    @BindView(R.id.tv_get_identify_code)
    TextView tvGetIdentifyCode;

    @BindView(R.id.btn_submit_regist)
    FancyButton btn_submit_regist;
    @BindView(R.id.cb_pwd_isVisiable)
    CheckBox cb_pwd_isVisiable;
    /**
     * The current resend countdown; null until the first code reply and again after onDestroy.
     */
    private TimeCount time;
    /**
     * Set only in the successful-registration branch, before checkVersion, so the later version
     * reply can start a service after the activity has finished.
     */
    private Context appContext;
    // Verification code returned by the server; 0 until one has been received
    private int iDenTyCode = 0;

    public static RegistFragment newInstance() {
        return new RegistFragment();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);

        // The null check skips recoloring when the button field is not bound; the pressed color is
        // a lightened form of the theme color.
        LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
            if (btn_submit_regist != null) {
                btn_submit_regist.setBackgroundColor(ThemeManager.getThemeColor());
                btn_submit_regist.setFocusBackgroundColor(ColorUtils.lighten(ThemeManager.getThemeColor()));
            }
        });

        // Both input types keep TYPE_CLASS_TEXT and differ only in whether the password is shown
        // or masked.
        cb_pwd_isVisiable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Clearing the password unchecks the box, and through the listener above that masks the
        // field again, so a new password always starts hidden.
        editPassword.addTextChangedListener(new BaseTextWatcher() {
            @Override
            protected void afterChange(String s) {
                super.afterChange(s);
                if (s.length() == 0) cb_pwd_isVisiable.setChecked(false);
            }
        });
    }

    @OnClick({R.id.tv_regist_deal, R.id.tv_get_identify_code, R.id.btn_submit_regist})
    public void onClick(View v) {
        // The whole trimmed account text must match Constants.pa_tel; the result is computed once,
        // though the agreement branch ignores it.
        Matcher matcher_tel = Constants.pa_tel.matcher(editAccount.getText().toString().trim());
        Boolean b_tel = matcher_tel.matches();
        switch (v.getId()) {

            case R.id.tv_regist_deal:
                AdInfo.AdlistBean.AdBean adInfo = new AdInfo.AdlistBean.AdBean();
                adInfo.setAdname("示例应用用户协议");
                adInfo.setClickurl("http://www.app.example/privace.html");
                BrowserActivity.launch(getActivity(), adInfo);
                break;
            case R.id.tv_get_identify_code:
                if (!b_tel)
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                else
                    getCode(editAccount.getText().toString().trim());
                break;
            case R.id.btn_submit_regist:
                // Checks run in this order: phone, password, code presence, then code value. Each
                // failed check shows a message and breaks out of the switch, so postRegist is
                // skipped.
                if (!b_tel) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请输入正确手机号码");
                } else {
                    if (TextUtils.isEmpty(editPassword.getText().toString().trim())) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "密码不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "验证码不能为空");
                        break;
                    }
                    // A value of 0 means no code reply has been received yet, so the local
                    // comparison is skipped. For example, if the server returned 4821, typing 4821
                    // passes and 4820 shows the error.
                    if (iDenTyCode != 0 && iDenTyCode != Integer.parseInt(editCode.getText().toString().trim())) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "验证码错误");
                        break;
                    }
                    postRegist(editAccount.getText().toString().trim(), editCode.getText().toString().trim(), editPassword.getText().toString().trim());
                }
                break;
        }
    }

    private void getCode(String phone) {
        // The dialog is dismissed by hideDialog at the top of the handler when any reply message
        // arrives.
        showIndeterminateProgressDialog(false, "获取中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("requesttype", "reg");
        HttpUtil.getInstance().DoGetIdentifyCode(params, handler);
    }

    private void postRegist(String phone, String code, String password) {
        showIndeterminateProgressDialog(false, "注册中...", getActivity());
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("bind_key", code);
        // Only the MD5 digest of the password's bytes goes into the request parameters; the plain
        // password is passed separately to DoPostRegist.
        params.put("password", MD5EncodeUtil.MD5Encode(password.getBytes()));
        HttpUtil.getInstance().DoPostRegist(params, password, handler);
    }

    /**
     * Disables the code button while it counts down and re-enables it when the countdown finishes.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // unbind nulls this field, so ticks that arrive after the view is gone do nothing.
            if (tvGetIdentifyCode == null) return;
            tvGetIdentifyCode.setClickable(false);
            // Integer division truncates, so 59400 ms shows as 59.
            tvGetIdentifyCode.setText(millisUntilFinished / 1000 + "秒");
        }

        //事件：时间结束
        public void onFinish() {
            if (tvGetIdentifyCode == null) return;
            tvGetIdentifyCode.setClickable(true);
            tvGetIdentifyCode.setText("重新获取");
        }
    }

    /**
     * Every HttpUtil call in this fragment reports to this one handler; msg.what selects how
     * msg.obj is cast and used.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Runs before the dispatch so the progress dialog closes on any reply, success or
                // error.
                hideDialog();
                switch (msg.what) {
                    case 10005:
                        RegistResultInfo registResultInfo = (RegistResultInfo) msg.obj;
                        // Kept for the local check in onClick before registration is posted.
                        iDenTyCode = registResultInfo.authcode;
                        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                        time.start();//开始计时
                        break;
                    case 10008:
                        String errorInfp = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), errorInfp);
                        break;
                    case 10000:
                        LoginResultInfo loginResultInfo = (LoginResultInfo) msg.obj;

                        // Persists the login result so the session starts without a separate
                        // login; isAuth is always reset to 0 here.
                        PdcSpHelper.putString("access_token2", loginResultInfo.access_token);
                        PdcSpHelper.putInt("isAuth", 0);
                        PdcSpHelper.putString("user_id", loginResultInfo.uid);
                        PdcSpHelper.putString("face", loginResultInfo.face);
                        PdcSpHelper.putString("gender", loginResultInfo.gender);
                        PdcSpHelper.putString("nick_name", loginResultInfo.nickname);
                        PdcSpHelper.putString("phone_num", loginResultInfo.phone);
                        PdcSpHelper.putString("signture", loginResultInfo.signature);
                        PdcSpHelper.putString("role", loginResultInfo.role_id);
                        PdcSpHelper.putString("cashid", loginResultInfo.companyid);
                        PdcSpHelper.putString("cashaccount", loginResultInfo.company);
                        PdcSpHelper.putInt("hasCar", loginResultInfo.ishavecar);
                        PdcSpHelper.putString("has_car", loginResultInfo.validate);
                        // Taken before finish() so the context stays usable for the version reply.
                        appContext = getActivity().getApplicationContext();
                        HttpUtil.getInstance().checkVersion(handler);
                        CarActivity.newInstance(getActivity(), 0);
                        getActivity().finish();
                        break;
                    case 10001:
                        String error = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), error);
                        break;
                    case 1118:
                        UpdateInfo mUpdate = (UpdateInfo) msg.obj;
                        Intent intent = new Intent(appContext, DownLoadSQlService.class);
                        intent.putExtra("info", mUpdate);
                        appContext.startService(intent);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel() stops further callbacks without calling onFinish, so onFinish is called
        // directly to restore the button text; it returns early if the view is already unbound.
        if (null != time) {
            time.cancel();
            time.onFinish();
            time = null;
        }
    }
}
