/*
 * A header view that shows one car's spending, fuel, insurance, maintenance and inspection cards
 * in a swipeable pager under a row of five tabs, and fills the cards from a server response. After
 * inflation, onFinishInflate looks up the child views, builds the tabs and the five card pages,
 * and links tab clicks with page swipes so each follows the other. getDetail stores the activity
 * and, when the network is up, sends a GET request. The response callback passes the body to the
 * Handler, which parses it into a map keyed by position strings and then either shows the add-car
 * prompt or fills the cards from the entry for "0".
 */
package com.teldarel.paodingche.support.holderview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.AbFragmentPagerAdapter;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.card.CarCardInfo;
import com.teldarel.paodingche.support.bean.card.CardFourInfo;
import com.teldarel.paodingche.support.jsonparse.StringParseHandler;
import com.teldarel.paodingche.ui.activity.aboutCar.AuthCarAct;
import com.teldarel.paodingche.ui.widget.AdcontentItem;
import com.teldarel.paodingche.ui.widget.MyListView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.AlertDialogWrapper;

public class ChargeHeaderView extends FrameLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private ViewPager viewpager_charge;
    /**
     * Tab labels. setTab and setCurrentItem read this array, normalDrawable and checkedDrawable
     * with the same index i, so entry i of all three must describe the same card, in the same
     * order as the pages added to tab_card.
     */
    private String tab_text[] = new String[]{
            "当前支出", "油耗卡", "车险卡", "保养卡",
            "年检卡"
    };
    private int normalDrawable[] = new int[]{
            R.mipmap.expend_normal, R.mipmap.oil_normal,
            R.mipmap.insure_normal, R.mipmap.keep_normal,
            R.mipmap.check_normal
    };
    private int checkedDrawable[] = new int[]{
            R.mipmap.expend_checked, R.mipmap.oil_checked,
            R.mipmap.insure_checked, R.mipmap.keep_checked,
            R.mipmap.check_checked
    };
    /**
     * Card pages in pager order: spending, fuel, insurance, maintenance, inspection. setTabCard
     * fills this list, and a page's position equals its tab's index.
     */
    private ArrayList<View> tab_card = new ArrayList<>();
    // 选项
    private LinearLayout tab_container_charge;

    //上次支付
    private TextView tv_last_pay;

    //车牌号
    private TextView tv_car_umber;

    //当前里程
    private TextView tv_current_muleage;

    //车型
    private TextView tv_car_type;

    //支出及收入卡信息
    private TextView tv_expand_total, tv_expand_month, tv_income_month;

    //油耗卡信息
    private TextView tv_oil_percent, tv_new_oil_wear, tv_percent_fee, tv_rasking, tv_last_fee;

    //车险卡信息
    private TextView tv_insure_date_future, tv_insure_project, tv_insure_company_name, tv_insure_fee,
            tv_service_fee;

    //保养卡信息
    private MyListView list_keep_project;

    //年检卡信息
    private TextView tv_check_time, tv_check_last_time, tv_check_fee;

    //询问是否绑定车辆对话框
    private AlertDialogWrapper.Builder alertDialogWrapper;
    /**
     * ll_has_charge holds the cards and rl_no_charge holds the no-car prompt; the Handler makes
     * exactly one of them visible.
     */
    private LinearLayout ll_check_to_oil_wear, ll_has_charge;
    private RelativeLayout rl_no_charge;
    private Button btn_add_car;

    /**
     * Each constructor only stores the context and an inflater. Child views are looked up in
     * onFinishInflate, so the view fields stay null until inflation finishes.
     */
    public ChargeHeaderView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    private String currentCarid;
    /**
     * Returns the car id of the first card in the latest response. It is null until a response
     * with at least one card has been handled.
     */
    public String setId(){
        return currentCarid;
    }

    public ChargeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public ChargeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the XML children are attached; findViewById only finds them after
        // that, which is why the lookup is done here and not in a constructor.
        super.onFinishInflate();
        //选项卡
        viewpager_charge = (ViewPager) findViewById(R.id.viewpager_charge);
        tab_container_charge = (LinearLayout) findViewById(R.id.tab_container_charge);
        tv_last_pay = (TextView) findViewById(R.id.tv_last_pay);
        ll_check_to_oil_wear = (LinearLayout) findViewById(R.id.ll_check_to_oil_wear);
        ll_has_charge = (LinearLayout)findViewById(R.id.ll_has_charge);
        rl_no_charge = (RelativeLayout)findViewById(R.id.rl_no_charge);
        btn_add_car = (Button)findViewById(R.id.btn_add_car);

        // setTab must run before setTabCard, because setTabCard calls setCurrentItem(0), which
        // reads the tabs from tab_container_charge.
        setTab();
        setTabCard();
    }

    /**
     * 获取车辆绑定卡信息
     */
    public void getDetail(Activity acticity) {
        // The activity is kept for the Handler, which uses it to show the crouton and to start
        // AuthCarAct, so it must be set before any response arrives.
        this.mActivity = acticity;
        // With no connection nothing is requested, and the cards keep whatever they last showed.
        if (HttpUtil.getInstance().isNetworkConnected()) {
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_CHARGE_INFO, (String[][]) null, bannerHandler);
        }

    }

    /**
     * Both callbacks pass the raw body to handle. Failures use code 500, which only shows a
     * no-network alert, and successes use code 10003.
     */
    private ResponseHandlerInterface bannerHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            UITool.sendMsg(500, responseString, handle);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            UITool.sendMsg(10003, responseString, handle);
        }
    };
    /**
     * Latest parsed cards, keyed by position as a decimal string ("0", "1", …). setCardData builds
     * its lookup key the same way.
     */
    private HashMap<String, CarCardInfo> cardMap = new HashMap<>();
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 500:
                    UITool.showCrouton(mActivity, R.string.message_no_network, Style.ALERT);
                    break;
                case 10003://加载首页卡信息
                    String res = (String) msg.obj;
                    // Replaces the whole map, so cards from an earlier response are dropped.
                    cardMap = StringParseHandler.getCardInfoTask(res);
                    // An empty result means no bound car. The cards are hidden, the prompt is
                    // shown and the add button opens AuthCarAct with from=0; the return skips the
                    // card fill.
                    if (cardMap.size()==0){
                        ll_has_charge.setVisibility(GONE);
                        rl_no_charge.setVisibility(VISIBLE);
                        btn_add_car.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, AuthCarAct.class);
                                intent.putExtra("from",0);
                                mActivity.startActivity(intent);
                            }
                        });
                        return;
                    }
                    // Both visibilities are set on this path too, so a later response that has
                    // cards undoes an earlier empty-state prompt.
                    ll_has_charge.setVisibility(VISIBLE);
                    rl_no_charge.setVisibility(GONE);
                    // The first car, key "0", becomes the current car and is the one displayed.
                    currentCarid = cardMap.get("0").getCarid();
                    setCardData(cardMap, 0);
                    break;
            }
        }
    };


    /**
     * Adds one AdcontentItem per label with width 0 and weight 1, so the five tabs share the row
     * width equally. Each tab starts unselected, and its click listener carries its own index.
     */
    private void setTab() {
        //建立选项卡
        for (int i = 0; i < tab_text.length; i++) {
            AdcontentItem adcontentItem = new AdcontentItem(mContext);
            adcontentItem.init(i, tab_text[i]);
            adcontentItem.setTabCompoundDrawables(normalDrawable[i], checkedDrawable[i], tab_text[i], false);
            adcontentItem.setOnClickListener(new OnTabClickLisnter(i));
            tab_container_charge.addView(adcontentItem, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Inflates the five card layouts without a parent and caches their views in fields so that
     * setCardData can fill them later. The cards are appended to tab_card in tab order.
     */
    private void setTabCard() {
        //支出卡
        View view_exp = mInflater.inflate(R.layout.card_expand, null);

        //车型信息
        tv_expand_total = (TextView) view_exp.findViewById(R.id.tv_expand_total);
        tv_car_umber = (TextView) view_exp.findViewById(R.id.tv_car_umber);
        tv_current_muleage = (TextView) view_exp.findViewById(R.id.tv_current_muleage);
        tv_car_type = (TextView) view_exp.findViewById(R.id.tv_car_type);

        //支出收入信息
        tv_expand_month = (TextView) view_exp.findViewById(R.id.tv_expand_month);
        tv_income_month = (TextView) view_exp.findViewById(R.id.tv_income_month);

        tab_card.add(view_exp);

        //油耗卡
        View view_oil = mInflater.inflate(R.layout.card_oil, null);

        //油耗卡信息
        tv_oil_percent = (TextView) view_oil.findViewById(R.id.tv_oil_percent);
        tv_new_oil_wear = (TextView) view_oil.findViewById(R.id.tv_new_oil_wear);
        tv_percent_fee = (TextView) view_oil.findViewById(R.id.tv_percent_fee);
        tv_rasking = (TextView) view_oil.findViewById(R.id.tv_rasking);
        tv_last_fee = (TextView) view_oil.findViewById(R.id.tv_last_fee);
        tab_card.add(view_oil);

        //车险卡
        View view_insure = mInflater.inflate(R.layout.card_insure, null);

        //车险卡信息
        tv_insure_date_future = (TextView) view_insure.findViewById(R.id.tv_insure_date_future);
        tv_insure_project = (TextView) view_insure.findViewById(R.id.tv_insure_project);
        tv_insure_company_name = (TextView) view_insure.findViewById(R.id.tv_insure_company_name);
        tv_insure_fee = (TextView) view_insure.findViewById(R.id.tv_insure_fee);
        tv_service_fee = (TextView) view_insure.findViewById(R.id.tv_service_fee);
        tab_card.add(view_insure);

        //保养卡
        View view_keep = mInflater.inflate(R.layout.card_keep, null);

        //项目列表信息
        list_keep_project = (MyListView) view_keep.findViewById(R.id.list_keep_project);
        tab_card.add(view_keep);

        //年检卡
        View view_check = mInflater.inflate(R.layout.card_check, null);

        //年检卡信息
        tv_check_time = (TextView) view_check.findViewById(R.id.tv_check_time);
        tv_check_last_time = (TextView) view_check.findViewById(R.id.tv_check_last_time);
        tv_check_fee = (TextView) view_check.findViewById(R.id.tv_check_fee);
        tab_card.add(view_check);

        // The adapter receives the finished list, so all five pages must be added before this
        // point. setCurrentItem(0) highlights the first tab to match the pager's starting page.
        AbFragmentPagerAdapter abFragmentPagerAdapter = new AbFragmentPagerAdapter(tab_card);
        setCurrentItem(0);
        viewpager_charge.setAdapter(abFragmentPagerAdapter);

        // Swipes call setCurrentItem so the highlight follows the page. Tab clicks go the other
        // way, through OnTabClickLisnter.
        viewpager_charge.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Walks every tab and draws it with the checked icon only when its position equals index. For
     * example, index 2 marks the insurance tab and clears the other four, and an index outside
     * 0..4 clears all of them. Each child of tab_container_charge is cast to AdcontentItem.
     */
    private void setCurrentItem(int index) {
        int tabCount = tab_container_charge.getChildCount();

        for (int i = 0; i < tabCount; i++) {
            AdcontentItem adcontentIte = (AdcontentItem) tab_container_charge.getChildAt(i);
            // Stored as selected state and also passed as the last argument to
            // setTabCompoundDrawables, so the view state and the icon stay in step.
            boolean isSelected = i == index ? true : false;
            adcontentIte.setSelected(isSelected);
            if (isSelected) {
                adcontentIte.setTabCompoundDrawables(normalDrawable[i], checkedDrawable[i], tab_text[i], true);
            } else {
                adcontentIte.setTabCompoundDrawables(normalDrawable[i], checkedDrawable[i], tab_text[i], false);
            }

        }
    }

    /**
     * Looks up the car by the string form of pos; for example, pos 0 reads key "0". The card-one,
     * two, three and five objects and the card-four list are all read without checks, so pos must
     * be a key in the map and each entry must carry all five parts.
     */
    public void setCardData(HashMap<String, CarCardInfo> cardMap, int pos) {
        CarCardInfo carCardInfo = cardMap.get(pos + "");
        // Builds the latest-payment line by joining the category, amount and date from card one
        // with slashes after the fixed prefix.
        tv_last_pay.setText("最近一笔:" + carCardInfo.getCardOneInfo().getLastcatname() + "/" + carCardInfo.getCardOneInfo().getLastmoney() + "/" + carCardInfo.getCardOneInfo().getLastdate());
        //车辆基本信息
        tv_car_type.setText(carCardInfo.getCarname());
        tv_car_umber.setText(carCardInfo.getCarnumber());
        tv_expand_total.setText(carCardInfo.getCardOneInfo().getTotalpay());
        tv_current_muleage.setText(carCardInfo.getCardOneInfo().getTotalkm());
        tv_expand_month.setText(carCardInfo.getCardOneInfo().getCurmonthpay());
        tv_income_month.setText(carCardInfo.getCardOneInfo().getCurmonthincome());
        //油耗卡
        tv_oil_percent.setText(carCardInfo.getCardTwoInfo().getAvgoil());
        tv_new_oil_wear.setText(carCardInfo.getCardTwoInfo().getCuroil());
        tv_percent_fee.setText(carCardInfo.getCardTwoInfo().getAvgmoney());
        tv_last_fee.setText(carCardInfo.getCardTwoInfo().getCurmoney());
        tv_rasking.setText(carCardInfo.getCardTwoInfo().getRanking());
        //车险卡
        tv_insure_date_future.setText(carCardInfo.getCardThreeInfo().getEnddate());
        tv_insure_project.setText(carCardInfo.getCardThreeInfo().getBxxmname());
        tv_insure_company_name.setText(carCardInfo.getCardThreeInfo().getBxname());
        tv_insure_fee.setText(carCardInfo.getCardThreeInfo().getCurmoney());
        tv_service_fee.setText(carCardInfo.getCardThreeInfo().getBxtel());
        //保养卡
        KeepProjectAdapter keepProjectAdapter = new KeepProjectAdapter(carCardInfo.getCardFourInfos(), mContext);
        list_keep_project.setAdapter(keepProjectAdapter);
        //年检卡
        tv_check_time.setText(carCardInfo.getCardFiveInfo().getNextdate());
        tv_check_fee.setText(carCardInfo.getCardFiveInfo().getComeupmoney());
        tv_check_last_time.setText(carCardInfo.getCardFiveInfo().getComeupdate());
    }

    /**
     * Holds its tab's index and moves the pager to it. The pager's onPageSelected then updates the
     * highlight, so a click does not call setCurrentItem itself.
     */
    private class OnTabClickLisnter implements OnClickListener {

        private int dex;

        public OnTabClickLisnter(int f) {
            dex = f;
        }

        @Override
        public void onClick(View v) {
            viewpager_charge.setCurrentItem(dex);
        }

    }

    /**
     * 保养卡项目列表
     */
    class KeepItemView extends BaseAdapter.AbstractItemView<CardFourInfo> {
        //项目名称
        @ViewInject(
                id = R.id.tv_keep_item_name
        )
        TextView tv_keep_item_name;
        //当前里程
        @ViewInject(
                id = R.id.tv_keep_item_current_mileage
        )
        TextView tv_keep_item_current_mileage;
        //保养时间
        @ViewInject(
                id = R.id.tv_keep_item_time
        )
        TextView tv_keep_item_time;

        /**
         * Supplies the row layout that the maintenance list inflates for each item.
         */
        @Override
        public int inflateViewId() {
            return R.layout.project_item;
        }

        @Override
        public void bindingData(View convertView, CardFourInfo data) {
            // Shows one maintenance item's mileage, name and date in the row's three text views.
            tv_keep_item_current_mileage.setText(data.getBytotalkm());
            tv_keep_item_name.setText(data.getByname());
            tv_keep_item_time.setText(data.getBydate());
        }
    }

    /**
     * 保养卡TO保养卡List
     */
    class KeepProjectAdapter extends BaseAdapter<CardFourInfo> {

        /**
         * Wraps one car's maintenance items. The superclass takes the context first and then the
         * list.
         */
        public KeepProjectAdapter(ArrayList<CardFourInfo> datas, Context context) {
            super(context, datas);
        }

        @Override
        protected AbstractItemView<CardFourInfo> newItemView() {
            // Returns a new KeepItemView on each call, so no two callers share the same view
            // fields.
            return new KeepItemView();
        }
    }

}
