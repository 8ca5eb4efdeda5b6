/*
 * Lists cars page by page from the claim-list endpoint, with an empty keyword and the "novalidate"
 * type. A search box above the list runs a separate one-page search whose results replace the main
 * list on screen. GetCarPubTASK pages the main list and advances mCurrentPage after each non-null
 * result. SerachTask fills a second ListView through ASerachAdapter and stores its result in
 * claimCarInfos so search-item clicks can find the tapped car. Clearing the search text swaps the
 * main list back into view. Taps in either list open the car detail screen with the tapped car's
 * uid.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.ClaimCarInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.AuthCarAct;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.CarSwipeRefreshListFragment;
import com.teldarel.paodingche.ui.widget.FlatButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆列表
 */
public class CarPublicListFragment extends CarSwipeRefreshListFragment<ClaimCarInfo, ArrayList<ClaimCarInfo>> {

    /**
     * Holds only the latest search result, and the search list's click handler indexes into it.
     * The locals named claimCarInfos inside the tasks shadow this field and do not change it.
     */
    private ArrayList<ClaimCarInfo> claimCarInfos = new ArrayList<ClaimCarInfo>();

    public static ABaseFragment newInstance() {
        CarPublicListFragment f = new CarPublicListFragment();
        return f;
    }

    @Override
    protected ABaseAdapter.AbstractItemView<ClaimCarInfo> newItemView() {
        return new ClaimView();
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        et_serach_text.setHint("请输入车牌号");
        btn_to_serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The length includes spaces, so text made only of spaces passes this check and is
                // trimmed to an empty keyword in SerachTask.
                if (et_serach_text.length() == 0) {
                    showMessage("请输入搜索关键词");
                } else
                    new SerachTask().execute();
            }
        });
        et_serach_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only empty text restores the main list; typing new text keeps the search list
                // visible until the next search succeeds.
                if (s.length() == 0) {
                    serach_list.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
        serach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into the last search result, because the search list
                // has no header views.
                PublicAct.launchCarDetail(getActivity(), 517, claimCarInfos.get(position).getUid(), 0);
            }
        });
    }

    @Override
    protected void requestData(ARefreshFragment.RefreshMode mode) {
        new GetCarPubTASK(mode).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        ListView listView = (ListView) getRefreshView();
        // List positions count header views first. With one header, tapping position 3 opens item
        // 2, and taps on the header itself are ignored.
        int startPosition = listView.getHeaderViewsCount();
        if (getAdapterItems().size() > 0 && position >= startPosition) {
            ClaimCarInfo tmp = getAdapterItems().get(position - startPosition);
            PublicAct.launchCarDetail(getActivity(), 517, tmp.getUid(), 0);
        }
    }

    class ClaimView extends ABaseAdapter.AbstractItemView<ClaimCarInfo> {

        @ViewInject(id = R.id.tv_car_name)
        TextView name;
        @ViewInject(id = R.id.tv_attention_count)
        TextView tv_attention_count;
        @ViewInject(id = R.id.txt_claim)
        FlatButton txt_claim;
        @ViewInject(id = R.id.tv_username)
        TextView tv_username;
        @ViewInject(id = R.id.tv_weibo_content)
        TextView tv_weibo_content;
        @Override
        public int inflateViewId() {
            return R.layout.claim_car_item;
        }

        @Override
        public void bindingData(View view, final ClaimCarInfo data) {
            name.setText(data.getNickname());
            // The follower label is filled from the total message count field.
            tv_attention_count.setText("关注:" + data.getTotalmsgcount());
            txt_claim.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AuthCarAct.launch(getActivity(), 1, data.getNickname());
                }
            });
            tv_username.setText(data.getWeiboNickName());
            // Html.fromHtml turns the status markup into plain text before it is shown.
            String tmp = Html.fromHtml(data.getWeiboContent()).toString();
            tv_weibo_content.setText(tmp);
        }

    }

    /**
     * Wraps a search result list for the second ListView and reuses the same row view as the main
     * list.
     */
    class ASerachAdapter extends ABaseAdapter<ClaimCarInfo> {

        public ASerachAdapter(ArrayList<ClaimCarInfo> datas, Activity context) {
            super(datas, context);

        }

        @Override
        protected ABaseAdapter.AbstractItemView<ClaimCarInfo> newItemView() {
            return new ClaimView();
        }
    }

    class GetCarPubTASK extends PagingTask<Void, Void, ArrayList<ClaimCarInfo>> {


        public GetCarPubTASK(ARefreshFragment.RefreshMode mode) {
            super("GetCarPubTASK", mode);
        }

        @Override
        protected List<ClaimCarInfo> parseResult(ArrayList<ClaimCarInfo> resultList) {
            return resultList;
        }

        @Override
        protected ArrayList<ClaimCarInfo> workInBackground(ARefreshFragment.RefreshMode mode,
                                                           Void... params) throws TaskException {
            ArrayList<ClaimCarInfo> claimCarInfos = new ArrayList<ClaimCarInfo>();
            HashMap<String, String> refreshParams = new HashMap<String, String>();
            refreshParams.put("app_key", AppConfig.KEY);
            refreshParams.put("app_secret", AppConfig.SECRECT);
            // An empty keyword together with the "novalidate" type asks for the general list
            // rather than a search.
            refreshParams.put("keyword", "");
            refreshParams.put("typevalue", "novalidate");
            refreshParams.put("searchtype", "car");
            refreshParams.put("count", "10");
            // A refresh restarts at page 1; load-more uses the counter that onSuccess advances.
            if (mode == ARefreshFragment.RefreshMode.refresh) {
                mCurrentPage = 1;
            }
            refreshParams.put("page", mCurrentPage + "");
            claimCarInfos = GetDataTask.getClaimList(getActivity(), URLs.GET_CLAIM_LIST,
                    refreshParams);


            return claimCarInfos;
        }

        @Override
        protected boolean handleResult(ARefreshFragment.RefreshMode mode, List<ClaimCarInfo> temps) {
            boolean data = true;
            // Only a refresh returning 10 or more items empties the adapter and skips the base
            // handling. For example, 10 items leave the list cleared, while 7 items, or any
            // load-more page, go through super.handleResult.
            if (mode == ARefreshFragment.RefreshMode.refresh && temps.size() >= 10) {
                setAdapterItems(new ArrayList<ClaimCarInfo>());
                data = true;
            } else
                data = super.handleResult(mode, temps);

            return data;

        }

        @Override
        protected void onSuccess(ArrayList<ClaimCarInfo> cars) {
            // A null result skips both the base success handling and the page step, so the same
            // page is asked for again next time.
            if (cars != null) {
                super.onSuccess(cars);
                // After refresh sets the page to 1 and page 1 loads, the counter becomes 2, so the
                // next load-more fetches page 2.
                mCurrentPage = mCurrentPage + 1;
            }
        }

    }

    class SerachTask extends WorkTask<Void, Void, ArrayList<ClaimCarInfo>> {

        @Override
        public ArrayList<ClaimCarInfo> workInBackground(Void... params)
                throws TaskException {
            ArrayList<ClaimCarInfo> claimCarInfos = new ArrayList<ClaimCarInfo>();
            HashMap<String, String> serachParams = new HashMap<String, String>();
            serachParams.put("app_key", AppConfig.KEY);
            serachParams.put("app_secret", AppConfig.SECRECT);
            serachParams.put("keyword", et_serach_text.getText().toString().trim());
            serachParams.put("searchtype", "car");
            serachParams.put("count", "10");
            // A search always fetches only the first 10 matches and does not use the main list's
            // page counter.
            serachParams.put("page", "1");
            claimCarInfos = GetDataTask.getClaimList(getActivity(),
                    URLs.GET_CLAIM_LIST, serachParams);
            return claimCarInfos;
        }

        @Override
        protected void onSuccess(ArrayList<ClaimCarInfo> result) {
            super.onSuccess(result);
            mListView.setVisibility(View.GONE);
            serach_list.setVisibility(View.VISIBLE);
            // Stored so that taps in the search list map to the matching car.
            claimCarInfos = result;
            if (result.size() == 0) {
                showMessage("暂无符合条件的车牌");
                // An empty result still gets an adapter, which clears any rows left from an
                // earlier search.
                serach_list.setAdapter(new ASerachAdapter(result, getActivity()));
            } else {
                ASerachAdapter mAdapter = new ASerachAdapter(result, getActivity());
                serach_list.setAdapter(mAdapter);
            }
        }
    }
}
