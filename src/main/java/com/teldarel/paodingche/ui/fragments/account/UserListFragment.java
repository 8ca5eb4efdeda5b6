/*
 * Shows a paged list of users, pulling pages of ten from one of five endpoints chosen by the
 * "from" argument. onRefresh and onLoadMore both call getFens with mPage. Each reply passes
 * through a per-request handler that keeps it only if its page still equals mPage. The shared
 * handler then fills the adapter and advances mPage. Tapping a row opens that user's center
 * screen.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.adapter.UserListAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.model.UsersInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

/**
 * 用户列表
 *
 */
public class UserListFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


  @BindView(R.id.list_user)
  EasyRecyclerView listUser;

  /**
   * The next page to request, starting at 1. onRefresh resets it, and it is incremented only after
   * a page's users are added.
   */
  private int mPage = 1;
  private UserListAdapter userListAdapter;

  //0：自己的粉丝列表，1:自己的关注列表   2:共同拥有的车   3：兴趣云   4:附近同城好友
  private int fromPos = 0;

  /**
   * The position is stored under "from". No "uid" is set here, so the fan and follow lists fall
   * back to the stored user_id.
   */
  public static UserListFragment newInstance(int pos) {
    UserListFragment readilyFragment = new UserListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("from", pos);
    readilyFragment.setArguments(bundle);
    return readilyFragment;
  }

  @Override
  protected int inflateContentView() {
    return R.layout.fragment_user_list;
  }

  @Override
  protected void layoutInit(Bundle savedInstanceSate) {
    super.layoutInit(savedInstanceSate);
    // On recreation, the value written in onSaveInstanceState is used instead of the arguments.
    if (savedInstanceSate == null) {
      fromPos = getArguments().getInt("from");
    } else {
      fromPos = savedInstanceSate.getInt("from");
    }

    listUser
        .setAdapterWithProgress(userListAdapter = new UserListAdapter(getActivity(), this.fromPos));
    listUser.setErrorView(R.layout.view_error);
    listUser.setEmptyView(R.layout.view_empty);
    userListAdapter.setMore(R.layout.view_more, this);
    userListAdapter.setNoMore(R.layout.view_nomore);
    listUser.setRefreshListener(this);
    listUser.setLayoutManager(new LinearLayoutManager(getActivity()));
    listUser.addItemDecoration(new DividerItemDecoration(
        0, Color.parseColor("#ecebf1"), 2,
        0, 0));
    onRefresh();
    userListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        NewUserCenterAct.newInstance(getActivity(),
            ((UserInfo) userListAdapter.getItem(position)).uid);
      }
    });


  }


  private void getFens(int p) {
    RequestParams params = new RequestParams();
    params.put("count", "10");
    params.put("page", p + "");
    // For example, a load-more for page 2 is in flight when onRefresh resets mPage to 1. When the
    // page 2 reply arrives, 2 != 1, so it is not added on top of the fresh list.
    final int requestPage = p;
    Handler pageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // A response for a page that is no longer the next one is stale and dropped.
        if (requestPage == mPage) {
          handler.handleMessage(msg);
        }
      }
    };
    // Values outside 0 to 4 send no request at all. Lists 2 and 3 send only count and page, and
    // list 4 adds PdcApplication's mLat and mLong.
    if (fromPos == 0) {
      // getString returns the stored user_id when the arguments hold no "uid".
      params.put("uid", getArguments().getString("uid", PdcSpHelper.getString("user_id", null)));
      HttpUtil.getInstance().getUserList(NetConfig.GET_FANS_LIST, params, pageHandler);
    } else if (fromPos == 1) {
      params.put("uid", getArguments().getString("uid", PdcSpHelper.getString("user_id", null)));
      HttpUtil.getInstance().getUserList(NetConfig.GET_ATTENTION_LIST, params, pageHandler);
    } else if (fromPos == 2) {
      HttpUtil.getInstance().getUserList(NetConfig.GET_COMMON_CAR_LIST, params, pageHandler);
    } else if (fromPos == 3) {
      HttpUtil.getInstance().getUserList(NetConfig.Get_INTRESTED_LIST, params, pageHandler);
    } else if (fromPos == 4) {
      params.put("lat", PdcApplication.getInstance().mLat + "");
      params.put("lng", PdcApplication.getInstance().mLong + "");
      params.put("uid", PdcSpHelper.getString("user_id", null));
      HttpUtil.getInstance().getUserList(NetConfig.GET_NEAR_BY_LIST, params, pageHandler);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("from", fromPos);
  }

  /**
   * For code 10007, page 1 clears the adapter before adding, so a refresh replaces the list, while
   * later pages append. Either way mPage then advances, for example from 1 to 2 after the first
   * page.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      try {
        switch (msg.what) {
          case 10007:
            UsersInfo sInfos = (UsersInfo) msg.obj;
            if (mPage == 1) {
              userListAdapter.clear();
              userListAdapter.addAll(sInfos.users);
            } else {
              userListAdapter.addAll(sInfos.users);
            }
            mPage++;
            break;
          // A 10001 reply, even for a later page, drops everything already loaded.
          case 10001:
            listUser.clear();
            listUser.showEmpty();
            break;
        }
      } catch (Exception e) {
        Log.e("UserListFragment", "Failed to handle user list reply", e);
        if (listUser != null) {
          listUser.showError();
        }
      }
    }

  };

  @Override
  public void onRefresh() {
    // Resetting to 1 makes the next accepted reply clear the adapter first, and marks replies for
    // other pages as stale.
    mPage = 1;
    getFens(mPage);
  }

  @Override
  public void onLoadMore() {
    // mPage changes only when a reply is accepted, so a second call before then asks for the same
    // page again.
    getFens(mPage);
  }

}
