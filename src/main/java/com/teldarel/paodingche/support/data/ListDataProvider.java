/*
 * Base for providers that page data into a list adapter of DataType items. The subclass's
 * newAdapter builds the adapter lazily on the first getAdapter call, and it is reused afterwards.
 * setActivity keeps the adapter's context in step with the provider's activity. The empty view,
 * header, swipe layout and list are only stored here, for callers to set and read.
 */
package com.teldarel.paodingche.support.data;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableListView;

import java.util.List;

/**
 * gets the data which will be shown in the ListView
 *
 */
public abstract class ListDataProvider<DataType, DataAdapter extends BaseAdapter<DataType>> extends
		BaseDataProvider<List<DataType>> {



	/**
	 * Created once on demand by getAdapter and null until then.
	 */
	private DataAdapter adapter;

	/**
	 * Set by subclasses and read back through isCached.
	 */
	protected boolean hasCached;

	private int minPageSize;

	private View emptyView;

	/**
	 * 每页数据条数
	 */
	private int pageSize;

	public ListDataProvider(Activity activity) {
		super(activity);


	}

	public DataAdapter getAdapter() {
		if (adapter == null) {
			adapter = newAdapter();
		}

		return adapter;
	}

	protected abstract DataAdapter newAdapter();


	@Override
	public void setActivity(Activity activity) {
		super.setActivity(activity);
		// Goes through getAdapter, so if no adapter exists yet it is created now, after the new
		// activity is stored.
		this.getAdapter().setContext(activity);
	}
	
	/**
	 * These defaults return null, meaning no listener; subclasses override them.
	 */
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
	
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return null;
	}
	public View.OnClickListener getOnClickListener(String key) {
		return null;
	}

	public abstract void loadNewData();

	public  abstract  void loadNextData();

	public abstract String getId();

	public abstract String getTypeKey();
	public boolean isCached() {
		return hasCached;
	}
	
	public int getMinPageSize() {
		return minPageSize;
	}

	public void setMinPageSize(int minPageSize) {
		this.minPageSize = minPageSize;
	}

	/**
	 * Also sets minPageSize to the same value; call setMinPageSize afterwards to give it a
	 * different one.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		this.minPageSize = pageSize;
	}

	public void setEmptyView(View empty)
	{
		this.emptyView=empty;
	}

	public View getEmptyView()
	{
		return this.emptyView;
	}
	private  View headView;
	public View getHeaderView()
	{
		return headView;
	}
	public void setHeaderView(View v)
	{
		headView=v;
	}

	/**
	 * Abstract no-argument overload, separate from the header stored through setHeaderView(View).
	 */
	public abstract View setHeaderView();
	public abstract void resultSize(int size);


	public abstract boolean setTabVisiable();


	public abstract int setImageIcon();

	private SwipeRefreshLayout swipView;

	public void setSwip(SwipeRefreshLayout swip){
		swipView=swip;
	}

	public SwipeRefreshLayout getSwipView(){
		return swipView;
	}

	public int getPageSize(){
		return pageSize;
	}


	private ObservableListView mListView;

	public ObservableListView getmListView() {
		return mListView;
	}

	public void setListView(ObservableListView pullView){
		this.mListView=pullView;
	}

}
