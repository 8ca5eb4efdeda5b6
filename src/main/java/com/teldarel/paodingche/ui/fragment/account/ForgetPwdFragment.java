/*
 * Drives a password-reset form: the user asks for an SMS code for a phone number, then submits
 * that code with a new password typed twice. getCode and done share the same phone checks
 * (network, non-empty, eleven characters, pa_tel) before starting GetCodeTask or DoForgetTask.
 * GetCodeTask stores the returned authcode in sms_code and starts the 60-second TimeCount. done
 * only starts DoForgetTask when the typed code equals that stored value, which it then sends as
 * bindkey along with MD5 hashes of both passwords. Text watchers toggle the two buttons and the
 * single error line as fields change.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.MD5EncodeUtil;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.SystemUtils;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 忘记密码界面
 */
public class ForgetPwdFragment extends ABaseFragment{
    
    @ViewInject(id = R.id.et_forgetpwd_code)
    EditText et_code;
    @ViewInject(id = R.id.edit_new_pwd)
    EditText edit_new_pwd;
    @ViewInject(id = R.id.edit_new_pwd_again)
    EditText edit_new_pwd_again;
    @ViewInject(id = R.id.edit_register_phone)
    EditText et_phoneNum;
    @ViewInject(id = R.id.tv_register_error)
    TextView tv_register_error;
    /**
     * The click attribute names the public method btn_get_code, so renaming that method detaches
     * the button; the same holds for btn_done below.
     */
    @ViewInject(id = R.id.btn_get_forget_code,click = "btn_get_code")
    Button btn_get_code;
    @ViewInject(id = R.id.btn_to_forget,click = "btn_done")
    Button btn_to_forget;
    
    /**
     * Accepts 11 digits starting with 1 and then one of 3, 4, 5, 7 or 8: 13812345678 passes,
     * 12812345678 fails.
     */
    Pattern pa_tel = Pattern.compile("^(1[34578][0123456789])\\d{8}$");
    private TimeCount time;
    /**
     * Filled only by a successful GetCodeTask; while still empty, done rejects every code.
     */
    private String sms_code = "";
    
