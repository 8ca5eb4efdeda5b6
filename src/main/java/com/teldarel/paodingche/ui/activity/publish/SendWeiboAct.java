/*
 * Runs the publishing screen. The static launchers put a publish type name, an int code and an
 * optional payload into the Intent: an image path list, a StatusContent or a NewsEntity. On first
 * launch onCreate reads these from the Intent, and after recreation it reads them from the Bundle.
 * Only on first launch does it choose a SendStatusFragment factory by type and code and add that
 * fragment. onSaveInstanceState writes the same keys, so the fields survive recreation.
 */
package com.teldarel.paodingche.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.common.utils.ThemeUtils;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.PublishType;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.publish.SendStatusFragment;

import java.util.ArrayList;

public class SendWeiboAct extends BaseActivity implements PdcActivityHelper.EnableSwipeback{

	private String typeStr;
	private int send_type;
	private ArrayList<String> list = new ArrayList<String>();
	private StatusContent statusContent;
	private NewsEntity sEntity;



	/**
	 * Plain status post. No "img_list" is set, so the list field ends up null in onCreate.
	 */
	public static void send(Activity from,int p){
		Intent intent = new Intent(from, SendWeiboAct.class);
		intent.putExtra("send_type", PublishType.status.toString());
	    intent.putExtra("send", p);
		from.startActivity(intent);
	}
	
	public static void send(Activity from,int p,ArrayList<String> list){
		Intent intent = new Intent(from, SendWeiboAct.class);
		intent.putExtra("send_type", PublishType.status.toString());
		intent.putExtra("img_list", list);
	    intent.putExtra("send", p);
		from.startActivity(intent);
	}

	/**
	 * Repost launcher. The statusRepost branch passes p unchanged to newInstance.
	 */
	public static void send(Activity from,int p,StatusContent statusContent){
		Intent intent = new Intent(from, SendWeiboAct.class);
		intent.putExtra("send_type", PublishType.statusRepost.toString());
		intent.putExtra("weibo_detail_data", statusContent);
	    intent.putExtra("send", p);
		from.startActivity(intent);
	}
	
	/**
	 * Comment reply about a status. In onCreate, any code other than 526 hands statusContent to
	 * the fragment.
	 */
	public static void comment(Activity from,int p,StatusContent statusContent){
		Intent intent = new Intent(from, SendWeiboAct.class);
		intent.putExtra("send_type", PublishType.commentReply.toString());
		intent.putExtra("weibo_detail_data", statusContent);
	    intent.putExtra("send", p);
		from.startActivity(intent);
	}
	
	/**
	 * Shares commentReply with comment(). onCreate uses the NewsEntity only when p is 526; with
	 * any other p the fragment gets statusContent, which is null here because "weibo_detail_data"
	 * is not set.
	 */
	public static void commentToday(Activity from,int p,NewsEntity newsEntity){
		Intent intent = new Intent(from, SendWeiboAct.class);
		intent.putExtra("send_type", PublishType.commentReply.toString());
		intent.putExtra("today_detal",newsEntity );
	    intent.putExtra("send", p);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_send_weibo_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Each field comes from the Intent on first launch, or from the Bundle written by
		// onSaveInstanceState after recreation. A missing key gives null, or 0 for the int.
		if (savedInstanceState == null) {
			typeStr = getIntent().getStringExtra("send_type");
		} else {
			typeStr = savedInstanceState.getString("send_type");
		}
	
		if (savedInstanceState==null) {
			send_type = getIntent().getIntExtra("send", 0);
		}else {
			send_type = savedInstanceState.getInt("send", 0);
		}
		if (savedInstanceState == null) {
			// This overwrites the field initializer, so without an "img_list" extra the list
			// becomes null.
			list = getIntent().getStringArrayListExtra("img_list");
		} else {
			list = savedInstanceState.getStringArrayList("img_list");
		}
		if (savedInstanceState == null) {
			statusContent = (StatusContent) getIntent().getSerializableExtra("weibo_detail_data");
		} else {
			statusContent = (StatusContent) savedInstanceState
					.getSerializable("weibo_detail_data");
		}
		
		if (savedInstanceState == null) {
			sEntity= (NewsEntity) getIntent().getSerializableExtra("today_detal");
		} else {
			sEntity= (NewsEntity) savedInstanceState
					.getSerializable("today_detal");
		}

		// Runs on first launch only. After recreation the fragment manager already holds the
		// fragment tagged "PublishFragment", and adding it again would stack a second copy.
		// valueOf throws IllegalArgumentException if typeStr is not a PublishType constant name.
		if (savedInstanceState == null && !TextUtils.isEmpty(typeStr)) {
			PublishType type = PublishType.valueOf(typeStr);
			ABaseFragment fragment = null;
			switch (type) {
			case status:
				// Code 508 reaches the fragment as 505, while 506 and 507 pass through unchanged.
				// For example, send(from, 508, paths) becomes newInstance(505, paths). Any other
				// code leaves fragment null, and nothing is added.
				if (send_type==506) {
					fragment = SendStatusFragment.newInstance(send_type);
				} else if(send_type==508) {
					fragment = SendStatusFragment.newInstance(505, list);
				} else if (send_type==507) {
					fragment = SendStatusFragment.newInstance(507, list);
				}
				break;
			case statusRepost:
				fragment = SendStatusFragment.newInstance(send_type,statusContent);
				break;
			case commentReply:
				if (send_type==526) {
					fragment = SendStatusFragment.newInstance(send_type, sEntity);
				}else {
					fragment = SendStatusFragment.newInstance(send_type, statusContent);
				}
				break;
			case commentCreate:
				// list is whatever the "img_list" extra held, and may be null.
				fragment = SendStatusFragment.newInstance(send_type, list);
				break;
			default:
				break;
			}
			if (fragment != null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragmentContainer, fragment, "PublishFragment")
						.commit();
			}
		}

	}

	@Override
	protected int configTheme() {
		// Uses the first column of the theme row chosen by the saved theme colour index.
		return ThemeUtils.themeArr[AppSettings.getThemeColor()][0];
	}

	@Override
	public boolean canSwipe() {
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate, or the fields come back null or 0 after
		// recreation.
		outState.putString("send_type", typeStr);
		outState.putInt("send", send_type);
		outState.putStringArrayList("img_list", list);
		outState.putSerializable("weibo_detail_data", statusContent);
		outState.putSerializable("today_detal", sEntity);

	}

}
