package com.teldarel.paodingche.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.AppManager;
import com.teldarel.paodingche.support.bean.AuthCarInfo;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.fragment.account.AttentionListFragment;
import com.teldarel.paodingche.ui.fragment.account.ForgetPwdFragment;
import com.teldarel.paodingche.ui.fragment.account.PersonCenterFragment;
import com.teldarel.paodingche.ui.fragment.account.RegisterFragment;
import com.teldarel.paodingche.ui.fragment.account.RegitserDoneFragment;
import com.teldarel.paodingche.ui.fragment.chat.MessageHeaderFragment;
import com.teldarel.paodingche.ui.fragment.comment.WeiboDetailFragment;
import com.teldarel.paodingche.ui.fragment.common.SerachResultFragment;
import com.teldarel.paodingche.ui.fragment.movecar.AddCarFragment;
import com.teldarel.paodingche.ui.fragment.movecar.AddViolationFragment;
import com.teldarel.paodingche.ui.fragment.movecar.CarInfoFragment;
import com.teldarel.paodingche.ui.fragment.movecar.CarPublicListFragment;
import com.teldarel.paodingche.ui.fragment.movecar.MoveCarFragment;
import com.teldarel.paodingche.ui.fragment.movecar.SignFragment;
import com.teldarel.paodingche.ui.fragment.movecar.ViolationDetailFragment;
import com.teldarel.paodingche.ui.fragment.movecar.VoliationFragment;
import com.teldarel.paodingche.ui.fragment.serach.SerachFragment;
import com.teldarel.paodingche.ui.fragment.setting.SettingFragment;
import com.teldarel.paodingche.ui.fragment.weibo.SelfWeiboListFragment;
import com.teldarel.paodingche.ui.fragment.weibo.TodayNewsDetailRefreshFragment;
import com.teldarel.paodingche.ui.fragment.weibo.TodayNewsFargment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiBoListFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有模块，中转容器地址
 */
