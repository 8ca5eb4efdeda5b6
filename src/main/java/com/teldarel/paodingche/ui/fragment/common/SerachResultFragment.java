/*
 * Search-result page that shows the pdc_result_list_fragment layout; newInstance places the result
 * object and the position in the fragment's arguments under "result_ob" and "intent_pos".
 */
package com.teldarel.paodingche.ui.fragment.common;

import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.io.Serializable;

/**
 * 搜索内容展示结果
 */
public class SerachResultFragment extends ABaseFragment {
	
	public static ABaseFragment newInstance(int position, Object result) {
		SerachResultFragment serachResultFragment = new SerachResultFragment();
		Bundle bundle = new Bundle();
		// The cast requires the result to implement Serializable, otherwise ClassCastException is
		// thrown here; a null result passes.
		bundle.putSerializable("result_ob", (Serializable) result);
		bundle.putInt("intent_pos",position);
		serachResultFragment.setArguments(bundle);
		return serachResultFragment;
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_result_list_fragment;
	}

}
