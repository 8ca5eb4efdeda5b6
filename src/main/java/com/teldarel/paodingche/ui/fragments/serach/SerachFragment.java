/*
 * Runs a keyword search from a SearchView and shows the results in one list. Submitting a query
 * hides the keyboard and starts a GET request through HttpUtil, with serachHanlder handling the
 * reply. That handler turns the parsed reply, or any failure, into a Message for handle. handle
 * hides the wait dialog and then either flattens users, cars and topics into SerachInfo rows for
 * SerachAdapter or shows a no-network alert. layoutInit must run before any search, since it
 * creates the adapter that handle writes into.
 */
package com.teldarel.paodingche.ui.fragments.serach;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.SerachInfo;
import com.teldarel.paodingche.support.adapter.SerachAdapter;
import com.teldarel.paodingche.support.bean.SerachResultInfo;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.LoadMoreRecyclerView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.PDCLog;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Style;

public class SerachFragment extends BaseFragment
{
	@ViewInject(id = R.id.searchView)
	SearchView mSearchView;
	@ViewInject(id = R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;
	private SerachAdapter serachAdapter;
	/**
	 * Page number sent with each request; it starts at 1 and the code here never changes it.
	 */
	private int mCurrent = 1;

	@Override
	protected int inflateContentView()
	{
		return R.layout.fragment_serach_result;
	}
	@Override
	protected void layoutInit(LayoutInflater inflater,
			Bundle savedInstanceSate)
	{
		super.layoutInit(inflater, savedInstanceSate);
		mSearchView.setQueryHint("请输入车牌号或关键词");
		// Keeps the search field expanded instead of collapsing it to an icon.
		mSearchView.setIconifiedByDefault(false);
		// The SearchView's inner text field is looked up by its id so its text colour can be set
		// to black.
		TextView txtSearch = ((TextView) mSearchView
				.findViewById(R.id.search_src_text));
		txtSearch.setTextColor(Color.BLACK);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			
			@Override
			public boolean onQueryTextSubmit(String arg0)
			{
				hideSoftKeyboard(mSearchView);
				postSerach(arg0);
				// Returning false lets SearchView also run its default submit action after the
				// search has been started.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0)
			{
				return false;
			}
		});
		mSearchView.requestFocus();
		mLayoutManager=new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		serachAdapter=new SerachAdapter(getActivity());
		recyclerView.setAdapter(serachAdapter);
	}
	
	/**
	 * Parses the reply into ResponseObject<SerachResultInfo>, with the TypeToken carrying the
	 * generic type. Every outcome is forwarded to handle as a Message, so the list and the alerts
	 * are updated on handle's thread: 10003 carries the result and 500 signals an error.
	 */
	private ResponseHandlerInterface serachHanlder=new BaseJsonPaseHandler<SerachResultInfo>(
			new TypeToken<ResponseObject<SerachResultInfo>>(){})
	{

		@Override
		protected void onResultError(int code)
		{
			// A result error and a transport failure both post code 500, so the user sees the same
			// no-network alert for either.
			UITool.sendMsg(500, null, handle);
		}

		@Override
		protected void onSuccess(SerachResultInfo result)
		{
			UITool.sendMsg(10003, result, handle);
		}

		@Override
		protected Activity getActivity()
		{
			return SerachFragment.this.getActivity();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable)
		{
			// super runs first, so the base handler's own failure handling happens before the
			// alert message is posted.
			super.onFailure(statusCode, headers, responseString, throwable);
			UITool.sendMsg(500, null, handle);
		}
	};
	private void postSerach(String condition)
	{
		// The wait dialog is hidden only when handle receives a message, so every response path
		// must post one.
		showWaitDialog();
		// Query pairs: the keyword, a fixed count of 10 and the current page.
		String params[][]={
				{"keyword",condition},
				{"count","10"},
				{"page",mCurrent+""}
		};
		HttpUtil.getInstance().httpNormalTokenGet(
				Configure.GET_SERACH_RESULT, params, serachHanlder);
	}
	
