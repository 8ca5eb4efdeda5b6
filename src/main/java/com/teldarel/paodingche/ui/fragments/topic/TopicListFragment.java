/*
 * Shows one of four topic lists, chosen by the tab position given to newInstance, ten topics per
 * page, with pull-to-refresh and load-more. Tapping a topic opens TopicDetailActivity with that
 * topic's tid. fromPos comes from the saved state or the arguments and picks the endpoint in
 * getTopic. Every response goes straight to handler, which fills the adapter and advances mPage,
 * the page counter that onRefresh and onLoadMore also use.
 */
package com.teldarel.paodingche.ui.fragments.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import cn.teldarel.paodingche.ui.adapter.TopicListAdapter;
import cn.teldarel.paodingche.ui.fragments.base.BaseFragment;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicItem;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.klog.KLog;

import java.util.ArrayList;

public class TopicListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_topic_list)
    EasyRecyclerView ryTopicList;
    private TopicListAdapter topicListAdapter;
    /**
     * Next page to request; the value 1 means the next result replaces the list.
     */
    private int mPage = 1;
    /**
     * Tab position: 0 to 3 each pick an endpoint in getTopic, and any other value sends no
     * request.
     */
    private int fromPos = 0;
    /**
     * Code 10000 carries a TopicItem page and code 10001 means no results. Other codes are
     * ignored. Exceptions are only logged, leaving the list as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10000:

                        TopicItem topicItem = (TopicItem) msg.obj;
                        // Example: a refresh sets mPage to 1, so showContent replaces the rows and
                        // mPage becomes 2. The next load-more requests page 2 and appends it.
                        if (mPage == 1) {
                            showContent(topicItem.topics);
                        } else {
                            topicListAdapter.addAll(topicItem.topics);
                        }
                        // Advances after every page received, whether it replaced or extended the
                        // list.
                        mPage++;
                        break;
                    case 10001:
                        // Empties the list first so the empty view is shown instead of stale rows.
                        ryTopicList.clear();
                        ryTopicList.showEmpty();
                        break;

                }
            } catch (Exception e) {
                KLog.e("latest", "error");
            }
        }
    };

    /**
     * The position is kept under "pos" in the arguments and read back in layoutInit.
     */
    public static TopicListFragment  newInstance(int pos){
        TopicListFragment topicListFragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos",pos);
        topicListFragment.setArguments(bundle);
        return topicListFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_topic_list;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // After recreation, the saved position wins over the creation arguments.
        if(savedInstanceSate==null){
            fromPos=getArguments().getInt("pos");
        }else{
            fromPos=savedInstanceSate.getInt("pos");
        }
        topicListAdapter = new TopicListAdapter(getActivity());
        ryTopicList.setAdapterWithProgress(topicListAdapter);
        ryTopicList.setErrorView(R.layout.view_error);
        ryTopicList.setEmptyView(R.layout.view_empty);
        topicListAdapter.setMore(R.layout.view_more, this);
        topicListAdapter.setNoMore(R.layout.view_nomore);
        ryTopicList.setRefreshListener(this);
        ryTopicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ryTopicList.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        topicListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(getActivity(),TopicDetailActivity.class);
                // The detail screen receives the topic's tid under the key "topic".
                intent.putExtra("topic",topicListAdapter.getItem(position).tid);
                startActivity(intent);
            }
        });
        // First load, run after the adapter, views and listeners are set up.
        onRefresh();
    }
    // Loads the list matching the tab position this fragment was created for
    private void getTopic(int page) {
        RequestParams params = new RequestParams();
        params.put("count", "10");
        params.put("page", "" + page);
        // Each branch passes the shared handler and the hosting activity to DoHomeTopic, and only
        // the URL differs. No branch matches a position outside 0 to 3.
        if (fromPos == 0) {
            HttpUtil.getInstance().DoHomeTopic(NetConfig.GET_MOVE_RECORD_LIST, params, handler, getActivity());
        }else if (fromPos == 1) {
            HttpUtil.getInstance().DoHomeTopic(NetConfig.GET_TAKE_PIC_LIST, params, handler,getActivity());
        }else if (fromPos == 2) {
            HttpUtil.getInstance().DoHomeTopic(NetConfig.GET_ORDER_LIST, params, handler, getActivity());
        }else if (fromPos == 3) {
            HttpUtil.getInstance().DoHomeTopic(NetConfig.GET_MY_ORDER, params, handler, getActivity());
        }
    }

    public void showContent(ArrayList<Topic> topics) {
        // A null topics list leaves the current rows in place, although the handler still advances
        // mPage.
        if (topics != null) {
            topicListAdapter.clear();
            topicListAdapter.addAll(topics);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position so a recreated fragment queries the same endpoint.
        outState.putInt("pos",fromPos);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the handler replace the list through showContent.
        mPage = 1;
        getTopic(mPage);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one handled, since the handler already advanced mPage.
        getTopic(mPage);
    }
}
