/*
 * Changes the user's password from the save item in the options menu. layoutInit turns the menu
 * on, and onOptionsItemSelected calls postData for that item. postData validates the three fields
 * and sends the request through HttpUtil.editUserInfo with handler. handleMessage hides the
 * progress dialog and then either reports success and calls SysTools.exitApp with the stored
 * isAuth value, or shows the returned error.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.MD5EncodeUtil;
import com.teldarel.paodingche.utils.SysTools;

/**
 * 修改密码
 */

public class EditPwdFragment extends BaseFragment {

    @BindView(R.id.et_edit_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.et_edit_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_edit_new_pwd_again)
    EditText et_new_pwd_again;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_edit_pwd;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_pic) {
            postData();
        }
        // The super result is returned even after save is handled, so whether the item counts as
        // consumed is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void postData() {
        // Checks stop at the first failure: old empty, new empty, new shorter than 6, then
        // mismatch. length counts untrimmed characters, so "12345 " passes the 6 check.
        if (et_old_pwd.length() == 0) {
            CroutonUtil.showWarningCrouton(getActivity(), "请输入原始密码");
            return;
        }
        if (et_new_pwd.length() == 0) {
            CroutonUtil.showWarningCrouton(getActivity(), "请输入新密码");
            return;
        }
        if (et_new_pwd.length() < 6) {
            CroutonUtil.showWarningCrouton(getActivity(), "密码不能少于6位");
            return;
        }
        if (!et_new_pwd_again.getText().toString().equals(et_new_pwd.getText().toString())) {
            CroutonUtil.showWarningCrouton(getActivity(), "密码不一致");
            return;
        }
        showIndeterminateProgressDialog(false, "修改中...", getActivity());
        RequestParams params = new RequestParams();

        // The old password goes as trimmed text, while the new one goes as an MD5 digest of its
        // untrimmed bytes.
        params.put("oldpassword", et_old_pwd.getText().toString().trim());
        params.put("newpassword", MD5EncodeUtil.MD5Encode(et_new_pwd.getText().toString().getBytes()));
        HttpUtil.getInstance().editUserInfo(params, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                switch (msg.what) {
                    case 10007:
                        CroutonUtil.showSuccessCrouton(getActivity(), "修改成功");
                        // isAuth reads 0 if never stored; BindPhoneFragment stores 1 after a
                        // successful bind.
                        int loginType = PdcSpHelper.getInt("isAuth", 0);
                        SysTools.exitApp(getActivity(), loginType);
                        break;
                    case 10008:
                        String error = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), error);
                        break;
                }
            } catch (Exception e) {
                // Errors in a branch, such as a failed cast of msg.obj, are printed and the reply
                // is otherwise dropped.
                e.printStackTrace();
            }
        }
    };
}