	/**
	 * Created without a Looper argument, so it delivers messages on the thread that constructs the
	 * fragment.
	 */
	private Handler handle=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs for every message, including unknown codes, so the dialog shown by postSerach
			// is always closed.
			hideWaitDialog();
			switch (msg.what)
			{
			case 10003:
				// Rows are added users first (itemType 0), then cars (1), then topics (2). For
				// example, 2 users, 1 car and 3 topics give 6 rows, at positions 0-1, 2 and 3-5.
				// The three lists and their wrappers must be non-null, or the size calls below
				// throw.
				List<SerachInfo> serachInfos=new ArrayList<SerachInfo>();
				SerachResultInfo serachResultInfo=(SerachResultInfo) msg.obj;
				PDCLog.error("size",serachResultInfo.topiclist.topics.size()+"-topic-"+serachResultInfo.carlist.cars.size()
						+"-car-"+serachResultInfo.userlist.users.size());
				for(int i=0;i<serachResultInfo.userlist.users.size();i++)
				{
					SerachInfo serachInfo=new SerachInfo();
					serachInfo.itemType=0;
					serachInfo.uid=serachResultInfo.userlist.users.get(i).uid;
					serachInfo.nickname=serachResultInfo.userlist.users.get(i).nickname;
					serachInfo.gender=serachResultInfo.userlist.users.get(i).gender;
					serachInfo.face=serachResultInfo.userlist.users.get(i).face;
					serachInfo.signature=serachResultInfo.userlist.users.get(i).signature;
					serachInfo.carname=serachResultInfo.userlist.users.get(i).carname;
					serachInfo.follow_count=serachResultInfo.userlist.users.get(i).follow_count;
					serachInfo.fans_count=serachResultInfo.userlist.users.get(i).fans_count;
					serachInfo.is_follow_relation=serachResultInfo.userlist.users.get(i).is_follow_relation;
					serachInfos.add(serachInfo);
				}
				for(int i=0;i<serachResultInfo.carlist.cars.size();i++)
				{
					SerachInfo serachInfo=new SerachInfo();
					serachInfo.itemType=1;
					serachInfo.uid=serachResultInfo.carlist.cars.get(i).uid;
					serachInfo.username=serachResultInfo.carlist.cars.get(i).username;
					serachInfo.nickname=serachResultInfo.carlist.cars.get(i).nickname;
					serachInfo.face=serachResultInfo.carlist.cars.get(i).face;
					serachInfo.bg_pic=serachResultInfo.carlist.cars.get(i).bg_pic;
					serachInfo.totalmsgcount=serachResultInfo.carlist.cars.get(i).totalmsgcount;
					serachInfo.search_new=serachResultInfo.carlist.cars.get(i).search_new;
					serachInfos.add(serachInfo);
				}
				for(int i=0;i<serachResultInfo.topiclist.topics.size();i++)
				{
					SerachInfo serachInfo=new SerachInfo();
					Topic topic=serachResultInfo.topiclist.topics.get(i);
					serachInfo.itemType=2;
					serachInfo.tid = topic.tid;
					serachInfo.uid = topic.uid;
					serachInfo.nickname = topic.nickname;
					serachInfo.face_url = topic.face_url;
					serachInfo.carname = topic.carname;
					serachInfo.content = topic.content;
					serachInfo.image_list = topic.image_list;
					serachInfo.dateline = topic.dateline;
					serachInfo.replys = topic.replys;
					serachInfo.digcounts = topic.digcounts;
					serachInfo.type = topic.type;
					serachInfo.item = topic.item;
					serachInfo.is_dig = topic.is_dig;
					serachInfo.from = topic.from;
					serachInfo.fromdevice = topic.fromdevice;
					serachInfo.baidupoicon = topic.baidupoicon;
					serachInfo.gender=topic.gender;
					serachInfos.add(serachInfo);
				}
				// Replaces the adapter's rows with this response rather than appending to them.
				serachAdapter.setList(serachInfos);
				break;
			case 500:
				UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Uses the application's InputMethodManager, so it works without the fragment's activity; a
	 * null view is ignored.
	 */
	public static void hideSoftKeyboard(View searchView) {
		if (searchView != 
				null) {
				InputMethodManager imm = (InputMethodManager) PdcApplication.getInstance()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
	}
}
