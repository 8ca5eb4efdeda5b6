/*
 * Shows a paged, pull-to-refresh list of topics for one tag id, and opens a topic's detail screen
 * when a row is tapped. layoutInit wires up the list and adapter, then calls onRefresh; onRefresh,
 * onLoadMore, refreash and an RxBus event all reach getData, which requests page mPage. Replies
 * arrive in the handler: a 1003 message replaces the list on page 1 or appends on later pages,
 * then advances mPage, while the 500 and -10003 codes go to onLoadFailed. Because mPage is shared,
 * resetting it to 1 before getData is what makes a reply replace the list rather than append.
 */
package cn.teldarel.paodingche.ui.fragments.findmaster;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.teldarel.paodingche.support.RxBus;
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
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;

import java.util.ArrayList;

public class FindTagItemFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Next page to request, starting at 1; it only advances after a successful reply, so a failed
     * load-more asks for the same page again.
     */
    private int mPage = 1;
    @BindView(R.id.ry_find_tag)
    EasyRecyclerView ry_find_tag;
    private String tagId;
    /**
     * Any exception raised while handling a message, for instance a failed cast of msg.obj, is
     * logged and swallowed so it never leaves the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 500:
                        CroutonUtil.showWarningCrouton(getActivity(), "无网络或连接超时   ( &gt;﹏&lt;。)～");
                        onLoadFailed();
                        break;
                    case -10003:
                        String error = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(getActivity(), error);
                        onLoadFailed();
                        break;
                    case 1003:
                        TopicItem topicItem = (TopicItem) msg.obj;
                        // Example: after a refresh mPage is 1, so the reply replaces the rows and
                        // mPage becomes 2; the next onLoadMore then asks for page 2, and that
                        // result is appended.
                        if(mPage == 1) {
                            showContent(topicItem.topics);
                        } else {
                            topicListAdapter.addAll(topicItem.topics);
                        }
                        mPage++;
                        break;
                }
            } catch (Exception e) {
                KLog.e("latest", "error");
            }
        }
    };
    private TopicListAdapter topicListAdapter;

    public static FindTagItemFragment newInstance(String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", tagId);
        FindTagItemFragment findTagItemFragment = new FindTagItemFragment();
        findTagItemFragment.setArguments(bundle);
        return findTagItemFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_find_tag_item;
    }

    @Override protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // tagId has to be read before onRefresh below, because the first request sends it as
        // tagid.
        tagId = getArguments().getString("id");
        // The adapter is created here and kept in topicListAdapter; the setMore, setNoMore and
        // click-listener calls below need it to exist first.
        ry_find_tag.setAdapterWithProgress(topicListAdapter = new TopicListAdapter(getActivity()));
        ry_find_tag.setErrorView(R.layout.view_error);
        // Registering this fragment as the load-more listener makes reaching the footer call
        // onLoadMore.
        topicListAdapter.setMore(R.layout.view_more, FindTagItemFragment.this);
        topicListAdapter.setNoMore(R.layout.view_nomore);
        ry_find_tag.setRefreshListener(FindTagItemFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ry_find_tag.getRecyclerView().setLayoutManager(linearLayoutManager);
        ry_find_tag.getRecyclerView().addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        topicListAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", topicListAdapter.getItem(position).tid);
            startActivity(intent);
        });
        onRefresh();
        // Event 1 on the bus restarts the list from page 1 for the current tag, and is ignored
        // while tagId is null.
        RxBus.with(this).setEvent(1).onNext(events -> {
            if(tagId != null) {
                mPage = 1;
                getData(tagId);
            }
        }).create();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id",tagId);
    }

    /**
     * When saved state exists, tagId is taken from the value onSaveInstanceState stored under the
     * same "id" key.
     */
    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            tagId = savedInstanceState.getString("id");
        }
    }

    /**
     * On page 1 the refresh spinner stops, and the error view appears only if the list is empty,
     * so rows that are already shown stay visible; on later pages the load-more footer is paused
     * instead.
     */
    private void onLoadFailed() {
        if (mPage == 1) {
            ry_find_tag.setRefreshing(false);
            if (topicListAdapter.getCount() == 0) {
                ry_find_tag.showError();
            }
        } else {
            topicListAdapter.pauseMore();
        }
    }

    /**
     * Asks for 10 topics of the given tag at page mPage, passing handler so that the result can
     * reach handleMessage above.
     */
    public void getData(String id) {
        RequestParams params = new RequestParams();
        params.put("tagid", id);
        params.put("count", "10");
        params.put("page","" +mPage);
        HttpUtil.getInstance().getFindTagList(params, handler, getActivity());
    }

    /**
     * A null list leaves the current rows untouched; otherwise the rows are replaced, not merged.
     */
    public void showContent(ArrayList<Topic> topics) {
        if(topics != null) {
            topicListAdapter.clear();
            topicListAdapter.addAll(topics);
        }
    }

    @Override public void onRefresh() {
        mPage = 1;
        getData(tagId);

    }

    /**
     * Fetches page 1 for the given id but leaves tagId unchanged, so later refresh and load-more
     * calls still use tagId.
     */
    public void refreash(String id) {
        mPage= 1;
        getData(id);
    }


    /**
     * Leaves mPage as it is, relying on the handler having already advanced it when the previous
     * page arrived.
     */
    @Override public void onLoadMore() {
        getData(tagId);
    }
}
