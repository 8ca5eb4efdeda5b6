/*
 * Shows one paged list of discovery topics, picked by a type number from the fragment's arguments.
 * layoutInit builds the list, registers a broadcast receiver and calls onRefresh, which resets
 * mPage to 1 and calls getData to request ten topics for that page. The HTTP helper answers by
 * sending messages to handler, which replaces the list on page 1 or appends to it otherwise, then
 * advances mPage. Load-more and the refresh broadcast use the same getData path, so mPage is the
 * state shared between a request and its reply. The receiver is unregistered in onDestroy.
 */
package cn.teldarel.paodingche.ui.fragments.main.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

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
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;

import java.util.ArrayList;

/**
 * One topic page of 发现, paged with pull-to-refresh and load-more: type 0 最新 (all topics),
 * 1 网络爆料, 2 车友自拍. A new post (broadcast com.teldarel.ACTION_REFRESH_HOME) reloads page 1.
 */
public class FaXianItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Action the receiver listens for; broadcasting it makes each registered instance reload from
     * page 1.
     */
    public static final String ACTION_REFRESH_HOME = "com.teldarel.ACTION_REFRESH_HOME";

    @ViewInject(id = R.id.ry_faxian)
    EasyRecyclerView ry_faxian;
    /**
     * Created in layoutInit; the handler drops replies that arrive before that.
     */
    private TopicListAdapter topicListAdapter;
    private int type;
    /**
     * Next page to request; while it is 1, the reply replaces the list instead of appending.
     */
    private int mPage = 1;
    private RefreshReceiver refreshReceiver;

    /**
     * Puts type in the arguments Bundle, which Android restores when the fragment is re-created;
     * layoutInit reads it back.
     */
    public static FaXianItemFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FaXianItemFragment fragment = new FaXianItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 1003 carries a TopicItem page, -10003 the server's refusal text, 500 a network failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can come before layoutInit has created the adapter, and it is ignored then.
            if (topicListAdapter == null) {
                return;
            }
            switch (msg.what) {
                case 1003:
                    TopicItem topicItem = (TopicItem) msg.obj;
                    // A null topic list counts as empty, so addAll still gets a list.
                    ArrayList<Topic> topics = topicItem.topics == null ? new ArrayList<>() : topicItem.topics;
                    // After onRefresh, mPage is still 1, so a refresh reply clears the old rows
                    // first. For example, a refresh gives page 1, which clears and adds 10 rows
                    // and makes mPage 2; a load-more then appends page 2 and makes mPage 3.
                    if (mPage == 1) {
                        topicListAdapter.clear();
                    }
                    topicListAdapter.addAll(topics);
                    // mPage advances only on success, so a failed load-more asks for the same page
                    // again.
                    mPage++;
                    break;
                case -10003:
                    // On a server refusal or a network error, the pull spinner stops and load-more
                    // is paused, so it does not retry on its own.
                    ry_faxian.setRefreshing(false);
                    topicListAdapter.pauseMore();
                    // Here msg.obj carries the server's text, which is shown in a crouton.
                    CroutonUtil.showCustomViewCrouton(getActivity(), (String) msg.obj);
                    break;
                case 500:
                    ry_faxian.setRefreshing(false);
                    topicListAdapter.pauseMore();
                    CroutonUtil.showWarningCrouton(getActivity(), "无网络或连接超时");
                    break;
            }
        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_faxian_item;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Missing arguments fall back to type 0.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        // setAdapterWithProgress shows the progress view until data arrives; the assignment inside
        // the call sets topicListAdapter before the calls below use it.
        ry_faxian.setAdapterWithProgress(topicListAdapter = new TopicListAdapter(getActivity()));
        ry_faxian.setErrorView(R.layout.view_error);
        ry_faxian.setEmptyView(R.layout.view_empty);
        // The more footer calls onLoadMore when the list is scrolled to its end.
        topicListAdapter.setMore(R.layout.view_more, this);
        topicListAdapter.setNoMore(R.layout.view_nomore);
        ry_faxian.setRefreshListener(this);
        ry_faxian.setLayoutManager(new LinearLayoutManager(getActivity()));
        ry_faxian.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        // Opens the detail screen with the clicked topic's tid under the extra "topic".
        topicListAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", topicListAdapter.getItem(position).tid);
            startActivity(intent);
        });
        refreshReceiver = new RefreshReceiver();
        // Registered on the activity, so onDestroy must unregister it from that same activity.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_HOME));
        // The first load takes the same path as a pull-to-refresh.
        onRefresh();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // All parameters are sent as strings, and count is fixed at 10 per page.
        params.put("type", "" + type);
        params.put("count", "10");
        params.put("page", "" + mPage);
        // The call is asynchronous: the result comes back as a message to handler, not as a return
        // value.
        HttpUtil.getInstance().getDiscoveryList(params, handler, getActivity());
    }

    @Override
    public void onRefresh() {
        // mPage is reset before the request so the handler treats the reply as a fresh first page.
        mPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Uses mPage as the last successful reply left it.
        getData();
    }

    /**
     * An inner class, so onReceive can call the fragment's onRefresh; the intent's contents are
     * not read.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity can be null once the fragment is detached; the field is cleared so a second
        // call does not unregister again.
        if (refreshReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }
}