public class PublicAct extends BaseActivity implements
		PdcActivityHelper.EnableSwipeback {

	/**
	 * Each field holds one launcher's extra for the branch in switchContent that needs it. Fields
	 * a launcher did not set stay null or 0.
	 */
	private ViolationCarInfo vId;
	private String carId;
	private AuthCarInfo authCarInfo;
	private ViolationCarInfo violationCarInfo;
	private StatusContent statusContent;
	private NewsEntity newsEntity;
	private Object object;
	private int resultFrom;
	private int cardetailFrom;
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
	 * 跳转到违章详情页
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param violation
	 *            违章车辆信息
	 */
	public static void launch(Activity from, int pos, ViolationCarInfo violation) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		intent.putExtra("violation_id", violation);
		from.startActivity(intent);
	}

	/**
	 * 车认证
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param authCarInfo
	 *            车辆信息
	 */
	public static void launch(Activity from, int pos, AuthCarInfo authCarInfo) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("intent_pos", pos);
		intent.putExtra("auth_car_info", authCarInfo);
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
	 * 点击进入违章详情页面
	 * 
	 * @param from
	 *            上下文
	 * @param pos
	 *            位置
	 * @param violationCarInfo
	 *            违章详情
	 */
	public static void launchViolation(Activity from, int pos,
			ViolationCarInfo violationCarInfo) {
		Intent intent = new Intent(from, PublicAct.class);
		intent.putExtra("violation_info", violationCarInfo);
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
		// resutlOb must implement Serializable, or this cast throws ClassCastException. A null
		// value passes the cast.
		intent.putExtra("result_ob", (Serializable) resutlOb);
		intent.putExtra("intent_pos", pos);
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
		setContentView(R.layout.pdc_ui_public_activity);
		AppManager.getAppManager().addActivity(this);
		// Extras are read only on first creation. When state is restored, only pos is read again,
		// so every other field keeps its default of null or 0 when switchContent runs.
		if (savedInstanceState == null && getIntent() != null) {
			pos = getIntent().getIntExtra("intent_pos", 0);
			vId = (ViolationCarInfo) getIntent().getSerializableExtra(
					"violation_id");
			// "card_detail_info" is shared by launch(Context, int, String), launchFans and
			// launchCarDetail. It feeds positions 517, 518 and 527.
			carId = getIntent().getStringExtra("card_detail_info");
			authCarInfo = (AuthCarInfo) getIntent().getSerializableExtra(
					"auth_car_info");
			statusContent = (StatusContent) getIntent().getSerializableExtra(
					"weibo_detail_data");
			newsEntity = (NewsEntity) getIntent().getSerializableExtra(
					"today_detal");
			violationCarInfo = (ViolationCarInfo) getIntent()
					.getSerializableExtra("violation_info");
			object = getIntent().getSerializableExtra("result_ob");
			// Only launchObject writes "result_from_pos". Positions 502, 530 and 532 otherwise see
			// 0.
			resultFrom = getIntent().getIntExtra("result_from_pos", 0);
			mineP = getIntent().getIntExtra("mine_pos", 0);
			cardetailFrom = getIntent().getIntExtra("car_detail_from", 0);
		} else if (savedInstanceState != null) {
			pos = getIntent().getIntExtra("intent_pos", 0);
		}
		// A missing "intent_pos" extra defaults to 0, which opens the move-car page.
		switchContent(pos);
	}

	/**
	 * 各个模块，切换内容
	 * 
	 * @param position
	 *            位置
	 */
	private void switchContent(int position) {
		// Each position adds one fragment to fragmentContainer. Any position not matched below,
		// such as 505 or 514, adds nothing and leaves the container empty. Launchers and this
		// chain must agree on these numbers.
		if (position == 0) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Only position 0 reaches this branch and pos holds that same value, so this reads
			// PUBLIC_TITLES[0].
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[pos]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, MoveCarFragment.newInstance())
					.commit();
		} else if (position == 500) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[1]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, SettingFragment.newInstance())
					.commit();
		} else if (position == 501) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[2]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, ForgetPwdFragment.newInstance())
					.commit();
		} else if (position == 502) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.title_search);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							SerachFragment.newInstance(resultFrom)).commit();
		} else if (position == 503) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[3]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, RegisterFragment.newInstance())
					.commit();

		} else if (position == 504) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			ArrayList<String> arrayList = getIntent().getStringArrayListExtra(
					"extra_list");
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[4]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							RegitserDoneFragment.newInstance(arrayList))
					.commit();
		} else if (position == 509) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[10]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							CarPublicListFragment.newInstance()).commit();
		} else if (position == 510) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[12]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							WeiBoListFragment.newInstance(0)).commit();
		} else if (position == 511) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[13]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							WeiBoListFragment.newInstance(2)).commit();
		} else if (position == 512) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setCustomView(
					R.layout.actionbar_violation_layout);
			ImageView setting = (ImageView) getSupportActionBar()
					.getCustomView().findViewById(R.id.actionbar_setting);
			setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a stored "access_token" the user is sent to log in. Otherwise this
					// activity is opened again at 513 to add a violation.
					if (ActivityHelper.getShareData("access_token",
							null) == null) {
						LoginAndRegistAct.launch(PublicAct.this, 0);
					} else {
						PublicAct.launch(PublicAct.this, 513);
					}
				}
			});
			TextView title = (TextView) getSupportActionBar().getCustomView()
					.findViewById(R.id.actionbar_title);
			title.setText(AppConfig.PUBLIC_TITLES[14]);
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With the up arrow hidden by the display options, tapping the title is the
					// way back out of this page.
					PublicAct.this.finish();
					
				}
			});
			// DISPLAY_SHOW_CUSTOM
			getSupportActionBar().setDisplayOptions(16);
			// setDisplayOptions(16) above replaced every display flag with DISPLAY_SHOW_CUSTOM
			// alone, so the home-as-up set at the top of this branch no longer shows. Only the
			// custom view from actionbar_violation_layout is visible. This call sets the custom
			// flag again.
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							VoliationFragment.newInstance()).commit();
		} else if (position == 513) {
			// 513 and 528 both show the add-violation page under PUBLIC_TITLES[15]. 513 passes
			// mode 0 with no record, while 528 passes mode 1 with the violationCarInfo from
			// launchViolation.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[15]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							AddViolationFragment.newInstance(0)).commit();
		} else if (position == 515) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[17]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							ViolationDetailFragment.newInstance(vId)).commit();
		} else if (position == 516) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[18]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							TodayNewsFargment.newInstance()).commit();
		} else if (position == 517) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[11]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							CarInfoFragment.newInstance(carId, cardetailFrom))
					.commit();
		} else if (position == 518) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Only mineP values 0, 1 and 2 set a title. Any other value leaves the default title.
			if (mineP == 0) {
				getSupportActionBar().setTitle("全部关注");
			} else if (mineP == 1) {
				getSupportActionBar().setTitle("全部粉丝");
			} else if (mineP == 2) {
				getSupportActionBar().setTitle("联系人");
			}
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							AttentionListFragment.newInstance(carId, mineP))
					.commit();
		} else if (position == 519) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The action bar is hidden for 519 and 520, so the up flag set just above has no
			// visible effect there.
			getSupportActionBar().hide();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							AddCarFragment.newInstance(authCarInfo)).commit();
		} else if (position == 520) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().hide();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							SignFragment.newInstance(authCarInfo)).commit();
		} else if (position == 521) {
			getSupportActionBar().setTitle(R.string.cmts_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							WeiboDetailFragment.newnstance(statusContent))
					.commit();
		} else if (position == 523) {
			getSupportActionBar().setTitle(R.string.news_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							TodayNewsDetailRefreshFragment.newInstance(newsEntity))
					.commit();
		} else if (position == 527) {
			getSupportActionBar().setTitle(R.string.all_weibo);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							SelfWeiboListFragment.newInstance(carId)).commit();
		} else if (position == 528) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[15]);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							AddViolationFragment.newInstace(1, violationCarInfo))
					.commit();

		}

		else if (position == 529) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.accout_setting);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							PersonCenterFragment.newInstance()).commit();
		} else if (position == 530) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.accout_setting);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer,
							SerachResultFragment.newInstance(resultFrom, object))
					.commit();

		} else if (position == 532) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Only resultFrom values 0 to 4 set a title. The same resultFrom is passed on to the
			// fragment unchanged.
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
					.add(R.id.fragmentContainer,
							MessageHeaderFragment.newInstance(resultFrom))
					.commit();

		}
	}

	@Override
	public boolean canSwipe() {
		// Swipe-back is enabled for every page hosted here, whatever the position.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The home button finishes this activity rather than navigating to a declared parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	class DialogListner implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any dialog button closes the activity, because the value of which is ignored.
			PublicAct.this.finish();

		}
	}

}
