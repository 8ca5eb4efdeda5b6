/*
 * Shows the charge list for the current car. An anonymous NetChrageListDataProvider supplies the
 * "home" type key, the current car id, a header view, the add icon and the empty-state handling.
 * Building the header also starts a token-authenticated GET for charge info. Its response goes
 * through bannerHandler into the Handler, which parses the cards and records the car id that getId
 * later returns. Once the header exists, its details are reloaded on every resume.
 */
package com.teldarel.paodingche.ui.fragments.charge;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.bean.card.CarCardInfo;
import com.teldarel.paodingche.support.data.NetChrageListDataProvider;
import com.teldarel.paodingche.support.holderview.ChargeHeaderView;
import com.teldarel.paodingche.support.jsonparse.StringParseHandler;
import com.teldarel.paodingche.ui.activity.charge.CreateSumChargeAct;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.SysTool;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import de.keyboardsurfer.android.widget.crouton.Style;

public class ChargeMainFragment extends BaseChargeListFragment {

    /**
     * Replaced wholesale by the parsed charge-info response, and stays empty until a successful
     * response arrives.
     */
    private HashMap<String, CarCardInfo> cardMap = new HashMap<>();
    /**
     * Stays null until the charge-info response yields at least one card, so getId returns null
     * before then.
     */
    private String currentCarid;
    /**
     * Set only when the provider builds its header, so it can still be null when onResume runs.
     */
    private ChargeHeaderView headerView;

    public static ChargeMainFragment newInstance() {

        return new ChargeMainFragment();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public NetChrageListDataProvider getProvider() {
        return new NetChrageListDataProvider(
                getActivity()) {

            @Override
            public String getTypeKey() {
                return "home";
            }

            @Override
            public String getId() {
                return currentCarid;
            }

            @Override
            public View setHeaderView() {
                // Inflated without a parent, and the cast relies on the root of charge_header_view
                // being a ChargeHeaderView.
                headerView = (ChargeHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.charge_header_view, null);
                headerView.getDetail(getActivity());
                // Sent with no query parameters. The reply is what sets currentCarid, so the car
                // id is only known after this request finishes.
                HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_CHARGE_INFO, (String[][]) null, bannerHandler);
                return headerView;
            }

            @Override
            public boolean setTabVisiable() {
                return true;
            }

            @Override
            public void resultSize(int num) {
                // On an empty result the empty view is shown with a placeholder text. When a
                // header is present, the empty view is first pushed down so it sits below the
                // header.
                if (num == 0) {

                    if (getHeaderView() != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                        // The top margin is half the screen height plus 130; for example, a screen
                        // height of 1920 gives 960 + 130 = 1090.
                        params.setMargins(0, SysTool.getScreenHeight() / 2 + 130, 0, 0);
                        getEmptyView().setLayoutParams(params);
                    }
                    getEmptyView().setVisibility(View.VISIBLE);
                    TextView textView = (TextView) getEmptyView().findViewById(R.id.tv_empty_content);
                    textView.setText("暂无动态");
                } else {
                    getmListView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                }
            }

            @Override
            public int setImageIcon() {
                return R.mipmap.ic_add;
            }

            @Override
            public View.OnClickListener getOnClickListener(final String id) {
                return new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CreateSumChargeAct.launchCharge(getActivity(), id);
                    }
                };
            }
        };
    }

    /**
     * Forwards the raw response text to handle as message 500 on failure or 10003 on success, so
     * the parsing and UI work happen in handleMessage.
     */
    private ResponseHandlerInterface bannerHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            UITool.sendMsg(500, s, handle);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            UITool.sendMsg(10003, s, handle);
        }
    };

    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that constructs the fragment.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
                    break;
                case 10003:
                    String result = (String) msg.obj;
                    // The card stored under key "0" supplies the current car id. An empty map
                    // leaves the previous id in place.
                    cardMap = StringParseHandler.getCardInfoTask(result);
                    if (cardMap.size() != 0) {
                        currentCarid = cardMap.get("0").getCarid();
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // headerView is null until setHeaderView has run, so a resume before that skips the
        // reload.
        if (headerView != null) {
            headerView.getDetail(getActivity());
        }
    }
}
