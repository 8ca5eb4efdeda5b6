/*
 * Lists find-owner orders under one tab per reason tag from the server, and leads the user to post
 * a new order, through login first if no phone number is stored. init asks HttpUtil for the price
 * data and passes the handler. The reply arrives as a message: 10000 carries a FindPriceInfo that
 * showTags turns into tab titles plus one FindTagItemFragment per tag, and 10001 shows a warning.
 * The menu item opens the usage rules page in BrowserActivity.
 */
package cn.teldarel.paodingche.ui.activitys.findmaster;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.teldarel.paodingche.ui.fragments.findmaster.FindTagItemFragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.model.FindPriceInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.PagerSlidingTabStrip;
import com.teldarel.paodingche.ui.widgt.discoveryTab.MyFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 找车主: the find-the-owner orders, one page per reason tag of the server's price answer
 * ("全部" first), and the way into FindMasterActivity to post an order. Extra "fromPos" is passed
 * on to FindMasterActivity.
 */
public class PreFindMasterAct extends BaseActivity {

    private PagerSlidingTabStrip tabsFindMaster;
    private ViewPager vpFindMaster;
    private int fromPos;

    /**
     * Built without a looper on the thread that creates the activity, which is the main thread.
     * handleMessage therefore runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case 10000:
                    showTags((FindPriceInfo) msg.obj);
                    break;
                case 10001:
                    CroutonUtil.showWarningCrouton(PreFindMasterAct.this, "获取找车主分类失败");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_find_master;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle(R.string.action_find_car_master);
        // Defaults to 0 when the extra is absent; it is only used when opening FindMasterActivity.
        fromPos = getIntent().getIntExtra("fromPos", 0);
        tabsFindMaster = (PagerSlidingTabStrip) findViewById(R.id.tabs_find_master);
        vpFindMaster = (ViewPager) findViewById(R.id.vp_find_master);
        findViewById(R.id.btn_to_find_master).setOnClickListener(this::toFindMaster);
        // One request per init. The pager stays empty until the handler gets message 10000.
        HttpUtil.getInstance().DoGetFindPrice(handler);
    }

    private void showTags(FindPriceInfo findPriceInfo) {
        List<FindTagItemFragment> fragments = new ArrayList<>();
        // Titles and fragments are filled in the same order, so tab i shows the page for tag i. An
        // empty tag list gives no pages.
        String[] titles = new String[findPriceInfo.movetags.size()];
        for (int i = 0; i < findPriceInfo.movetags.size(); i++) {
            titles[i] = findPriceInfo.movetags.get(i).name;
            fragments.add(FindTagItemFragment.newInstance(titles[i]));
        }
        // Keeps every page alive: with 5 tags the limit is 5, and the max keeps it at least 1 when
        // there are none.
        vpFindMaster.setOffscreenPageLimit(Math.max(1, fragments.size()));
        vpFindMaster.setAdapter(new MyFragmentManager(getSupportFragmentManager(), titles, fragments));
        tabsFindMaster.setViewPager(vpFindMaster);
    }

    private void toFindMaster(View view) {
        // With no stored phone number, the user goes to AccountActivity with 6 instead of the
        // posting screen.
        if (TextUtils.isEmpty(PdcSpHelper.getString("phone_num", null))) {
            AccountActivity.newInstance(this, 6);
        } else {
            FindMasterActivity.newsInstance(this, fromPos);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find_master_right, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The page info is built here rather than taken from the ad list; only its name and click
        // address are set.
        if (item.getItemId() == R.id.public_find_master) {
            AdInfo.AdlistBean.AdBean adInfo = new AdInfo.AdlistBean.AdBean();
            adInfo.setAdname("找车主用户使用原则");
            adInfo.setClickurl("http://www.findcar.example/zczprivace.html");
            BrowserActivity.launch(this, adInfo);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
