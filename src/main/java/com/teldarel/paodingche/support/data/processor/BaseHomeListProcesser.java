/*
 * Runs a home-screen list: a swipe-to-refresh list whose header holds a banner carousel and four
 * shortcut buttons, paged through the provider, with a toolbar that fades in as the list scrolls.
 * assumeView must run first, because it finds the views and builds mLoader, which loadData,
 * onRefresh, onResume and onLoadFinish all use. The banner list comes from the file cache when
 * offline; otherwise it comes from a network call whose handler posts message 10000 to handle,
 * which stores, caches and shows it. Pull-to-refresh calls provider.loadNewData and reaching the
 * list end calls provider.loadNextData, while onLoadFinish updates the adapter and the pager's end
 * state.
 */
package com.teldarel.paodingche.support.data.processor;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.AdInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.loader.PagedLoader;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.ui.activity.account.LoginRegistActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.activity.base.PublicActivity;
import com.teldarel.paodingche.ui.activity.charge.ChargeMainAct;
import com.teldarel.paodingche.ui.activity.pics.SelectPicAct;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;
import com.teldarel.paodingche.ui.activity.violation.ViolationActivity;
import com.teldarel.paodingche.ui.widget.ImageCycleView;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableListView;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableScrollViewCallbacks;
import com.teldarel.paodingche.ui.widget.scrolllist.ScrollState;
import com.teldarel.paodingche.ui.widget.scrolllist.ScrollUtils;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeListProcesser<DataType, DataProvider extends ListDataProvider<DataType, ? extends BaseAdapter<DataType>>>
		extends BaseProcesserImpl<List<DataType>, DataProvider> implements
		SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ObservableListView mListView;
	private View headerView;
	private LinearLayout home_header;
	/**
	 * Scroll distance in pixels over which the toolbar goes from transparent to opaque; assumeView
	 * sets it to the sum of three dimension resources.
	 */
	private int mParallaxImageHeight;
	private RelativeLayout mToolbarView;
	private PagedLoader mLoader;
	private ImageCycleView page_banner_view;
	/**
	 * Backs page_banner_view and is replaced as a whole, either by the network result or by the
	 * cached copy.
	 */
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
	/**
	 * Parses the banner response as ResponseObject<ArrayList<AdInfo>> and forwards the outcome as
	 * a Message: what 10000 carries the list, and -10000 carries the error code.
	 */
	private ResponseHandlerInterface bannerHandler = new BaseJsonPaseHandler<ArrayList<AdInfo>>(
			new TypeToken<ResponseObject<ArrayList<AdInfo>>>() {
			}) {

		@Override
		protected void onSuccess(ArrayList<AdInfo> result) {
			UITool.sendMsg(10000, result, handle);
		}

		@Override
		protected void onResultError(int errorCode) {
			UITool.sendMsg(-10000, errorCode, handle);
		}

		@Override
		protected Activity getActivity() {
			return BaseHomeListProcesser.this.getActivity();
		}
	};

	private Handler handle = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String key = null;
			// Only what 10000 is acted on; the -10000 error message falls to default, so the
			// banner keeps whatever it showed before.
			switch (msg.what) {
			case 10000:
				adInfos = (ArrayList<AdInfo>) msg.obj;
				// The key is the string form of "banner".hashCode(), the same key assumeView reads
				// when offline, so both places must use the same expression.
				key = String.valueOf("banner".hashCode());
				// The JSON copy is written asynchronously under the "list" group, then the new
				// entries are shown.
				FileCacheKit.getInstance().putAsync(key,
						UITool.getGson().toJson(adInfos), "list", null);
				page_banner_view.setImageResources(adInfos,
						mAdCycleViewListener);
				break;
			default:
				break;
			}
		}
	};

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// Position indexes the adInfos field, which is replaced by a successful banner
			// response or by the offline cache read.
			BrowserActivity.launch(mActivity, adInfos.get(position));
		}
	};

	public BaseHomeListProcesser(DataProvider provider) {
		super(provider);
	}

	@Override
	public void assumeView(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		mListView = (ObservableListView) view.findViewById(android.R.id.list);
		mToolbarView = (RelativeLayout) view.findViewById(R.id.toolbar);
		// The list is passed as parent only for layout params, with attach false; the header is
		// attached later through addHeaderView.
		headerView = LayoutInflater.from(mActivity).inflate(
				R.layout.home_header_view, mListView, false);
		page_banner_view = (ImageCycleView) headerView
				.findViewById(R.id.page_banner_view);
		home_header = (LinearLayout) headerView.findViewById(R.id.home_header);
		// Each shortcut gets an ItemClickListner whose number selects the screen in its switch: 3
		// picture selection, 1 charge, 0 move car, 2 violation.
		headerView.findViewById(R.id.tv_to_take_violation).setOnClickListener(
				new ItemClickListner(3));
		headerView.findViewById(R.id.tv_to_charge).setOnClickListener(
				new ItemClickListner(1));
		headerView.findViewById(R.id.tv_to_move_car).setOnClickListener(
				new ItemClickListner(0));
		headerView.findViewById(R.id.tv_to_voilation).setOnClickListener(
				new ItemClickListner(2));
		headerView.findViewById(R.id.tv_to_take_violation)
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// A long press on the same photo shortcut opens PublicActivity with 3
						// instead of the picture picker.
						PublicActivity.newInstance(mActivity, 3);
						// Returning true consumes the long press, so the plain click listener on
						// this view does not fire on release.
						return true;
					}
				});
		// isSelectable false keeps the header out of item clicks, but as a ListView header it
		// still shifts the item positions passed to the click listeners by one.
		mListView.addHeaderView(headerView, null, false);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(colorPrimary, colorPrimaryDark,
				colorAccent);
		PagedLoader.OnLoadListener loadListener = new PagedLoader.OnLoadListener() {
			@Override
			public void onLoading(PagedLoader pagedLoader, boolean auto) {
				provider.loadNextData();
			}
		};
		// When the loader fires onLoading it asks the provider for the next page; after setFinally
		// it shows the R.string.end text.
		mLoader = PagedLoader.from(mListView).setFinallyText(R.string.end)
				.setOnLoadListener(loadListener).builder();
		// The true, true arguments pause image loading both while the list is dragged and while it
		// flings.
		mLoader.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		mLoader.setAdapter(provider.getAdapter());
		mListView.setOnItemClickListener(getOnItemClickListener());
		mListView.setOnItemLongClickListener(getOnItemLongClickListener());
		// Offline, the banner is filled at once from the list that handle cached; online, a fresh
		// fetch starts and handle fills the banner when it succeeds.
		if (!HttpUtil.getInstance().isNetworkConnected()) {
			adInfos = FileCacheKit.getInstance().getAsObject(
					String.valueOf("banner".hashCode()), "list",
					new TypeToken<ArrayList<AdInfo>>() {
					});
			page_banner_view.setImageResources(adInfos, mAdCycleViewListener);
		} else {
			HttpUtil.getInstance().httpNormalGet(Configure.GET_HOME_BANNER,
					(String[][]) null, bannerHandler);
		}
		// Sum of the parallax image height and two fixed heights; for example 200 + 95 + 32 px
		// gives 327.
		mParallaxImageHeight = PdcApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.parallax_image_height)
				+ PdcApplication.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.height_95)
				+ PdcApplication.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.height_32);
		// Alpha 0 makes the toolbar start fully transparent over the header.
		mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
				PdcApplication.getInstance().getResources()
						.getColor(R.color.theme_color)));
		mListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll,
					boolean dragging) {
				// Fade the toolbar in as the header scrolls away
				int baseColor = PdcApplication.getInstance().getResources()
						.getColor(R.color.theme_color);
				// Alpha is capped at 1: with a height of 327, a scrollY of 163 gives about 0.5,
				// and any scrollY past 327 gives 1.
				float alpha = Math
						.min(1, (float) scrollY / mParallaxImageHeight);
				mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(
						alpha, baseColor));
			}

			@Override
			public void onDownMotionEvent() {
			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
			}
		});
		// Tapping the toolbar opens search and logs the "home_serach" analytics event.
		mToolbarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SerachAct.launchSerach(mActivity);
				MobclickAgent.onEvent(mActivity, "home_serach");
			}
		});
	}

	private AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return provider.getOnItemLongClickListener();
	}

	private AdapterView.OnItemClickListener getOnItemClickListener() {
		return provider.getOnItemClickListener();
	}

	@Override
	public void loadData(final boolean loading) {
		// Runs on the UI thread, delayed 260 ms when loading is true and at once otherwise. After
		// provider.loadData, a refresh with the spinner starts when the provider has no cache or
		// when the auto-refresh preference is on; the preference defaults to true when unset.
		UITool.runInUIThread(new Runnable() {
			@Override
			public void run() {
				provider.loadData(loading);
				if (!provider.isCached()
						|| PrefKit
								.getBoolean(
										mActivity,
										mActivity
												.getString(R.string.pref_auto_reflush_key),
										true)) {
					swipeRefreshLayout.setRefreshing(true);
					onRefresh();
				}
			}
		}, loading ? 260 : 0);
	}

	@Override
	public void onResume() {
		// Each resume switches the pager back to loading on its own at the end of the list.
		mLoader.setMode(PagedLoader.Mode.AUTO_LOAD);
	}

	@Override
	public void onRefresh() {
		// Paging is turned back on only when the adapter already has rows; with an empty list the
		// loader's state is left alone.
		if (mLoader.getAdapter().getCount() > 0)
			mLoader.setEnable(true);
		provider.loadNewData();
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadSuccess(List<DataType> result) {

	}

	@Override
	public void onLoadFinish(int resultSize) {
		provider.getAdapter().notifyDataSetChanged();
		// Paging ends when the adapter holds fewer rows than one page or the last load returned
		// nothing; with page size 20, 15 total rows ends it, while 40 rows after 20 new results
		// keeps it open.
		if (provider.getAdapter().getCount() < provider.getPageSize()
				|| resultSize == 0)
			mLoader.setFinally();
		else
			mLoader.setLoading(false);
		// The spinner stops whether the load came from a pull-to-refresh or from paging.
		if (swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoadFailure() {

	}

	/**
	 * Maps a fixed shortcut number to a screen; numbers outside 0 to 3 do nothing.
	 */
	class ItemClickListner implements View.OnClickListener {
		private int pos;

		public ItemClickListner(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (pos) {
			case 0:// moveCar
				// Move car needs a stored "phone_num"; without one, the login/register screen
				// opens with from set to 2.
				if (!TextUtils.isEmpty(PrefKit.getString(getActivity(),
						"phone_num", null))) {
					PublicActivity.newInstance(getActivity(), 1);
				} else {
					intent = new Intent(getActivity(), LoginRegistActivity.class);
					intent.putExtra("from", 2);
					getActivity().startActivity(intent);
				}

				break;
			case 1:// charge
				ChargeMainAct.launchCharge(mActivity);
				break;
			case 2:// violation
				ViolationActivity.launch(mActivity);
				break;
			case 3:// visit
				// Opens picture selection with from set to 0 and an empty selected list.
				intent = new Intent(mActivity, SelectPicAct.class);
				intent.putExtra("from", 0);
				intent.putExtra("selected", new ArrayList<String>());
				mActivity.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}
}
