/*
 * Shows a TestCarInfo result: its score in one text view and each ResultEntity as a
 * title-and-content row in a vertical RecyclerView. newInstance stores the info in the arguments,
 * and onCreate reads it back before the view exists. layoutInit, which BaseFragment calls after
 * binding the views, then fills them. A fragment not made through newInstance has no info to show.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.TestCarInfo;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

import java.util.ArrayList;

/**
 * 车牌测试结果: the score and one row per part of the reading.
 */
public class TestCarNumFragment extends BaseFragment {
    /**
     * The one key that both newInstance and onCreate use for the argument.
     */
    private static final String ARG_INFO = "test_info";

    @BindView(R.id.tv_result_score)
    TextView tvResultScore;
    @BindView(R.id.ry_test_result)
    RecyclerView ry_test_result;

    private TestCarInfo info;

    public static TestCarNumFragment newInstance(TestCarInfo info) {
        TestCarNumFragment fragment = new TestCarNumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, info stays null and layoutInit then dereferences it.
        if (getArguments() != null) {
            info = (TestCarInfo) getArguments().getSerializable(ARG_INFO);
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_test_car_num;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Relies on info from onCreate, which the fragment lifecycle runs before onCreateView and
        // so before this method.
        tvResultScore.setText(info.getScore());
        ry_test_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the list it is given, so the rows follow that list and its order.
        ry_test_result.setAdapter(new ResultAdapter(info.getResults()));
    }

    private static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {
        /**
         * Row count is its size and rows are read from it by position.
         */
        private final ArrayList<TestCarInfo.ResultEntity> results;

        ResultAdapter(ArrayList<TestCarInfo.ResultEntity> results) {
            this.results = results;
        }

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Not attached here, because RecyclerView attaches the row itself; the parent only
            // supplies layout params.
            return new ResultHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.test_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            holder.title.setText(results.get(position).getTitle());
            holder.content.setText(results.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        static class ResultHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView content;

            /**
             * Both text views are looked up once per holder, so binding a reused holder needs no
             * further lookups.
             */
            ResultHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_test_result_title);
                content = (TextView) itemView.findViewById(R.id.tv_test_result_content);
            }
        }
    }
}
