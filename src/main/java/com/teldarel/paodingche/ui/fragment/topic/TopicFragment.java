/*
 * Shows the microblog posts of one topic as a swipe-to-refresh list with a topic header on top.
 * The topic id comes in through the fragment arguments and is read in onCreate. Each refresh or
 * load-more calls requestData, which runs a paging task that fetches one page of posts plus the
 * topic description in the background. On success the posts go to the base class, the page counter
 * moves on and the header is filled from the description that the task stored in a field.
 * onSuccess writes to the header, so setInitSwipeRefresh must have built it before any task
 * succeeds.
 */
package com.teldarel.paodingche.ui.fragment.topic;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.bean.TopicDesInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiboItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desction: 话题微博
 */
public class TopicFragment extends ASwipeRefreshListFragment<StatusContent, ArrayList<StatusContent>> {

    /**
     * Holder for the list header, set in setInitSwipeRefresh and read in onSuccess, so it is null
     * until the list has been set up.
     */
    private TopicHeaderView headerview;
    private String topicId;
    /**
     * Written by the background task from the same response as the posts and handed to the header
     * in onSuccess; each response overwrites it.
     */
    private TopicDesInfo topicDesInfo;

    /**
     * The id is stored under the key topic_id, which onCreate reads back; a fragment created
     * without this factory has null arguments and onCreate fails.
     */
    public static ABaseFragment newInstance(String topicId){
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString("topic_id",topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getArguments().getString("topic_id");
    }

    @Override
    protected void setInitSwipeRefresh(ListView listView, SwipeRefreshLayout refreshLayout, Bundle savedInstanceState) {
        super.setInitSwipeRefresh(listView, refreshLayout, savedInstanceState);
        // The header holder is inflated, bound to its views and stored as the view's tag, then
        // added above the posts so it scrolls with the list.
        TopicHeaderView headerView = new TopicHeaderView();
        final View convertView = View.inflate(getActivity(), headerView.inflateViewId(), null);
        headerView.bindingView(convertView);
        convertView.setTag(headerView);
        listView.addHeaderView(convertView);
        headerview = headerView;
    }

    @Override
    protected ABaseAdapter.AbstractItemView<StatusContent> newItemView() {
        return new WeiboItemView(this,true);
    }

    @Override
    protected void configRefresh(ARefreshFragment.RefreshConfig config) {
        super.configRefresh(config);
        config.emptyLabel = getString(R.string.empty_status);
        config.ignoreScroll = false;
        config.expiredAutoRefresh = true;
        config.animEnable = false;
    }

    @Override
    protected String loadingLabel() {
        return String.format(getString(R.string.loading_status),AppSettings.getTimelineCount());
    }

    @Override
    protected String loadDisabledLabel() {
        return getString(R.string.disable_status);
    }

    @Override
    protected void requestData(ARefreshFragment.RefreshMode mode) {
        new TopicCommentTask(mode).execute();
    }

    class TopicCommentTask extends ARefreshFragment<StatusContent, ArrayList<StatusContent>, ListView>.PagingTask<Void, Void, ArrayList<StatusContent>> {

        public TopicCommentTask(ARefreshFragment.RefreshMode mode) {
            super("TopicCommentTask", mode);
        }

        @Override
        protected ArrayList<StatusContent> workInBackground(ARefreshFragment.RefreshMode mode, Void... p) throws TaskException {
            ArrayList<StatusContent> commentEntities = new ArrayList<>();
            final HashMap<String, String> detailParms = new HashMap<String, String>();
            detailParms.put("app_key", AppConfig.KEY);
            // With a stored second access token the request is authorised by that token; without
            // one the app secret is sent instead, never both.
            if(PdcSpHelper.getString("access_token2", null)!=null){
                detailParms.put("access_token", PdcSpHelper.getString("access_token2", null));
            }else {
                detailParms.put("app_secret",AppConfig.SECRECT);
            }
            detailParms.put("tagid", topicId);
            // Page size is fixed at 20 here, independent of the timeline count shown in
            // loadingLabel.
            detailParms.put("count", "20");
            // Only a refresh restarts paging: a refresh requests page 1 and on success
            // mCurrentPage becomes 2, so the next load-more asks for page 2.
            if(mode == ARefreshFragment.RefreshMode.refresh){
                mCurrentPage = 1;
            }
            detailParms.put("page", mCurrentPage + "");
           HashMap<String, Object> resultMap = GetDataTask.getTopicInfoList(getActivity(), URLs.GET_TOPICS_LIST,detailParms);
           commentEntities = (ArrayList<StatusContent>)resultMap.get("weibo");
            // Kept in a field because workInBackground returns only the post list; onSuccess reads
            // it after the task completes.
            topicDesInfo = (TopicDesInfo) resultMap.get("desInfo");
            return commentEntities;
        }

        @Override
        protected List<StatusContent> parseResult(ArrayList<StatusContent> result) {
            return result;
        }

        @Override
        protected boolean handleResult(ARefreshFragment.RefreshMode mode, List<StatusContent> datas) {
            // When a reset or refresh yields at least AppSettings.getCommentCount() posts, the
            // list is replaced by an empty one and true is returned without the base handling;
            // smaller results, and every other mode, go through the superclass.
            if ((mode == ARefreshFragment.RefreshMode.reset || mode == ARefreshFragment.RefreshMode.refresh)
                    && datas.size() >= AppSettings.getCommentCount()) {
                setAdapterItems(new ArrayList<StatusContent>());
                return true;
            } else {
                return super.handleResult(mode, datas);
            }
        }

        @Override
        protected void onFinished() {
            super.onFinished();
        }

        @Override
        protected void onSuccess(ArrayList<StatusContent> result) {
            // A null result skips the base success handling, leaves the page number unchanged and
            // leaves the header as it was.
            if (result != null) {
                super.onSuccess(result);
                mCurrentPage++;
                headerview.setData(topicDesInfo);
            }
        }

        @Override
        protected void onFailure(TaskException e) {
            super.onFailure(e);
            showMessage(e.getMessage());
        }
    }
}
