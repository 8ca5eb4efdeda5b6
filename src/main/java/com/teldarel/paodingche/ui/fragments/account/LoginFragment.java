/*
 * Login screen that checks a phone number and password or runs WeChat authorization, then stores
 * the returned account data and opens the next screen. layoutInit ties theme changes to the login
 * button and makes a checkbox toggle password visibility; onClick dispatches taps on the four
 * bound views. Both login paths send their results to the shared handler, which switches on
 * msg.what. Its success cases write the same profile keys through PdcSpHelper, start a version
 * check that reports back to the same handler, and route to car setup or the main screen; code
 * 1118 starts the download service.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.teldarel.paodingche.support.listener.BaseTextWatcher;
import cn.teldarel.paodingche.support.service.DownLoadSQlService;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.LoginAuthResultInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.UpdateInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.ColorUtils;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.MD5EncodeUtil;
import com.teldarel.paodingche.utils.SysTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * 登录
 */

public class LoginFragment extends BaseFragment {


    /**
     * Package-visible rather than private because the binder assigns these fields directly and
     * nulls them again on unbind.
     */
    @BindView(R.id.edt_login_account)
    ClearEditText editAccount;
    @BindView(R.id.edt_login_pwd)
    ClearEditText editPassword;
    @BindView(R.id.cb_pwd_isVisiable)
    CheckBox cb_pwd_isVisiable;
    @BindView(R.id.btn_login)
    FancyButton btn_login;


    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // The keyboard is hidden when the screen is set up.
        DisplayUtil.hideKeyBoard(getActivity());

        // This is only a notice, and the screen still initialises offline; each login path repeats
        // the check before it sends anything.
        if (!SysTools.getInstance().isNetworkConnected()) {
            CroutonUtil.showCustomViewCrouton(getActivity(), "无网络或连接超时");
        }


