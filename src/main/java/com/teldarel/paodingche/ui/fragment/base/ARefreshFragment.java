package com.teldarel.paodingche.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the old list base: a list of T shown through ABaseAdapter rows (newItemView),
 * loaded page by page by a PagingTask that requestData starts. reset is the first load, refresh a
 * pull from the top, update the next page when the end of the list is reached.
 */
public abstract class ARefreshFragment<T extends Serializable, Ts extends Serializable, V extends View>
		extends ABaseFragment implements AdapterView.OnItemClickListener {

	public enum RefreshMode {
		reset, update, refresh
	}

	public static class RefreshConfig {
		public String emptyLabel;
		public boolean ignoreScroll;
		public boolean expiredAutoRefresh;
		public boolean animEnable;
	}

	/** The page the next request asks for; the subclasses set and advance it. */
	protected int mCurrentPage = 1;

	private ABaseAdapter<T> adapter;
	private final RefreshConfig refreshConfig = new RefreshConfig();
	private boolean loading;
	private boolean canLoadMore = true;
	private boolean scrolling;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ABaseAdapter<T>(new ArrayList<T>(), getActivity()) {
			@Override
			protected AbstractItemView<T> newItemView() {
				return ARefreshFragment.this.newItemView();
			}
		};
		configRefresh(refreshConfig);
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		setupRefreshView(savedInstanceSate);
		if (isContentEmpty()) {
			requestData(RefreshMode.reset);
		}
	}

	/** Finds the list view, gives it the adapter and the listeners. */
	protected abstract void setupRefreshView(Bundle savedInstanceSate);

	protected abstract ABaseAdapter.AbstractItemView<T> newItemView();

	protected abstract void requestData(RefreshMode mode);

	public abstract V getRefreshView();

	protected void configRefresh(RefreshConfig config) {
	}

	public RefreshConfig getRefreshConfig() {
		return refreshConfig;
	}

	/** Called when a load begins and ends, and when a page shows whether more can follow. */
	protected void onLoadStateChanged(boolean loading, boolean canLoadMore) {
	}

	public ABaseAdapter<T> getAdapter() {
		return adapter;
	}

	public ArrayList<T> getAdapterItems() {
		return adapter.getDatas();
	}

	public void setAdapterItems(ArrayList<T> items) {
		adapter.setDatas(items);
		adapter.notifyDataSetChanged();
	}

	public boolean isContentEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean canLoadMore() {
		return canLoadMore;
	}

	/** Asks for the next page unless a load runs or the last page was empty. */
	protected void loadMore() {
		if (!loading && canLoadMore && !isContentEmpty()) {
			requestData(RefreshMode.update);
		}
	}

	protected void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	@Override
	public boolean canDisplay() {
		if (scrolling && !refreshConfig.ignoreScroll) {
			return false;
		}
		return super.canDisplay();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** Lets go of a recycled row's pictures; true when the view was handled. */
	protected boolean releaseImageView(View container) {
		int[] ids = configCanReleaseIds();
		if (ids == null) {
			return false;
		}
		for (int id : ids) {
			View v = container.findViewById(id);
			if (v instanceof ImageView) {
				((ImageView) v).setImageDrawable(null);
			}
		}
		return true;
	}

	protected int[] configCanReleaseIds() {
		return null;
	}

	/**
	 * One load of the list. workInBackground fetches the page, parseResult turns it into rows;
	 * on success the rows replace the list (reset, refresh) or are added at its end (update),
	 * unless handleResult has taken care of the old rows.
	 */
	public abstract class PagingTask<Params, Progress, Result extends Serializable>
			extends WorkTask<Params, Progress, Result> {

		private final RefreshMode mode;

		public PagingTask(String taskId, RefreshMode mode) {
			super(taskId);
			this.mode = mode;
		}

		@Override
		@SafeVarargs
		public final Result workInBackground(Params... params) throws TaskException {
			return workInBackground(mode, params);
		}

		@SuppressWarnings("unchecked")
		protected abstract Result workInBackground(RefreshMode mode, Params... params) throws TaskException;

		protected abstract List<T> parseResult(Result result);

		/** true when the old rows have been dealt with (the list is then not emptied here). */
		protected boolean handleResult(RefreshMode mode, List<T> datas) {
			return false;
		}

		@Override
		protected void onPrepare() {
			super.onPrepare();
			loading = true;
			onLoadStateChanged(true, canLoadMore);
		}

		@Override
		protected void onSuccess(Result result) {
			super.onSuccess(result);
			List<T> datas = parseResult(result);
			if (datas == null) {
				datas = new ArrayList<T>();
			}
			boolean handled = handleResult(mode, datas);
			if (mode == RefreshMode.update) {
				adapter.addItems(datas);
			} else {
				if (!handled) {
					adapter.clear();
				}
				adapter.addItemsAtFront(datas);
			}
			canLoadMore = !datas.isEmpty();
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
		}

		@Override
		protected void onFinished() {
			super.onFinished();
			loading = false;
			onLoadStateChanged(false, canLoadMore);
		}
	}
}
