/*
 * Settings screen that copies four chat message flags from the ChatHelper model into switches and
 * writes each toggle back to that model. init sets the switches from the model before attaching
 * change listeners, so the initial setChecked calls do not write back. One onClick handles four
 * rows: it opens an about page in BrowserActivity, starts an update check, asks before logging
 * out, or shows the theme color picker. The root background follows the theme through a
 * LiveViewManager registration made in init.
 */
package com.teldarel.paodingche.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.support.chat.ChatHelper;
import com.teldarel.paodingche.support.chat.model.ChatModel;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.lib.UpdateManager;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.widgt.PDCSwitch;
import com.teldarel.paodingche.ui.widgt.PDCTextView;
import com.teldarel.paodingche.utils.SysTools;

public class SettingActivity extends BaseActivity {

    private EMOptions chatOptions;//环信聊天设置项
    private ChatModel settingsModel;

    private final static int RETAIN_TIME = 48 * 3600 * 1000;//48小时
    /**
     * These fields are package-visible because the view binder assigns them directly; they are
     * null again after unbinding.
     */
    @BindView(R.id.rl_check_theme)
    PDCTextView rlCheckTheme;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.notice_switch)
    PDCSwitch noticeSwitch;
    @BindView(R.id.voice_switch)
    PDCSwitch voiceSwitch;
    @BindView(R.id.shake_switch)
    PDCSwitch shakeSwitch;
    @BindView(R.id.play_switch)
    PDCSwitch playSwitch;
    @BindView(R.id.tv_about_running)
    PDCTextView tvAboutRunning;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Repaints root whenever the BACKGROUND preference is signalled for this activity; the
        // lambda ignores its argument and reads the current color from ThemeManager.
        LiveViewManager.registerView(PdcPreference.BACKGROUND, SettingActivity.this, k -> {
            root.setBackgroundColor(ThemeManager.getBackgroundColor());
        });

        setTitle("设置");
        showBackButton(true);
        // Prefixes the version name, so a name of 1.2 is shown as v1.2.
        tvCurrentVersion.setText("v" + SysTools.getCurVersionName(this));
        // settingsModel must be set before the switches below read it and the listeners write to
        // it.
        settingsModel = ChatHelper.getInstance().getModel();
        chatOptions = EMClient.getInstance().getOptions();
        // 消息提示
        if (settingsModel.getSettingMsgNotification()) {
            // Each switch starts from the stored model value; no listener is attached yet, so this
            // does not write back to the model.
            noticeSwitch.setChecked(true);
        } else {
            noticeSwitch.setChecked(false);
        }

        // 声音
        if (settingsModel.getSettingMsgSound()) {
            voiceSwitch.setChecked(true);
        } else {
            voiceSwitch.setChecked(false);
        }

        // 震动
        if (settingsModel.getSettingMsgVibrate()) {
            shakeSwitch.setChecked(true);
        } else {
            shakeSwitch.setChecked(false);
        }

        // 使用扬声器
        if (settingsModel.getSettingMsgSpeaker()) {
            playSwitch.setChecked(true);
        } else {
            playSwitch.setChecked(false);
        }

        // From here on every change, including a programmatic setChecked, writes isChecked
        // straight into the model.
        noticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsModel.setSettingMsgNotification(true);
            } else {
                settingsModel.setSettingMsgNotification(false);
            }
        });

        // Same two-way pattern for the message sound flag.
        voiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsModel.setSettingMsgSound(true);
            } else {
                settingsModel.setSettingMsgSound(false);
            }
        });

        // Vibrate flag follows the same pattern.
        shakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsModel.setSettingMsgVibrate(true);
            } else {
                settingsModel.setSettingMsgVibrate(false);
            }
        });

        // Speaker playback flag follows the same pattern.
        playSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsModel.setSettingMsgSpeaker(true);
            } else {
                settingsModel.setSettingMsgSpeaker(false);
            }
        });
    }

    /**
     * All four ids reach this method through the binder's debouncing listeners; any id that no
     * case matches is ignored.
     */
    @OnClick({R.id.rl_check_theme, R.id.tv_about_running, R.id.tv_check_version, R.id.tv_exit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_about_running://关于
                // The ad bean serves only to carry the page title and URL that
                // BrowserActivity.launch opens.
                AdInfo.AdlistBean.AdBean m = new AdInfo.AdlistBean.AdBean();
                m.setAdname("关于跑丁车");
                m.setClickurl("http://www.carapp.example");
                BrowserActivity.launch(this, m);
                break;
            case R.id.tv_check_version://检查更新
                // Runs the update check with this activity as its context.
                UpdateManager.getUpdateManager().checkAppUpdate(this, true);
                break;
            case R.id.tv_exit_login:
                // Logout happens only in the positive-button callback; the cancel button just
                // closes the dialog.
                new MaterialDialog.Builder(this).title(R.string.dig_title_notice).content(R.string.exit_login_remind).positiveText(R.string.confirm).negativeText(R.string.cancel).onPositive((dialog, which) -> {
                    // isAuth defaults to 0 when it has never been stored, and that value goes to
                    // exitApp as the login type.
                    int loginType = PdcSpHelper.getInt("isAuth", 0);
                    SysTools.exitApp(this, loginType);
                }).show();
                break;
            case R.id.rl_check_theme:
                // ThemeManager shows the color picker dialog with this activity as its context.
                ThemeManager.showColorPickerDialog(this);
                break;
        }
    }
}