        //监听主题变化
        LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
            // Guarded because unbind sets btn_login to null and this callback reaches the button
            // only through that field; the pressed colour is a lightened version of the theme
            // colour.
            if (btn_login != null) {
                btn_login.setBackgroundColor(ThemeManager.getThemeColor());
                btn_login.setFocusBackgroundColor(ColorUtils.lighten(ThemeManager.getThemeColor()));
            }
        });


        // Only the input-type variation changes between visible and hidden password;
        // TYPE_CLASS_TEXT is kept in both because a variation has no effect without its class.
        cb_pwd_isVisiable.setOnCheckedChangeListener((buttonView, isChecked) -> {


            if (isChecked) {
                //显示密码
                editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                //隐藏密码
                editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

        });

        editPassword.addTextChangedListener(new BaseTextWatcher() {

            @Override
            protected void afterChange(String s) {
                super.afterChange(s);
                // Clearing the field unchecks the box, and the checkbox listener above then hides
                // the password again, so newly typed text starts out masked.
                if (s.length() == 0) {
                    cb_pwd_isVisiable.setChecked(false);
                }
            }
        });


    }

    /**
     * 通过微信登录
     */
    private void doWeChatLogin() {


        // The WeChat path checks the network first and then whether the WeChat client is
        // installed, before any dialog is shown.
        if (!SysTools.getInstance().isNetworkConnected()) {
            CroutonUtil.showCustomViewCrouton(getActivity(), "无网络或连接超时");
        } else {
            if (PdcApplication.getInstance().umShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN))//判断有没有安装微信客户端
            {

                // Every callback in umAuthListener (complete, error, cancel) closes this dialog.
                showIndeterminateProgressDialog(false, "开始授权...", getActivity());
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                PdcApplication.getInstance().umShareAPI.doOauthVerify(getActivity(), share_media, umAuthListener);


            } else {
                CroutonUtil.showWarningCrouton(getActivity(), "请先安装微信客户端");
            }

        }

    }

    /**
     * Two stages: authorization first, then on success getPlatformInfo fetches the profile, and
     * its callback posts that profile to the server with handler as the receiver of the reply.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            hideDialog();

            PdcApplication.getInstance().umShareAPI.getPlatformInfo(getActivity(), share_media, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    // A second dialog covers the server sync; handler closes it as soon as any
                    // message arrives.
                    showIndeterminateProgressDialog(false, "同步中...", getActivity());

                    RequestParams requestParams = new RequestParams();
                    // Values come from the platform's profile map by key; Map.get yields null for
                    // any key the map lacks.
                    requestParams.put("unionid", map.get("unionid"));
                    requestParams.put("openid", map.get("openid"));
                    requestParams.put("nickname", map.get("nickname"));
                    requestParams.put("headimgurl", map.get("headimgurl"));
                    requestParams.put("sex", map.get("sex"));

                    HttpUtil.getInstance().DoWetchatLogin(requestParams, handler);


                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });

            // Shown right after the profile request is issued, without waiting for that request to
            // finish.
            CroutonUtil.showSuccessCrouton(getActivity(), "授权成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideDialog();
            CroutonUtil.showCustomViewCrouton(getActivity(), "授权失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideDialog();
            CroutonUtil.showWarningCrouton(getActivity(), "取消授权");


        }
    };

    /**
     * One method serves four views; the binder attaches it to each of them with debouncing, and
     * the view id selects the action.
     */
    @OnClick({R.id.tv_action_forget_pwd, R.id.tv_action_speed_registe, R.id.btn_login, R.id.iv_login_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:


                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String account = editAccount.getText().toString().trim();
                String pwd = editPassword.getText().toString().trim();


                // The pattern is matched even when the device is offline or the field is empty,
                // but the result is read only after the emptiness checks. The checks run in order
                // (network, empty account, empty password, phone format), and only the first
                // failure is shown.
                Matcher matcher_tel = Constants.pa_tel.matcher(account);
                Boolean b_tel = matcher_tel.matches();

                if (!SysTools.getInstance().isNetworkConnected()) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "无网络或连接超时");
                } else {
                    if (account.length() == 0) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "手机号码不能为空");
                    } else if (pwd.length() == 0) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "密码不能为空");
                    } else if (!b_tel) {
                        CroutonUtil.showCustomViewCrouton(getActivity(), "手机号码格式不正确");
                    } else {
                        doPhoneLogin(account, pwd);
                    }
                }


                break;
            case R.id.tv_action_speed_registe:

                // Mode 1 is passed for the register view and mode 2 for the forget-password view
                // below.
                AccountActivity.newInstance(getActivity(), 1);

                break;
            case R.id.tv_action_forget_pwd:

                AccountActivity.newInstance(getActivity(), 2);
                break;
            case R.id.iv_login_wechat:
                doWeChatLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 手机号登录
     */
    private void doPhoneLogin(String username, String pwd) {
        // The password goes out under loginpwd as the MD5 of its bytes in the platform default
        // charset; the dialog stays up until handler receives a reply.
        showIndeterminateProgressDialog(false, "登录中...", getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("loginname", username);
        requestParams.put("loginpwd", MD5EncodeUtil.MD5Encode(pwd.getBytes()));
        HttpUtil.getInstance().DoPhoneLogin(pwd,requestParams, handler);
    }


    /**
     * Receives every result from HttpUtil for both login paths and for the version check, on the
     * Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any exception here, such as a failed cast of msg.obj or a null getActivity() after
            // the fragment detaches, is logged and reported as a login failure if an activity
            // still exists.
            try {

                // Every message closes the progress dialog first, including the version-check
                // reply.
                hideDialog();


                switch (msg.what) {
                    case 10000://普通登录成功
                        // The push SDK is initialised on each successful login, in both the phone
                        // and the WeChat case.
                        JPushInterface.init(PdcApplication.getInstance());
                        LoginResultInfo loginResultInfo = (LoginResultInfo) msg.obj;

                        PdcSpHelper.putString("access_token2", loginResultInfo.access_token);
                        // isAuth records the login path, 0 here and 1 in the WeChat case; all
                        // other keys are the same in both cases, so later screens read one profile
                        // set.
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

                        // The check answers through this same handler, and an update arrives as
                        // 1118; that branch uses the application context, so it does not rely on
                        // the activity finished below.
                        HttpUtil.getInstance().checkVersion(handler);

                        // An ishavecar of 0 opens car setup with mode 0, and any other value opens
                        // the main screen; either way the host activity finishes, so back does not
                        // return to login.
                        if (loginResultInfo.ishavecar == 0) {//没添加车资料
                            CarActivity.newInstance(getActivity(), 0);
                            getActivity().finish();
                        } else {
                            MainAct.launchMain(getActivity());
                            getActivity().finish();
                        }

                        break;
                    case 10001:
                        // The error case carries a ready-to-show message string in obj.
                        String error = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), error);
                        break;
                    case 10007:  //微信登录
                        JPushInterface.init(PdcApplication.getInstance());
                        // Same storage, version check and routing as the phone case, but with the
                        // WeChat result type and isAuth set to 1.
                        LoginAuthResultInfo loginAuthResultInfo = (LoginAuthResultInfo) msg.obj;

                        PdcSpHelper.putString("access_token2", loginAuthResultInfo.access_token);
                        PdcSpHelper.putInt("isAuth", 1);
                        PdcSpHelper.putString("user_id", loginAuthResultInfo.uid);
                        PdcSpHelper.putString("face", loginAuthResultInfo.face);
                        PdcSpHelper.putString("gender", loginAuthResultInfo.gender);
                        PdcSpHelper.putString("nick_name", loginAuthResultInfo.nickname);
                        PdcSpHelper.putString("phone_num", loginAuthResultInfo.phone);
                        PdcSpHelper.putString("signture", loginAuthResultInfo.signature);
                        PdcSpHelper.putString("role", loginAuthResultInfo.role_id);
                        PdcSpHelper.putString("cashid", loginAuthResultInfo.companyid);
                        PdcSpHelper.putString("cashaccount", loginAuthResultInfo.company);
                        PdcSpHelper.putInt("hasCar", loginAuthResultInfo.ishavecar);
                        PdcSpHelper.putString("has_car", loginAuthResultInfo.validate);

                        HttpUtil.getInstance().checkVersion(handler);

                        if (loginAuthResultInfo.ishavecar == 0) {//没添加车资料
                            CarActivity.newInstance(getActivity(), 0);
                            getActivity().finish();
                        } else {
                            MainAct.launchMain(getActivity());
                            getActivity().finish();
                        }

                        break;
                    case 1118: //更新
                        UpdateInfo mUpdate = (UpdateInfo) msg.obj;
                        // The update info travels as the "info" extra, and the application context
                        // starts the download service independently of this screen.
                        Intent intent = new Intent(PdcApplication.getInstance(), DownLoadSQlService.class);
                        intent.putExtra("info", mUpdate);
                        PdcApplication.getInstance().startService(intent);

                        break;

                    case 10008:
                        // Nothing beyond closing the dialog is done for this code, and that
                        // already happened at the top.
                        hideDialog();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    CroutonUtil.showCustomViewCrouton(getActivity(), "登录失败");
                }
            }


        }
    };


}
