/*
 * Lets the user request a cash withdrawal: the screen shows the stored payout method and account,
 * checks the amount typed in, and posts it through HttpUtil with the fragment's handler as
 * callback. layoutInit sets up the theme-colored title, the tip text and a watcher that clears
 * input errors. onClick validates the amount and sends the request. handler closes the progress
 * dialog and acts on the reply's code. The generated binder sets and clears the view fields.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.AppManager;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.FancyButton;

/**
 * 提现申请
 *
 */
public class SupplyFragment extends BaseFragment {


    @BindView(R.id.tv_supply_tips)
    TextView tvSupplyTips;
    @BindView(R.id.rl_supply_title)
    RelativeLayout rlSupplyTitle;
    @BindView(R.id.editAccount)
    EditText editAccount;
    @BindView(R.id.input_layout_account)
    TextInputLayout inputLayoutAccount;
    @BindView(R.id.btn_login)
    FancyButton btnLogin;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_supply;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Recolors the title bar with the current theme color each time the THEME preference
        // notifies it, and the null check skips this once the bindings are cleared.
        final LiveView supplyRoot = new LiveView() {
            @Override
            public void refresh(String key) {
                if (rlSupplyTitle != null) {
                    rlSupplyTitle.setBackgroundColor(ThemeManager.getThemeColor());
                }
            }
        };
        LiveViewManager.registerView(PdcPreference.THEME, this, supplyRoot);

        // Only a stored cashid of "1" shows Alipay, and any other value, including a missing one,
        // shows WeChat.
        if ("1".equals(PdcSpHelper.getString("cashid", null))) {
            tvSupplyTips.setText("收款方式:支付宝" + "   收款帐号:" + PdcSpHelper.getString("cashaccount", null));
        } else {
            tvSupplyTips.setText("收款方式:微信" + "     收款帐号:" + PdcSpHelper.getString("cashaccount", null));
        }
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even one that empties the field, removes the error that onClick set,
                // so the message stays only until the user types again.
                if (s.toString().trim().length() >= 0) {
                    inputLayoutAccount.setErrorEnabled(false);
                    inputLayoutAccount.setError("");
                }
            }
        });
    }


    @OnClick(R.id.btn_login)
    public void onClick() {


        // The trimmed input decides the branch. "" or spaces gives the empty-amount error. "abc"
        // parses to 0 and "-5" to -5, so both give the invalid-amount error. " 12.5 " passes.
        if (TextUtils.isEmpty(editAccount.getText().toString().trim())) {
            inputLayoutAccount.setErrorEnabled(true);
            inputLayoutAccount.setError("请输入提现金额");
        } else if (parseCash(editAccount.getText().toString().trim()) <= 0) {
            inputLayoutAccount.setErrorEnabled(true);
            inputLayoutAccount.setError("请正确输入提现金额");
        } else {
            // handler closes this dialog when the reply arrives, whatever code the reply carries.
            showIndeterminateProgressDialog(false, "提交中...", getActivity());
            RequestParams params = new RequestParams();
            // The trimmed text is sent as typed, not the parsed number, so "12.50" goes out as
            // "12.50".
            params.put("cash", editAccount.getText().toString().trim());
            HttpUtil.getInstance().supplyCash(params, handler);
        }


    }

    // Unparsable input counts as an invalid amount
    private static double parseCash(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Receives the supplyCash reply. hideDialog runs first, so the progress dialog closes for any
     * message. Any exception thrown while the message is handled, for example from a detached
     * activity, is logged instead of propagating.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                switch (msg.what) {
                    // Code 10000 shows a confirmation dialog. Its button broadcasts the
                    // SUPPLY_ACTION intent and then calls AppManager's finishActivity.
                    case 10000:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("提现申请已提交，等待处理");
                        builder.setTitle(R.string.remind);

                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        "com.teldarel.SUPPLY_ACTION");
                                getActivity().sendBroadcast(intent);
                                AppManager.getAppManager().finishActivity();
                            }
                        });
                        builder.create().show();
                        break;
                    case 10001:
                        // msg.obj must be a String here. A wrong type or a detached activity ends
                        // in the catch below.
                        String error = (String) msg.obj;
                        Snackbar.make(getActivity().findViewById(android.R.id.content), error,
                                Snackbar.LENGTH_SHORT).show();
                        break;

                }
            } catch (Exception e) {
                Log.e("SupplyFragment", "handleMessage failed", e);
            }
        }

        ;
    };

}
