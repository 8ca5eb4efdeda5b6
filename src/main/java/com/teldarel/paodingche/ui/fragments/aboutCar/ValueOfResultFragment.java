/*
 * Shows the result of a car plate valuation passed in as a ValueInfo and lets the user vote to
 * agree or disagree with it. newInstance puts the ValueInfo in the fragment arguments, and
 * onCreate reads it back into mParam1. layoutInit fills the bound views and draws one star image
 * for each unit of the star count. A click on either button sends a vote through HttpUtil with the
 * shared handler. The handler then rewrites both vote counts from the reply, or shows a warning.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.ValueInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;

import java.util.ArrayList;

/**
 * 车牌估值结果展示页
 */
public class ValueOfResultFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the ValueInfo and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * layoutInit and digNum call its getters without a check, so the fragment has to be built
     * through newInstance with a non-null ValueInfo.
     */
    private ValueInfo mParam1;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_car_place)
    TextView tvCarPlace;
    @BindView(R.id.tv_car_value)
    TextView tvCarValue;
    @BindView(R.id.ll_car_star)
    LinearLayout llCarStar;
    @BindView(R.id.tv_value_time)
    TextView tvValueTime;
    @BindView(R.id.btn_agree_person)
    FancyButton btnAgreePerson;
    @BindView(R.id.btn_disagree_person)
    FancyButton btnDisagreePerson;

    public ValueOfResultFragment() {
        // Required empty public constructor
    }

    /**
     * The ValueInfo travels in the Bundle through putSerializable, so it must be Serializable.
     */
    public static ValueOfResultFragment newInstance(ValueInfo param1) {
        ValueOfResultFragment fragment = new ValueOfResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args );
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor, and mParam1
        // then stays null.
        if (getArguments() != null) {
            mParam1 = (ValueInfo) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_value_of_result;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);

        // 部分按钮样式修改
        btnDisagreePerson.setBorderColor(ThemeManager.getThemeColor());
        // A white fill with a theme-coloured border and text gives the disagree button an outlined
        // style.
        btnDisagreePerson.setBackgroundColor(Color.WHITE);
        btnDisagreePerson.setTextColor(ThemeManager.getThemeColor());

        tvCarNum.setText(mParam1.getNickname());
        // Province and city are joined by two spaces, e.g. "A" and "B" give "A  B".
        tvCarPlace.setText(mParam1.getCarprovince() + "  " + mParam1.getCarcity());
        // Value and unit are joined with no separator, e.g. "12" and "万" give "12万".
        tvCarValue.setText(mParam1.getJiazhi()+mParam1.getJiazhiunit());
        tvValueTime.setText(mParam1.getDateline());
        // A digup of 8 shows 认同(8人); the handler writes the same format back after a vote.
        btnAgreePerson.setText("认同("+mParam1.getDigup()+"人)");
        btnDisagreePerson.setText("不认同("+mParam1.getDigdown()+"人)");

        // 显示多少个星，先移除所有的星星，然后动态添加
        if(!TextUtils.isEmpty(mParam1.getStars())) {
            // Removing the layout's existing children first means the row shows exactly the parsed
            // count, and running this again does not pile up stars.
            llCarStar.removeAllViews();

            // A stars value of "3" adds three images, and "0" leaves the row empty.
            for (int i = 0; i < Integer.parseInt(mParam1.getStars()); i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams linearParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so every star gets a 5 px gap on its right.
                linearParams.setMargins(0, 0, 5, 0);
                imageView.setLayoutParams(linearParams);
                imageView.setImageResource(R.mipmap.value_star);
                llCarStar.addView(imageView);
            }
        }
    }

    @OnClick({R.id.btn_agree_person, R.id.btn_disagree_person})
    public void onClick(View view) {
        // Ids other than the two vote buttons fall through and send nothing.
        switch (view.getId()) {
            case R.id.btn_agree_person: // 认同
                digNum("1");

                break;
            case R.id.btn_disagree_person: // 不认同
                digNum("2");
                break;
        }
    }

    /**
     * 提交认同或不认同
     * @param pos "1" 认同，"2" 不认同
     */
    private void digNum(String pos) {
        RequestParams params = new RequestParams();
        params.put("carnumber", mParam1.getNickname());
        // The uid comes from preferences, and null is sent if no user id has been saved.
        params.put("uid", PdcSpHelper.getString("user_id", null));
        params.put("digtypes", pos);

        // The result is not returned here; it arrives later as a Message on handler.
        HttpUtil.getInstance().digValueCarNum(params, handler, getActivity());
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates the fragment, which
     * lets handleMessage update the buttons directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -10003: // 服务器错误
                    // For this code, msg.obj carries the server's error text as a String.
                    String errormsg = (String)msg.obj;
                    CroutonUtil.showWarningCrouton(getActivity(), errormsg);
                    break;
                case 500: // 无网络
                    // The fragment may already be detached when the reply arrives, and then there
                    // is no activity to show the warning on.
                    if (getActivity() == null) break;
                    CroutonUtil.showWarningCrouton(getActivity(), getActivity().getResources().getString(R.string.message_no_network));
                    break;
                case 1003://车辆估值点赞
                    // Only the first entry is read, and only the two vote counts are refreshed;
                    // the value and stars stay as they were first drawn.
                    ArrayList<ValueInfo> digResult = (ArrayList<ValueInfo>) msg.obj;
                    ValueInfo valueInfo = digResult.get(0);
                    btnAgreePerson.setText("认同("+valueInfo.getDigup()+"人)");
                    btnDisagreePerson.setText("不认同("+valueInfo.getDigdown()+"人)");
                    break;
            }
        }
    };
}
