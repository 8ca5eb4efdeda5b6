/*
 * Declares an activity whose creation step only delegates to BaseActivity, adding no views or
 * behavior.
 */
package com.teldarel.paodingche.ui.activity.weibo;

import android.os.Bundle;

import com.teldarel.paodingche.ui.activity.base.BaseActivity;

public class WeiboAct extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
