/*
 * Shows the cash balance, a paged, pull-to-refresh list of cash records and a withdraw button.
 * layoutInit registers a theme listener, sets up the list and its adapter, then calls onRefresh,
 * which resets mPage to 1 and requests page 1. onLoadMore requests the current mPage. Each reply
 * goes through a per-request Handler that forwards it to the shared handler only while its page
 * still equals mPage. The shared handler replaces the list for page 1, appends for later pages and
 * then advances mPage.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.CashAadater;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.CashInfo;
import com.teldarel.paodingche.model.CashItem;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.account.PreCashSetAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

import java.util.ArrayList;

public class MyCashAccoutFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{
    @BindView(R.id.tv_empty_message)
    TextView tvEmptyMessage;
    @BindView(R.id.list_cash_record)
    EasyRecyclerView listCashRecord;
    @BindView(R.id.tv_my_cash_account)
    TextView tvMyCashAccount;
    @BindView(R.id.rl_cash_title)
    RelativeLayout rlCashTitle;
    private CashAadater cashAadater;
    private int mPage = 1;
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_my_cash_account;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Repaints the title bar when the theme changes. The null check covers a refresh that
        // arrives after the views have been unbound.
        LiveViewManager.registerView(PdcPreference.THEME, MyCashAccoutFragment.this, new LiveView() {
            @Override
            public void refresh(String key) {
                if(rlCashTitle!=null) {
                    rlCashTitle.setBackgroundColor(ThemeManager.getThemeColor());
                }
            }
        });
        // The balance comes from the saved "cash" value. If nothing is saved, only the label is
        // shown.
        tvMyCashAccount.setText("账户余额:￥"+PdcSpHelper.getString("cash",""));
        listCashRecord.setAdapterWithProgress(cashAadater = new CashAadater(getActivity()));
        listCashRecord.setErrorView(R.layout.view_error);
        // Registers this fragment as the load-more listener, so reaching the list's end calls
        // onLoadMore.
        cashAadater.setMore(R.layout.view_more, this);
        cashAadater.setNoMore(R.layout.view_nomore);
        listCashRecord.setRefreshListener(this);
        listCashRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        listCashRecord.addItemDecoration(new DividerItemDecoration(
                0, Color.parseColor("#ecebf1"), 30, 0, 0));
        // Starts the first load, which is page 1.
        onRefresh();
    }
    /**
     * 获取数据。
     */
    private void getTopic(int page) {
        RequestParams params = new RequestParams();
        // Ten records per page, sent as strings.
        params.put("count", ""+10);
        params.put("page", ""+page);
        // Captures the page for the reply check. Example: a page 3 load is in flight, then a
        // refresh sets mPage to 1; the page 3 reply arrives, 3 != 1, so it is dropped.
        final int requestPage = page;
        HttpUtil.getInstance().getCashList(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a reply for the page currently expected is handled.
                if (requestPage == mPage) {
                    handler.handleMessage(msg);
                }
            }
        });

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception is only logged. If it happens before the increment, mPage stays the
            // same and the same page is requested again.
            try {
                switch (msg.what) {
                    // cash record list loaded
                    case 10007:
                        CashItem cashItem = (CashItem) msg.obj;
                        // mPage 1 means a refresh, so the list is replaced instead of appended to.
                        if (mPage == 1) {
                            showContent(cashItem.accounts);
                        } else {
                            cashAadater.addAll( cashItem.accounts);
                        }

                        // Advances only after a successful load. For example, after page 1 loads,
                        // mPage is 2 and the next load-more asks for page 2.
                        mPage++;

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                KLog.e("latest", "error");
            }
        }
    };
    public void showContent( ArrayList<CashInfo> topics){
        // A null list leaves the existing items in place.
        if (topics != null  ) {
            cashAadater.clear();
            cashAadater.addAll(topics);
        }
    }
    @OnClick(R.id.btn_withdraw_cash)
    public void onClick() {
        // The null default makes a missing account count as empty, which sends the user to account
        // setup first.
        if(TextUtils.isEmpty(PdcSpHelper.getString("cashaccount",null))){
            Intent intent = new Intent(getActivity(), PreCashSetAct.class);
            startActivity(intent);
        }else{
            // open the withdraw page
            AccountActivity.newInstance(getActivity(), 5);
        }
    }
    @Override
    public void onRefresh() {
        mPage=1;
        getTopic(mPage);
    }

    @Override
    public void onLoadMore() {
        // mPage already points at the next unloaded page because the handler advances it after
        // each load.
        getTopic(mPage);
    }
}
