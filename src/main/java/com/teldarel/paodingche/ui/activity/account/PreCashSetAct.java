/*
 * Screen for binding a withdrawal account: the user picks one of two payout methods by checkbox,
 * types an account name and taps save. The checkbox listeners keep supplyType at the code of the
 * last box checked and uncheck the other box. onClick validates the choice and the account, shows
 * a progress dialog, and passes both to HttpUtil.saveAccount along with handler. The handler
 * closes the dialog and, on success, stores the returned values through PdcSpHelper under cashid
 * and cashaccount before opening AccountActivity.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.SupplyInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.widgt.SmoothCheckBox;

/**
 * 绑定提现账号
 */
public class PreCashSetAct extends BaseActivity {

    @BindView(R.id.checkBox_wetchat)
    SmoothCheckBox checkBoxWetchat;
    @BindView(R.id.checkBox_alipay)
    SmoothCheckBox checkBoxAlipay;
    @BindView(R.id.editAccount)
    EditText editAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout inputLayoutAccount;

    /**
     * Sent as accountitemid: the alipay box sets 1 and the wechat box sets 2, and unchecking a box
     * leaves the last value in place.
     */
    private String supplyType = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_cash_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("绑定提现账号");
        // Checking one box unchecks the other, so at most one method is chosen; the unchecked
        // branch does nothing, which is why onClick checks the boxes rather than supplyType.
        checkBoxAlipay.setOnCheckedChangeListener((checkBox, isChecked) -> {
            if (isChecked) {
                supplyType = "1";
                checkBoxWetchat.setChecked(false);
            }
        });

        checkBoxWetchat.setOnCheckedChangeListener((checkBox, isChecked) -> {
            if (isChecked) {
                supplyType = "2";
                checkBoxAlipay.setChecked(false);
            }
        });
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test holds for any text, so the error is cleared after every edit,
                // including one that empties the field.
                if (s.toString().trim().length() >= 0) {
                    inputLayoutAccount.setErrorEnabled(false);
                    inputLayoutAccount.setError("");
                }
            }
        });

    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Rejects the save when neither box is ticked and shows a message asking the user to
        // choose a withdrawal method.
        if ((!checkBoxAlipay.isChecked()) && (!checkBoxWetchat.isChecked())) {
            Snackbar.make(findViewById(android.R.id.content), "请选择提现方式", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Input made only of spaces counts as empty; the error appears on the TextInputLayout and
        // the text watcher clears it on the next edit.
        if (TextUtils.isEmpty(editAccount.getText().toString().trim())) {
            inputLayoutAccount.setErrorEnabled(true);
            inputLayoutAccount.setError("请输入提现账号");
            return;
        }
        // The dialog is closed only in the handler, whichever message code arrives.
        showIndeterminateProgressDialog(false, "保存中...", this);
        RequestParams params = new RequestParams();
        params.put("accountitemid", supplyType);
        params.put("accountname", editAccount.getText().toString().trim());
        HttpUtil.getInstance().saveAccount(params, handler);

    }

    /**
     * Created in a field initializer, so it runs on the activity's main thread, and its view calls
     * are allowed there. A msg.what of 10000 carries a SupplyInfo in msg.obj; 10001 shows a
     * save-failed message; any other code only closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                switch (msg.what) {
                    case 10000:
                        SupplyInfo supplyInfo = (SupplyInfo) msg.obj;
                        // accountitemid is turned into text with + "" because putString stores a
                        // string.
                        PdcSpHelper.putString("cashid", supplyInfo.accountitemid + "");
                        PdcSpHelper.putString("cashaccount", supplyInfo.accountname);
                        AccountActivity.newInstance(PreCashSetAct.this, 5);
                        break;
                    case 10001:
                        Snackbar.make(findViewById(android.R.id.content), "保存失败", Snackbar.LENGTH_SHORT).show();
                        break;

                }
            } catch (Exception e) {
            }
        }
    };

}
