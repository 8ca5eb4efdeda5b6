/*
 * Shows a screen with a back button and a fixed title; its layout comes from getLayoutId, and it
 * has no logic of its own.
 */
package cn.teldarel.paodingche.ui.activitys.main;

import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

public class SystemMsgAct extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("系统消息");
    }
}
