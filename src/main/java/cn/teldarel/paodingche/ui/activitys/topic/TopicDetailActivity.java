/*
 * Shows one topic with its header, like/dislike counts and a paged list of comments. init reads
 * the topic id from the intent or saved state, sets up the comment adapter with the inflated
 * header view, then calls onRefresh to start loading. Every network call passes the same Handler,
 * and the responses come back keyed by msg.what. mPage is shared between getCommend, which
 * requests that page, and the handler, which replaces or appends the comments and then advances
 * it.
 */
package cn.teldarel.paodingche.ui.activitys.topic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.adapter.CommentAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.ActionItem;
import com.teldarel.paodingche.model.CommentInfo;
import com.teldarel.paodingche.model.NewDigInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.activity.topic.TopicHeaderView;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.DigPopWindows;

import java.util.ArrayList;

public class TopicDetailActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
  private CommentAdapter commentAdapter;
  @BindView(R.id.ll_dig_topic) LinearLayout ll_dig_topic;
  @BindView(R.id.tv_detail_commend) TextView tv_detail_commend;
  @BindView(R.id.ry_topic_comment) EasyRecyclerView ry_topic_comment;
  /**
   * Topic id used as the key for every request; saved under "topic" across recreation.
   */
  private String tid;
  /**
   * Null until the detail response arrives; the comment button and the popup both do nothing while
   * it is null.
   */
  private Topic topicHeader;
  private TopicHeaderView headerView;
  /**
   * Next comment page to fetch, starting at 1. A refresh fetches page 1 and sets it to 2; a
   * load-more then fetches page 2 and sets it to 3.
   */
  private int mPage = 1;
  private boolean isDig = false;
  private DigPopWindows digPopWindows;

  @Override protected int getLayoutId() {
    return R.layout.activity_topic_detail2;
  }

  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    showBackButton(true);
    setTitle(getString(R.string.str_topic_detail_title));
    // A fresh launch takes the id from the intent; a recreated activity takes it from the saved
    // bundle.
    if (savedInstanceState == null) {
      tid = getIntent().getStringExtra("topic");
    } else {
      tid = savedInstanceState.getString("topic");
    }
    // Inflated without a parent because the adapter attaches it as its header item.
    headerView = (TopicHeaderView) LayoutInflater.from(this).inflate(R.layout.topic_header_content, null);
    ry_topic_comment.setAdapterWithProgress(commentAdapter = new CommentAdapter(this));
    ry_topic_comment.setErrorView(R.layout.view_error);
    commentAdapter.setMore(R.layout.view_more, this);
    commentAdapter.setNoMore(R.layout.view_nomore);
    ry_topic_comment.setRefreshListener(this);
    ry_topic_comment.setLayoutManager(new LinearLayoutManager(this));
    ry_topic_comment.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
    digPopWindows = new DigPopWindows(this);
    // delete removes the item from the list at once, without waiting for the server's reply.
    commentAdapter.setBidOrder(new CommentAdapter.BidOrder() {
      @Override public void bid(Topic t) {
        bdOrder(t.tid);
      }

      @Override public void delete(Topic t) {
        HttpUtil.getInstance().deleteTopic(t.tid, handler);
        commentAdapter.remove(t);
      }
    });
    digPopWindows.setmItemClickListener(new PopupItemClickListener());
    // Prevents adding the same header view a second time.
    if (commentAdapter.getHeaderCount() == 0) {
      commentAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
        @Override public View onCreateView(ViewGroup parent) {
          return headerView;
        }

        @Override public void onBindView(View headerView) {

        }
      });
    }

    onRefresh();
  }

  /**
   * Requests 10 comments from page mPage, newest first; the handler receives them as code 10000.
   */
  private void getCommend() {
    RequestParams pa = new RequestParams();
    pa.put("count", "10");
    pa.put("page", mPage + "");
    pa.put("orderby", "new");
    pa.put("id", tid);
    HttpUtil.getInstance().getCommends(pa, handler, this);
  }

  private void bdOrder(String id) {
    RequestParams params = new RequestParams();
    params.put("tid", id);
    params.put("status", "3");
    HttpUtil.getInstance().bidTopic(params, handler, this);
  }

  /**
   * Fires two requests: the topic detail (code 10005) and its dig list with typeid 0 (code 1003).
   */
  private void getDetail() {
    HttpUtil.getInstance().getTopicDetail(tid, handler, this);
    RequestParams params = new RequestParams();
    params.put("id", tid);
    params.put("typeid", "0");
    HttpUtil.getInstance().getDigList(params, handler, this);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored with putSerializable, but getString can still read it back because the value is a
    // String.
    outState.putSerializable("topic", tid);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    tid = savedInstanceState.getString("topic");
  }

  @OnClick({
      R.id.tv_detail_commend, R.id.ll_dig_topic
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_detail_commend:
        if (topicHeader != null) {
          Intent intent = new Intent(this, PublishActivity.class);
          intent.putExtra("pos", 2);
          intent.putExtra("topic", topicHeader);
          // Request code 120 is the one onActivityResult checks before reloading.
          startActivityForResult(intent, 120);
        }
        break;
      case R.id.ll_dig_topic:
        digPopWindows.showPopupWindow(view);
        break;
      default:
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful publish reloads page 1 and the detail, so a new comment shows up.
    if (resultCode == RESULT_OK && requestCode == 120) {
      mPage = 1;
      getCommend();
      getDetail();
    }
  }

  @Override public void onRefresh() {
    mPage = 1;
    getCommend();
    getDetail();
  }

  /**
   * Leaves mPage untouched; the handler has already advanced it past the last loaded page.
   */
  @Override public void onLoadMore() {
    getCommend();
  }

  public void showContent(ArrayList<Topic> comments) {
    // A non-null list replaces the current comments; null leaves them as they are.
    if (comments != null) {
      commentAdapter.clear();
      commentAdapter.addAll(comments);
    }
  }

  /**
   * Created on the UI thread, so every response is handled there.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      try {
        switch (msg.what) {
          case 10000:
            CommentInfo commentInfo = (CommentInfo) msg.obj;
            // Page 1 replaces the list and later pages append to it; in both cases the page is
            // then advanced.
            if (mPage == 1) {
              showContent(commentInfo.comments);
            } else {
              commentAdapter.addAll(commentInfo.comments);
            }
            mPage++;
            break;
          case 10001:
            String errorMsg = (String) msg.obj;
            CroutonUtil.showSuccessCrouton(TopicDetailActivity.this, errorMsg);
            break;
          case 1003:
            NewDigInfo newDigInfo = (NewDigInfo) msg.obj;
            headerView.setDigList(TopicDetailActivity.this, newDigInfo);
            break;
          case 10005:
            Topic topic = (Topic) msg.obj;
            topicHeader = topic;
            headerView.setData(TopicDetailActivity.this, topic);
            // A reply count of "0" shows the generic comment label instead of a number.
            if ("0".equals(topic.replys)) {
              tv_detail_commend.setText(R.string.action_home_comment);
            } else {
              tv_detail_commend.setText(topic.replys);
            }

            // The first two popup items get their prefix followed by the current counts.
            digPopWindows.getmActionItems().get(0).mTitle = "赞" + topic.digcarplus;
            digPopWindows.getmActionItems().get(1).mTitle = "踩" + topic.digcarsub;
            isDig = !"0".endsWith(topic.digcarplus);
            break;
          // After this result and after 11111, only the detail and dig list are reloaded, not the
          // comments.
          case 1005:
            getDetail();
            break;
          case 11111:
            getDetail();
            break;
          // After a successful bid, comments restart from page 1 and the detail is refreshed.
          case 10007:
            mPage = 1;
            getCommend();
            getDetail();
            CroutonUtil.showSuccessCrouton(TopicDetailActivity.this, "中标成功");
            break;
          case 10008:
            String error = (String) msg.obj;
            CroutonUtil.showSuccessCrouton(TopicDetailActivity.this, error);
            break;
        }
      } catch (Exception e) {
        // A failed cast or a null field in any case is logged here, and that message is dropped.
        KLog.e("latest", "error");
      }
    }
  };

  private class PopupItemClickListener implements DigPopWindows.OnItemClickListener {
    @Override public void onItemClick(ActionItem item, int position) {
      // Topic details not loaded yet
      if (topicHeader == null) {
        return;
      }
      // The first popup item sends "plus"; any other position sends "sub".
      if (position == 0) {
        HttpUtil.getInstance().diaTopic(topicHeader.tid, "plus", handler);
      } else {
        HttpUtil.getInstance().diaTopic(topicHeader.tid, "sub", handler);
      }
    }
  }
}
