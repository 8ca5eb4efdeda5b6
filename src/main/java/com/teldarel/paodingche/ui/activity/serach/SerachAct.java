/*
 * Search screen that reads a plate number from searchView and opens SerachResultAct with the
 * trimmed text in the extra "key" when the keyboard's search action or Enter is used.
 */
package com.teldarel.paodingche.ui.activity.serach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.activitys.serach.SerachResultAct;
import cn.teldarel.paodingche.ui.widgt.ClearEditText;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

public class SerachAct extends BaseActivity {

    @BindView(R.id.searchView)
    ClearEditText searchView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("搜索");
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            String searchStr = searchView.getText().toString().trim();
            // event is null for plain editor actions, so it is checked before its key code is
            // read.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Empty or space-only input shows a toast asking for a plate number and leaves the
                // keyboard open.
                if (TextUtils.isEmpty(searchStr)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    hideSoftKeyboard(searchView);
                    Intent intent = new Intent(SerachAct.this, SerachResultAct.class);
                    intent.putExtra("key", searchStr);
                    startActivity(intent);
                }
                // Returning true consumes the action so the editor skips its default handling; any
                // other action returns false and falls through to that handling.
                return true;
            } else {
                return false;
            }
        });

    }
}
