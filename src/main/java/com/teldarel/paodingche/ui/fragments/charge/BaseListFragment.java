package com.teldarel.paodingche.ui.fragments.charge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.processor.BaseListProcesser;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableListView;

/**
 * A list screen of the middle generation: the subclass's provider gives the rows, the header
 * above them, the empty view's text and the floating button; its processor loads and pages them.
 */
public abstract class BaseListFragment<T, A extends BaseAdapter<T>, P extends ListDataProvider<T, A>, PR extends BaseListProcesser<T, P>>
		extends BaseFragment {

	@ViewInject(id = R.id.swipe_charge_list)
	SwipeRefreshLayout swipe_charge_list;
	@ViewInject(id = R.id.list_charge)
	ObservableListView list_charge;
	@ViewInject(id = R.id.ll_list_empty)
	LinearLayout ll_list_empty;
	@ViewInject(id = R.id.btn_list_fab)
	ImageButton btn_list_fab;

	private P provider;
	private PR processer;

	protected abstract P getProvider();

	protected abstract PR createProcesser(P provider);

	/**
	 * Whether the screen puts items into the title bar's menu.
	 */
	public boolean hasMenu() {
		return false;
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_charge_list;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		setHasOptionsMenu(hasMenu());
		provider = getProvider();
		processer = createProcesser(provider);
		provider.setEmptyView(ll_list_empty);
		View header = provider.setHeaderView();
		if (header != null) {
			provider.setHeaderView(header);
			list_charge.addHeaderView(header, null, false);
		}
		processer.assumeView(list_charge, swipe_charge_list);
		if (provider.setTabVisiable()) {
			btn_list_fab.setVisibility(View.VISIBLE);
			if (provider.setImageIcon() != 0) {
				btn_list_fab.setImageResource(provider.setImageIcon());
			}
			btn_list_fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is asked for at the click: it may come with an answer after the start.
					View.OnClickListener listener = provider.getOnClickListener(provider.getId());
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		} else {
			btn_list_fab.setVisibility(View.GONE);
		}
		processer.loadData(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (processer != null) {
			processer.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (processer != null) {
			processer.onDestroy();
		}
	}
}
