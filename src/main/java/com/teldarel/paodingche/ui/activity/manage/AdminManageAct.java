/*
 * Lets an administrator set a user's role and medals. init reads the user's id, current role and
 * medal ids from the intent, then asks the server for every role and medal. The shared handler
 * gets each reply and builds radio buttons and check boxes, preselected from those current values.
 * save sends the checked medals, but only once the medal list has arrived, and then the chosen
 * role. The role reply either closes the screen with RESULT_OK or shows the error.
 */
package com.teldarel.paodingche.ui.activity.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.MedalInfo;
import com.teldarel.paodingche.model.RoleInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * An administrator gives a user one of the roles and any of the medals the server offers. Extras:
 * "uid" the user, "roleId" the user's role, "medal" the user's medals (a list of
 * MedalInfo.ListEntity). Saving sets the result RESULT_OK and closes the screen.
 */
public class AdminManageAct extends BaseActivity {

    private RadioGroup rgRoles;
    private LinearLayout llMedals;

    private String uid;
    private String roleId;
    /**
     * The medal ids the user already holds; they are used only to precheck the boxes when the
     * medal list arrives.
     */
    private final Set<String> userMedals = new HashSet<>();
    /**
     * The boxes built by showMedals in list order, whose check state and id tags save reads.
     */
    private final ArrayList<CheckBox> medalBoxes = new ArrayList<>();
    /**
     * Stays false until the medal list is shown, so save does not send an empty id list before any
     * box could be checked.
     */
    private boolean medalsLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_manage;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("用户管理");
        rgRoles = (RadioGroup) findViewById(R.id.rg_manage_roles);
        llMedals = (LinearLayout) findViewById(R.id.ll_manage_medals);
        Button btnSave = (Button) findViewById(R.id.btn_manage_save);

        uid = getIntent().getStringExtra("uid");
        roleId = getIntent().getStringExtra("roleId");
        ArrayList<MedalInfo.ListEntity> medals =
                (ArrayList<MedalInfo.ListEntity>) getIntent().getSerializableExtra("medal");
        if (medals != null) {
            for (MedalInfo.ListEntity medal : medals) {
                userMedals.add(medal.getMedal_id());
            }
        }

        btnSave.setOnClickListener(v -> save());

        // The two requests run at the same time and can answer in either order, and handler routes
        // each reply by msg.what.
        HttpUtil.getInstance().getRoleList(handler, new RequestParams(), this);
        HttpUtil.getInstance().getMedalLsit(handler, new RequestParams(), this);
    }

    private void showRoles(RoleInfo roleInfo) {
        rgRoles.removeAllViews();
        for (int i = 0; i < roleInfo.list.size(); i++) {
            RoleInfo.ListEntity role = roleInfo.list.get(i);
            RadioButton button = new RadioButton(this);
            // Buttons get ids 1, 2, 3… by list position, so check() can select the user's role and
            // save can find the checked button by its id.
            button.setId(i + 1);
            button.setText(role.getRole_name());
            button.setTag(role.getRole_id());
            rgRoles.addView(button);
            // Roles are matched by id. A null role id, or a roleId extra that matches no role,
            // leaves no button checked, and save then refuses with a warning.
            if (role.getRole_id() != null && role.getRole_id().equals(roleId)) {
                rgRoles.check(button.getId());
            }
        }
    }

    private void showMedals(MedalInfo medalInfo) {
        llMedals.removeAllViews();
        medalBoxes.clear();
        medalsLoaded = true;
        for (MedalInfo.ListEntity medal : medalInfo.list) {
            CheckBox box = new CheckBox(this);
            box.setText(medal.getMedal_name());
            box.setTag(medal.getMedal_id());
            // For example, if the user holds {"3"}, only the box tagged "3" starts checked.
            box.setChecked(userMedals.contains(medal.getMedal_id()));
            llMedals.addView(box);
            medalBoxes.add(box);
        }
    }

    /**
     * Sends the checked medals (all of them, comma separated: the user keeps exactly these) and the
     * chosen role; the screen closes once the role is saved.
     */
    private void save() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, so no view is found and the
        // save stops here.
        View checked = rgRoles.findViewById(rgRoles.getCheckedRadioButtonId());
        if (checked == null) {
            CroutonUtil.showWarningCrouton(this, "请选择角色");
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (CheckBox box : medalBoxes) {
            if (box.isChecked()) {
                ids.add((String) box.getTag());
            }
        }
        RequestParams medalParams = new RequestParams();
        medalParams.put("uid", uid);
        // Boxes tagged "2" and "5" send medal_id "2,5", and no checked box sends an empty string.
        medalParams.put("medal_id", TextUtils.join(",", ids));
        // Before the medal list arrives there are no boxes, and sending then would pass an empty
        // list for the user.
        if (medalsLoaded) {
            HttpUtil.getInstance().giveMedal(medalParams, handler, this);
        }

        RequestParams roleParams = new RequestParams();
        roleParams.put("uid", uid);
        roleParams.put("role_id", (String) checked.getTag());
        // The dialog can't be cancelled, and only the role replies (10000, 10001) or the network
        // error (500) hide it.
        showIndeterminateProgressDialog(false, "正在保存...", this);
        HttpUtil.getInstance().saveRole(handler, roleParams);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // roles offered
                case 1003:
                    showRoles((RoleInfo) msg.obj);
                    break;
                // medals offered
                case 10007:
                    showMedals((MedalInfo) msg.obj);
                    break;
                // The server's message is shown without hiding the progress dialog or closing the
                // screen.
                case 10008:
                    CroutonUtil.showCustomViewCrouton(AdminManageAct.this, (String) msg.obj);
                    break;
                // role saved
                case 10000:
                    hideDialog();
                    CroutonUtil.showSuccessCrouton(AdminManageAct.this, "已保存");
                    // The result is set before finish so the screen that opened this one receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 10001:
                    hideDialog();
                    CroutonUtil.showCustomViewCrouton(AdminManageAct.this, (String) msg.obj);
                    break;
                // On a network error the dialog is hidden and the screen stays open, so save can
                // be pressed again.
                case 500:
                    hideDialog();
                    CroutonUtil.showCustomViewCrouton(AdminManageAct.this, getString(R.string.message_no_network));
                    break;
                default:
                    break;
            }
        }
    };
}
