/*
 * Drives phone-number sign-up. The user requests an SMS code, then submits the phone number, the
 * code and an MD5 hash of the password. On success the returned profile is saved and the device is
 * registered for push and chat. Both network handlers post their results as messages to the shared
 * handle, and its handleMessage does all follow-up work. The chain runs in a fixed order: code
 * request, registration, alias setting and chat login, and finally message 120 opens the
 * completion dialog. The TimeCount timer locks the code button for sixty seconds after each
 * successful code request.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.DB.UserInfoDB;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.LoginResultInfo;
import com.teldarel.paodingche.support.bean.RegistResultInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.AppManager;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lisnter.SimpleTextWatcher;
import com.teldarel.paodingche.ui.activity.aboutCar.AuthCarAct;
import com.teldarel.paodingche.ui.activity.base.MainDataActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.MD5EncodeUtil;
import com.teldarel.paodingche.utils.UITool;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.MaterialDialog;

public class RegistFrament extends BaseFragment {
    public static RegistFrament newInstance() {
        return new RegistFrament();
    }

    @ViewInject(id = R.id.editRegistPhone)
    EditText editRegistPhone;
    @ViewInject(id = R.id.editRegistPwd)
    EditText editRegistPwd;
    @ViewInject(id = R.id.editVerifyCode)
    EditText editVerifyCode;
    @ViewInject(id = R.id.checkbox_re_pwd_isShow)
    CheckBox checkbox_re_pwd_isShow;
    @ViewInject(id = R.id.tv_regist_deal)
    TextView tv_regist_deal;
    /**
     * The click value names action_get_code as the method run when this button is tapped; the
     * sign-in button below is wired to action_regist the same way.
     */
    @ViewInject(id = R.id.btn_get_code, click = "action_get_code")
    Button btn_get_code;
    @ViewInject(id = R.id.phone_sign_in_button, click = "action_regist")
    Button phone_sign_in_button;


    /**
     * Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
     * A number whose second digit is 6 is rejected, and so is a 12-digit number.
     */
    Pattern pa_tel = Pattern
            .compile("^(1[34578][0123456789])\\d{8}$");

    /**
     * Built in layoutInit. Message 10003 calls start on it, so layoutInit must have run before any
     * code request succeeds.
     */
    private TimeCount time;


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        String registDeal="<font color='#999999'> 轻触上面的'确定'按钮，即表示你同意</font>";
        registDeal+="<font color='#3d99fe'> 《跑丁车协议》</font>";
        tv_regist_deal.setText(Html.fromHtml(registDeal));
        // Counts down for 60,000 ms with a tick every 1,000 ms, which gives the one-minute resend
        // lock shown on btn_get_code.
        time = new TimeCount(60000, 1000);
        // Checked shows the password in plain text; unchecked switches back to masked dots.
        checkbox_re_pwd_isShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editRegistPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editRegistPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // One watcher is shared by all three fields, so any keystroke re-checks every field. The
        // submit button is enabled only while phone, password and code are all non-blank after
        // trimming.
        SimpleTextWatcher enableWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (editRegistPhone.getText().toString().trim().length() > 0 && editRegistPwd.getText().toString().trim().length() > 0 && editVerifyCode.getText().toString().trim().length() > 0) {
                    phone_sign_in_button.setEnabled(true);
                } else {
                    phone_sign_in_button.setEnabled(false);
                }
            }
        };
        editRegistPhone.addTextChangedListener(enableWatcher);
        editRegistPwd.addTextChangedListener(enableWatcher);
        editVerifyCode.addTextChangedListener(enableWatcher);

    }


    /**
     * Runs the checks in order (network, empty phone, phone pattern, empty password) and shows the
     * first failure as an alert. Only when every check passes is getCode called, so a code is
     * never requested while the password field is blank.
     */
    public void action_get_code(View v) {
        Matcher matcher_tel = pa_tel.matcher(editRegistPhone.getText().toString().trim());
        Boolean b_tel = matcher_tel.matches();
        if (!HttpUtil.getInstance().isNetworkConnected()) {
            UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
        } else {
            if (editRegistPhone.getText().toString().trim().length() == 0) {
                UITool.showCrouton(getActivity(), "请输入手机号码", Style.ALERT);
            } else if (b_tel == false) {
                UITool.showCrouton(getActivity(), "请输入正确的手机号码", Style.ALERT);
            } else if (editRegistPwd.getText().toString().trim().length() == 0) {
                UITool.showCrouton(getActivity(), "请输入密码", Style.ALERT);
            } else {
                getCode(editRegistPhone.getText().toString().trim());
            }
        }

    }

    /**
     * Shares the handle with the what values 10003, 10004, -10003 and 120, so it must stay
     * distinct from all of them.
     */
    private static final int MSG_SET_ALIAS = 1001;


    /**
     * Repeats the code-request checks and adds a non-empty check on the verification code. The
     * wait dialog shown here is hidden later by the -10003 branch or by the loginChat callbacks,
     * not by this method.
     */
    public void action_regist(View v) {
        Matcher matcher_tel = pa_tel.matcher(editRegistPhone.getText().toString().trim());
        Boolean b_tel = matcher_tel.matches();
        if (!HttpUtil.getInstance().isNetworkConnected()) {
            UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
        } else {
            if (editRegistPhone.getText().toString().trim().length() == 0) {
                UITool.showCrouton(getActivity(), "请输入手机号码", Style.ALERT);
            } else if (b_tel == false) {
                UITool.showCrouton(getActivity(), "请输入正确的手机号码", Style.ALERT);
            } else if (editRegistPwd.getText().toString().trim().length() == 0) {
                UITool.showCrouton(getActivity(), "请输入密码", Style.ALERT);
            } else if (editVerifyCode.getText().toString().trim().length() == 0) {
                UITool.showCrouton(getActivity(), "请输入验证码", Style.ALERT);
            } else {
                showWaitDialog("注册中...");
                // The password is trimmed before hashing. The same trimmed hash is computed again
                // for the chat login in the 10004 branch, so both services receive an identical
                // credential.
                String[][] params = new String[][]{
                        {"mobile", editRegistPhone.getText().toString().trim()},
                        {"bind_key", editVerifyCode.getText().toString().trim()},
                        {"password", MD5EncodeUtil.MD5Encode(editRegistPwd.getText().toString().trim().getBytes())},};
                HttpUtil.getInstance().httpNormalPost(Configure.COMMIT_REGIST, params, registHandler);
            }

        }
    }


    /**
     * Parses the SMS-code response as RegistResultInfo. A success posts 10003 to start the
     * countdown, and an error posts -10003 with the numeric code as the message object.
     */
    private ResponseHandlerInterface smsHandler = new BaseJsonPaseHandler<RegistResultInfo>(new TypeToken<ResponseObject<RegistResultInfo>>() {
    }) {
        @Override
        protected Activity getActivity() {
            return RegistFrament.this.getActivity();
        }

        @Override
        protected void onSuccess(RegistResultInfo result) {
            UITool.sendMsg(10003, result, handle);
        }


        @Override
        protected void onResultError(int errorCode) {
            UITool.sendMsg(-10003, errorCode, handle);
        }
    };
    /**
     * Parses the registration response as LoginResultInfo and posts 10004 on success. Errors reuse
     * -10003, so registration and code-request failures share the same alert mapping.
     */
    private ResponseHandlerInterface registHandler = new BaseJsonPaseHandler<LoginResultInfo>(new TypeToken<ResponseObject<LoginResultInfo>>(){}) {
        @Override
        protected Activity getActivity() {
            return RegistFrament.this.getActivity();
        }

        @Override
        protected void onSuccess(LoginResultInfo result) {
            UITool.sendMsg(10004, result, handle);
        }
        @Override
        protected void onResultError(int errorCode) {
            UITool.sendMsg(-10003, errorCode, handle);
        }
    };
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Every follow-up after a network or chat callback happens in handleMessage, and
     * the alias retry re-enters through it as well.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10003:
                    hideWaitDialog();
                    // The countdown starts only on a successful request; a failed request leaves
                    // the button clickable right away.
                    time.start();
                    Toast.makeText(getActivity(), "获取成功", Toast.LENGTH_SHORT).show();
                    break;
                // This branch does not hide the wait dialog. It stays up until a loginChat
                // callback hides it, which covers the whole alias and chat setup.
                case 10004:
                    LoginResultInfo reSucces = (LoginResultInfo) msg.obj;
                    PrefKit.writeString(getActivity(),"access_token",reSucces.access_token);
                    // The new account is stored with isAuth set to 0, next to the profile fields
                    // taken from the response.
                    PrefKit.writeInt(getActivity(),"isAuth",0);
                    PrefKit.writeString(getActivity(), "user_id", reSucces.uid);
                    PrefKit.writeString(getActivity(), "face", reSucces.face);
                    PrefKit.writeString(getActivity(), "gender", reSucces.gender);
                    PrefKit.writeString(getActivity(), "nick_name", reSucces.nickname);
                    PrefKit.writeString(getActivity(), "phone_num", reSucces.phone);
                    PrefKit.writeString(getActivity(), "signture", reSucces.signature);
                    UserInfoDB.insertData(reSucces.uid,reSucces.nickname,reSucces.face,reSucces.phone);
                    // The alias is set by posting a message instead of calling the push library
                    // directly, so the first attempt and the timed retries in mAliasCallback go
                    // through the same case.
                    handle.sendMessage(handle.obtainMessage(MSG_SET_ALIAS, reSucces.uid));
                    // Chat login uses the server uid as the user name and the MD5 of the trimmed
                    // password, matching what was sent at registration.
                    loginChat(reSucces.uid, MD5EncodeUtil.MD5Encode(editRegistPwd.getText().toString().trim().getBytes()));
                    break;
                // Only 10104, 10102 and 102 produce an alert. Any other code just closes the wait
                // dialog with no message to the user.
                case -10003:
                    hideWaitDialog();
                    int code = (Integer) msg.obj;
                    if (code == 10104) {
                        UITool.showCrouton(getActivity(), "同一手机号验证码短信发送超出5条,请明天再试", Style.ALERT);
                    } else if (code == 10102) {
                        UITool.showCrouton(getActivity(), "该手机号码已注册", Style.ALERT);

                    } else if (code == 102) {
                        UITool.showCrouton(getActivity(), "验证码错误", Style.ALERT);
                    }
                    break;
                // Registers the uid as the push alias with null tags, then resumes push delivery
                // if it had been stopped.
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(PdcApplication.getInstance(), (String) msg.obj, null, mAliasCallback);
                    if (JPushInterface.isPushStopped(PdcApplication.getInstance())) {
                        JPushInterface.resumePush(PdcApplication.getInstance());
                    }
                    break;
                // The dialog cannot be dismissed by a back press or an outside touch, so the user
                // has to pick a button. Cancel launches the main screen; confirm opens AuthCarAct
                // with from set to 1. Both then call finishAllActivity on AppManager.
                case 120:
                    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_regist_donecusview, true).build();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    Button btn_cancle_share = (Button) dialog.getCustomView().findViewById(R.id.btn_cancle_share);
                    Button btn_sure_share = (Button) dialog.getCustomView().findViewById(R.id.btn_sure_share);
                    btn_cancle_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            MainDataActivity.launchMain(getActivity());
                            AppManager.getAppManager().finishAllActivity();
                        }
                    });
                    btn_sure_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AuthCarAct.class);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                            AppManager.getAppManager().finishAllActivity();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };


    /**
     * Only result code 6002 gets a reaction; every other code, success included, is ignored. The
     * retry carries the alias the library reported back, so a repeated failure keeps rescheduling
     * itself once a minute while the network stays up.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // Setting the alias timed out; retry in a minute if the network is up
                    if (HttpUtil.getInstance().isNetworkConnected()) {
                        handle.sendMessageDelayed(handle.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
            }

        }

    };

    /**
     * Locks btn_get_code and shows the remaining seconds while counting down, then unlocks it with
     * a resend label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            btn_get_code.setTextColor(0xffffffff);
            // Integer division truncates the remaining time: 45,300 ms left shows as 45秒.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Clicks are allowed again only here, so a new code cannot be requested before the
            // full minute has passed.
            btn_get_code.setClickable(true);
            btn_get_code.setTextColor(0xffffffff);
            btn_get_code.setText("重新获取");
        }
    }

    /**
     * Sends a GET with the phone number and requesttype "reg"; the reply arrives through
     * smsHandler. The wait dialog shown here is closed by the 10003 or -10003 branch.
     */
    private void getCode(String phone) {
        showWaitDialog("获取中...");
        String[][] pamrsm = new String[][]{
                {"mobile", phone},
                {"requesttype", "reg"}
        };
        HttpUtil.getInstance().httpNormalGet(Configure.GET_SMS_CODE, pamrsm, smsHandler);
    }

    /**
     * Both the success and the error path hide the wait dialog and post what 120. Sign-up
     * therefore ends with the completion dialog even when chat login fails; onProgress does
     * nothing.
     */
    private void loginChat(String userId, String password) {
        EMChatManager.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                hideWaitDialog();
                Message ms = new Message();
                ms.what = 120;
                handle.sendMessage(ms);
            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                hideWaitDialog();
                handle.sendEmptyMessage(120);
            }
        });
    }


}