    public static ABaseFragment newInstance() {
        return new ForgetPwdFragment();
    }
    
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_forget_pwd;
    }
    
    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        
        // 60000 ms in total with a tick each 1000 ms, giving the one-minute resend lock on the
        // get-code button.
        time = new TimeCount(1000 * 60, 1000);
        
        et_phoneNum.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {
            }

            // The get-code button is enabled as soon as the phone field holds any text; clearing
            // it also hides the error line.
            public void afterTextChanged(Editable arg0) {
                if (arg0.toString().length() > 0) {
                    btn_get_code.setEnabled(true);
                } else {
                    tv_register_error.setVisibility(View.GONE);
                    btn_get_code.setEnabled(false);
                }
            }
        });
        
        edit_new_pwd.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Lengths 1 to 5 show the too-short error; an empty field or six or more
                // characters hides it.
                if(s.length()<6 && s.length()!=0){
                    tv_register_error.setVisibility(View.VISIBLE);
                    setError("密码太短");
                }else{
                    tv_register_error.setVisibility(View.GONE);
                }
            }
        });      
        
        edit_new_pwd_again.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                    // Runs only when the confirm field changes. The submit button is enabled once
                    // the code, new password and confirm fields are all non-blank after trimming.
                    if(et_code.getText().toString().trim().length()==0 || edit_new_pwd.getText().toString().trim().length()==0 ||
                            edit_new_pwd_again.getText().toString().trim().length()==0){
                        btn_to_forget.setEnabled(false);
                        tv_register_error.setVisibility(View.GONE);
                    }else{
                        btn_to_forget.setEnabled(true);
                    }
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending ticks from updating the button after its view is gone.
        if (time != null) {
            time.cancel();
        }
    }
    
    /**
     * A single error line is shared by all checks, so each new message replaces the last one.
     */
    private void setError(String error){
        tv_register_error.setVisibility(View.VISIBLE);
        tv_register_error.setText(error);
    }
    
    public void btn_get_code(View v){
        getCode();
    }
    
    public void btn_done(View v){
        done();
    }
    
    private void done() {
        // The match is computed before the checks below. It is only consulted after the network,
        // empty and length checks pass, so a wrong length reports the length error rather than the
        // format error.
        Matcher matcher_tel = pa_tel.matcher(et_phoneNum.getText().toString().trim());   
        Boolean b_tel = matcher_tel.matches(); 
        if (!SystemUtils.isHaveNetwork(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if ("".equals(et_phoneNum.getText().toString().trim())
                    || et_phoneNum.getText().toString().trim() == null) {
                setError("手机号不能为空");
            } else {
                
                // The length check comes before the pattern, so "1381234567" (10 digits) gets the
                // eleven-digit message.
                if(et_phoneNum.getText().toString().trim().length() != 11){
                    setError("请输入11位的手机号");
                }else if (!b_tel){
                    setError("手机号码格式不正确");
                }else if(et_code.getText().toString().trim().length()==0){
                    setError("验证码不能为空");
                }else if(!edit_new_pwd.getText().toString().trim().equals(edit_new_pwd_again.getText().toString().trim())){
                    setError("两次密码输入不一致");
                }else if(sms_code.equals(et_code.getText().toString()) && !"".equals(sms_code)){
                    new DoForgetTask().execute();
                }else{
                    setError("验证码错误");
                }
            }
        }
    }
    
    private void getCode(){
        // Same phone checks as done, without the code and password checks.
        Matcher matcher_tel = pa_tel.matcher(et_phoneNum.getText().toString().trim());   
        Boolean b_tel = matcher_tel.matches(); 
        if (!SystemUtils.isHaveNetwork(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if ("".equals(et_phoneNum.getText().toString().trim())
                    || et_phoneNum.getText().toString().trim() == null) {
                setError("手机号不能为空");
            } else {
                
                if(et_phoneNum.getText().toString().trim().length() != 11){
                    setError("请输入11位的手机号");
                }else if (!b_tel){
                    setError("手机号码格式不正确");
                }else{
                    new GetCodeTask().execute();
                }
            }
        }
    }
    
 // 忘记密码
    class DoForgetTask extends WorkTask<String, Integer, String[]> {
        
        @Override
        protected void onPrepare() {
            super.onPrepare();
            // The progress dialog and its views come from the base fragment and are cancelled
            // again in onSuccess.
            pd.show();
            pd.setContentView(pd_view);
            progress_title.setText(R.string.please_wait);
        }

        @Override
        public String[] workInBackground(String... params) throws TaskException {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("app_key", AppConfig.KEY);
            map.put("app_secret", AppConfig.SECRECT);
            // Unlike the checks in done, the phone number is sent untrimmed.
            map.put("mobile", et_phoneNum.getText().toString());
            map.put("bindkey", sms_code);//用以验证授权码
            // Both the password and its confirmation are sent as MD5 hashes of their raw,
            // untrimmed bytes.
            map.put("newpassword",MD5EncodeUtil.MD5Encode(edit_new_pwd.getText().toString().getBytes()));
            map.put("confirmpwd", MD5EncodeUtil.MD5Encode(edit_new_pwd_again.getText().toString().getBytes()));
            String[] newData = null;
            // Any exception is printed and swallowed, leaving newData null, which onSuccess
            // reports as a failed request.
            try {
                newData = NetUtil.getRequest(URLs.POST_FORGET_PWD, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newData;
        }
        
        @Override
        protected void onSuccess(String[] result) {
            super.onSuccess(result);
            pd.cancel();
            if (result == null) {
                setError("网络请求失败，请重试");
            }
            if (result != null) {
                // result[0] holds the status code as text; 200 closes the hosting activity, 10106
                // reports an unregistered number, and any other code only dismisses the dialog.
                if(Integer.toString(200).equals(result[0])){
                    Toast.makeText(getActivity(), "修改成功",
                            Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else if(Integer.toString(10106).equals(result[0])){//手机号未注册
                    setError("该手机号未注册");
                }
       
                
            }
        }
    
    }
    
    
 // 获取验证码
    class GetCodeTask extends WorkTask<String, Integer, String[]> {
        @Override
        protected void onPrepare() {
            super.onPrepare();
            pd.show();
            pd.setContentView(pd_view);
            progress_title.setText(R.string.please_wait);
        }

        @Override
        public String[] workInBackground(String... params) throws TaskException {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("app_key", AppConfig.KEY);
            map.put("app_secret", AppConfig.SECRECT);
            map.put("mobile", et_phoneNum.getText().toString());
            // The request type marks this code as one for a password reset.
            map.put("requesttype", "forgetpwd");
            String[] newData = null;
            try {
                newData = NetUtil.getRequest(URLs.GET_SMS_CODE, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newData;
        }
        
        @Override
        protected void onSuccess(String[] result) {
            super.onSuccess(result);
            pd.cancel();
            if (result == null) {
                setError("网络请求失败，请重试");
            }
            if (result != null) {
                // The timer starts before the body is parsed, so the button is locked for a minute
                // even if parsing fails.
                if(Integer.toString(200).equals(result[0])){
                    time.start();
                    Toast.makeText(getActivity(), "获取验证码成功",
                            Toast.LENGTH_SHORT).show();
                    try {
                        // The code is read from result[1] at result.authcode. If parsing throws,
                        // sms_code keeps its previous value, so done rejects the code while
                        // sms_code is still empty.
                        JSONObject jsonObject2 = new JSONObject(result[1]).getJSONObject("result");
                        sms_code = jsonObject2.getString("authcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Integer.toString(10106).equals(result[0])){//手机号未注册
                    setError("该手机号未注册");
                }
            }
        }
    }
    
    /* 定义一个倒计时的逻辑 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_code.setClickable(true);
            btn_get_code.setTextColor(Color.WHITE);
            btn_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_get_code.setClickable(false);
            btn_get_code.setTextColor(Color.WHITE);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
