/*
 * Acts as a relay screen. Static launchers pack a numeric position and optional extras into an
 * Intent aimed at this activity, and onCreate copies them into fields before switchContent
 * branches on the position. Most positions start another activity, passing its own "pos", id or
 * topic extra, and then close this one through forward. Five positions instead keep this activity
 * open, set the action bar title and place a fragment in fragmentContainer. The fields filled in
 * onCreate are the only state switchContent reads, so they must be set before the dispatch.
 */
package com.teldarel.paodingche.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.lib.AppManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.ViolationActivity;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.activity.movecar.MoveCarActivity;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;
import com.teldarel.paodingche.ui.activity.setting.SettingActivity;
import com.teldarel.paodingche.ui.fragment.chat.MessageHeaderFragment;
import com.teldarel.paodingche.ui.fragment.weibo.TodayNewsDetailRefreshFragment;
import com.teldarel.paodingche.ui.fragment.weibo.TodayNewsFargment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiBoListFragment;

import java.io.Serializable;
import java.util.ArrayList;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;

/**
 * 所有模块，中转容器地址
 */
public class PublicAct extends BaseActivity implements
		PdcActivityHelper.EnableSwipeback {

	/**
	 * Holds the "card_detail_info" extra; position 517 forwards it as carId, while 518 and 527
	 * forward it as "uid", so its meaning depends on the position.
	 */
	private String carId;
	/**
	 * Read only by position 521, which sends its id as the topic; it stays null when no
	 * "weibo_detail_data" extra was sent.
	 */
	private StatusContent statusContent;
	private NewsEntity newsEntity;
	private Object object;
	private int resultFrom;
	private int cardetailFrom;
	/**
	 * At position 518 a value of 1 forwards pos 1; any other value, including the default 0,
	 * forwards pos 2.
	 */
	private int mineP;
	public CityInfo cityInfo;

	/**
	 * 移车，设置，忘记密码，注册等
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 */
	public static void launch(Activity from, int pos) {
		// Only the position is sent, so onCreate leaves carId, statusContent and newsEntity null
		// and the int fields at 0.
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		from.startActivity(intent);
	}

	/**
	 * 注册完成
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param parms
	 *            注册信息
	 */
	public static void launch(Activity from, int pos, ArrayList<String> parms) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		intent.putStringArrayListExtra("extra_list", parms);
		from.startActivity(intent);
	}

	/**
	 * 跳转到车
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 */
	public static void launch(Context from, int pos, String cardDetailInfo) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		// This value becomes carId; for example, position 517 passes it to NewCarCenterAct as
		// "carId", and position 527 passes it as "uid".
		intent.putExtra("card_detail_info", cardDetailInfo);
		from.startActivity(intent);
	}

	/**
	 * 跳转到微博详情
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param statusContent
	 *            微博详情
	 */
	public static void launchWeiboDetail(Activity from, int pos,
			StatusContent statusContent) {
		Intent intent = new Intent(from, PublicAct.class);
		// onCreate reads this back with getSerializableExtra and casts it to StatusContent.
		intent.putExtra("weibo_detail_data", statusContent);
		intent.putExtra("intent_pos", pos);
		from.startActivity(intent);
	}

	/**
	 * 跳转到今日头条
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param newsEntity
	 *            今日头条详情实体对象
	 */
	public static void launchTodayNewsDetail(Context from, int pos,
			NewsEntity newsEntity) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("today_detal", newsEntity);
		intent.putExtra("intent_pos", pos);
		from.startActivity(intent);
	}

	/**
	 * 跳转至搜索
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param resutlOb
	 *            搜索结果
	 * @param fromPos
	 *            搜索相关常量
	 */
	public static void launchObject(Activity from, int pos, Object resutlOb,
			int fromPos) {
		Intent intent = new Intent(from, PublicAct.class);
		// A non-Serializable argument makes this cast throw ClassCastException before anything
		// starts; null passes through.
		intent.putExtra("result_ob", (Serializable) resutlOb);
		intent.putExtra("intent_pos", pos);
		// Becomes resultFrom, which position 532 uses to pick its title and fragment mode.
		intent.putExtra("result_from_pos", fromPos);
		from.startActivity(intent);
	}

	/**
	 * 关注、粉丝、联系人列表
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param id
	 *            车Id
	 * @param minePos
	 *            列表类型
	 */
	public static void launchFans(Context from, int pos, String id, int minePos) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		// Uses the same key as the other launchers, so the id lands in carId; position 518
		// forwards it as "uid".
		intent.putExtra("card_detail_info", id);
		intent.putExtra("mine_pos", minePos);
		from.startActivity(intent);
	}

	/**
	 * 车辆详情页
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param id
	 *            车Id
	 * @param carDetailFrom
	 *            来源
	 */
	public static void launchCarDetail(Context from, int pos, String id,
			int carDetailFrom) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		intent.putExtra("card_detail_info", id);
		intent.putExtra("car_detail_from", carDetailFrom);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain fragmentContainer, which every fragment position replaces into.
		setContentView(R.layout.pdc_ui_public_activity);
		AppManager.getAppManager().addActivity(this);
		// Extras are read from the intent on every creation, including when state is restored.
		if (getIntent() != null) {
			// A missing position defaults to 0, which switchContent sends straight on to
			// MoveCarActivity.
			pos = getIntent().getIntExtra("intent_pos", 0);
			carId = getIntent().getStringExtra("card_detail_info");
			statusContent = (StatusContent) getIntent().getSerializableExtra(
					"weibo_detail_data");
			newsEntity = (NewsEntity) getIntent().getSerializableExtra(
					"today_detal");
			object = getIntent().getSerializableExtra("result_ob");
			resultFrom = getIntent().getIntExtra("result_from_pos", 0);
			mineP = getIntent().getIntExtra("mine_pos", 0);
			cardetailFrom = getIntent().getIntExtra("car_detail_from", 0);
		} else if (savedInstanceState != null) {
			pos = getIntent().getIntExtra("intent_pos", 0);
		}
		// Runs on every creation; because the fragment positions use replace, a fragment restored
		// by the system is swapped out instead of having a second one stacked on top.
		switchContent(pos);
	}

	/**
	 * 各个模块，切换内容
	 * 
	 * @param position
	 *            位置
	 */
	private void switchContent(int position) {
		// Each position adds one fragment to fragmentContainer or opens the page that now plays its
		// role. Any position not matched below,
		// such as 505 or 514, adds nothing and leaves the container empty. Launchers and this
		// chain must agree on these numbers.
		if (position == 0) {
			// forward closes this activity, so pressing back in MoveCarActivity returns to whoever
			// launched this one.
			forward(new Intent(this, MoveCarActivity.class));
		} else if (position == 500) {
			forward(new Intent(this, SettingActivity.class));
		} else if (position == 501) {
			// Positions 501, 503 and 504 all open AccountActivity; 503 and 504 send the same pos
			// 1.
			forward(new Intent(this, AccountActivity.class).putExtra("pos", 2));
		} else if (position == 502) {
			forward(new Intent(this, SerachAct.class));
		} else if (position == 503) {
			forward(new Intent(this, AccountActivity.class).putExtra("pos", 1));
		} else if (position == 504) {
			forward(new Intent(this, AccountActivity.class).putExtra("pos", 1));
		} else if (position == 510) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Titles come from AppConfig.PUBLIC_TITLES by fixed index; position 516 reads index
			// 18, so the array needs at least 19 entries.
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[12]);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer,
							WeiBoListFragment.newInstance(0)).commit();
		} else if (position == 511) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[13]);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer,
							WeiBoListFragment.newInstance(2)).commit();
		} else if (position == 512) {
			forward(new Intent(this, ViolationActivity.class).putExtra("pos", 0));
		} else if (position == 513) {
			forward(new Intent(this, ViolationActivity.class).putExtra("pos", 3));
		} else if (position == 516) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[18]);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer,
							TodayNewsFargment.newInstance()).commit();
		} else if (position == 517) {
			forward(new Intent(this, NewCarCenterAct.class).putExtra("carId", carId));
		} else if (position == 518) {
			// The fully qualified name is needed because another class in the base package has the
			// same simple name. For example, mineP 1 gives pos 1, while mineP 0 or 3 gives pos 2.
			forward(new Intent(this, com.teldarel.paodingche.ui.activity.base.PublicAct.class)
					.putExtra("pos", mineP == 1 ? 1 : 2).putExtra("uid", carId));
		} else if (position == 519) {
			forward(new Intent(this, CarActivity.class).putExtra("pos", 0));
		} else if (position == 520) {
			forward(new Intent(this, CarActivity.class).putExtra("pos", 8));
		} else if (position == 521) {
			// The null check lets a launch without weibo data still open TopicDetailActivity, with
			// a null topic extra.
			forward(new Intent(this, TopicDetailActivity.class).putExtra("topic",
					statusContent == null ? null : statusContent.getId()));
		} else if (position == 523) {
			// This title comes from a string resource, not from the PUBLIC_TITLES array.
			getSupportActionBar().setTitle(R.string.news_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer,
							TodayNewsDetailRefreshFragment.newInstance(newsEntity))
					.commit();
		} else if (position == 527) {
			forward(new Intent(this, NewUserCenterAct.class).putExtra("uid", carId));
		} else if (position == 529) {
			forward(new Intent(this, AccountActivity.class).putExtra("pos", 3));
		} else if (position == 532) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// A resultFrom outside 0–4 sets no title here, but the fragment below still receives
			// that value.
			if (resultFrom == 0) {
				getSupportActionBar().setTitle("@我的");
			} else if (resultFrom == 1) {
				getSupportActionBar().setTitle("评论我的");
			} else if (resultFrom == 2) {
				getSupportActionBar().setTitle("赞我的");
			} else if (resultFrom == 3) {
				getSupportActionBar().setTitle("我赞的");
			} else if (resultFrom == 4) {
				getSupportActionBar().setTitle("我收藏的");
			}
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer,
							MessageHeaderFragment.newInstance(resultFrom))
					.commit();

		}
	}

	/**
	 * Opens the page that now plays this position's role and closes this container.
	 */
	private void forward(Intent intent) {
		// Finishing right after the start drops this relay from the back stack; without it, back
		// would land on an empty container.
		startActivity(intent);
		finish();
	}

	@Override
	public boolean canSwipe() {
		// Opts this container into swipe-back for every position.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The up arrow shown by the fragment positions closes the container; every other item goes
		// to BaseActivity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * An inner class holding a reference to the enclosing activity; any dialog button closes that
	 * activity.
	 */
	class DialogListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PublicAct.this.finish();

		}
	}

}
