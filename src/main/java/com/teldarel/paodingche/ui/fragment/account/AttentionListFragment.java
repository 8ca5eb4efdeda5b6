/*
 * Shows a paged, swipe-to-refresh list of AttentionInfo users for the uid passed in, in one of
 * three modes held in fromp: 0 and 2 load from the attention-list URL, 1 from the fans-list URL.
 * Each requestData call runs a fresh AttentionTask, which builds the request, fetches ten items
 * for mCurrentPage and advances the page only after a non-null result. AattentionView binds each
 * row. In mode 2 the row's action button is hidden, and tapping a row hands the nickname back to
 * the calling activity as its result. Other modes open either car detail or the user center,
 * depending on whether the nickname matches pa_tel.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.AttentionInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * 关注列表Fragment
 */
public class AttentionListFragment extends ASwipeRefreshListFragment<AttentionInfo, ArrayList<AttentionInfo>> {

    /**
     * Matches exactly seven characters: one CJK character, one Latin letter, four letters, digits
     * or underscores, then one letter, digit, underscore or CJK character; a six- or
     * eight-character nickname never matches.
     */
    Pattern pa_tel = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$"); 
    
	/**
	 * Id of the user whose list is shown; sent as the uid request parameter.
	 */
	private String uid;
	/**
	 * List mode: 0 and 2 use the attention list, 1 the fans list, and 2 also turns rows into a
	 * picker; any other value makes each request return an empty list.
	 */
	private int fromp;
	/**
	 * Both values travel as arguments under the same keys that onCreate and onSaveInstanceState
	 * use, so the three must stay in step.
	 */
	public static ABaseFragment newInstance(String id, int p) {
		AttentionListFragment attentionListFragment = new AttentionListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userid", id);
		bundle.putInt("mine_pos", p);
		attentionListFragment.setArguments(bundle);
		return attentionListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the saved bundle is read instead of the arguments; both
		// paths use the keys "userid" and "mine_pos".
		uid = savedInstanceState == null ? getArguments().getString("userid")
				: savedInstanceState.getString("userid");
		fromp = savedInstanceState == null ? getArguments().getInt("mine_pos") : savedInstanceState.getInt("mine_pos");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userid", uid);
		outState.putInt("mine_pos", fromp);
	}

	@Override
	protected ABaseAdapter.AbstractItemView<AttentionInfo> newItemView() {
		return new AattentionView();
	}

	class AattentionView extends ABaseAdapter.AbstractItemView<AttentionInfo> {
		@ViewInject(id = R.id.attention_img)
		CircleImageView attention_img;
		@ViewInject(id = R.id.tv_att_name)
		TextView tv_att_name;
		@ViewInject(id = R.id.tv_att_car_type)
		TextView tv_att_car_type;
		@ViewInject(id = R.id.btn_cancle_attention)
		ImageView btn_cancle_attention;
		@ViewInject(id = R.id.iv_atten_gender)
		ImageView iv_atten_gender;
		@ViewInject(id = R.id.tv_att_signure)
		TextView tv_att_signure;

		@Override
		public int inflateViewId() {
			return R.layout.attention_item;
		}

		@Override
		public void bindingData(View convertView, AttentionInfo data) {
			// The anonymous owner always answers true to canDisplay, so the face image is never
			// held back on the owner's account.
			BitmapLoader.getInstance().display(new BitmapOwner() {
				
				@Override
				public boolean canDisplay() {
					return true;
				}
			}, data.getFace(),attention_img,  ImageConfigUtils.getUserPhotoConfig());
			
			tv_att_name.setText(data.getNickname());
			// Gender 1 and 2 pick an icon and anything else clears it, so a reused row does not
			// keep the previous user's icon.
			if (data.getGender() == 1) {
				iv_atten_gender.setImageResource(R.drawable.list_male);
			} else if (data.getGender() == 2) {
				iv_atten_gender.setImageResource(R.drawable.list_female);
			} else {
				iv_atten_gender.setImageDrawable(null);
			}
			if(fromp==2){
			    btn_cancle_attention.setVisibility(View.GONE);
			}else{
                // The follow-relation value from the data is passed straight in as the drawable
                // resource id.
                btn_cancle_attention.setImageResource(data.getIs_follow_relation());
			}
			
			tv_att_signure.setText(data.getSignature());
		}

		@Override
		public void updateConvertView(AttentionInfo data, View convertView,
				int selectedPosition) {
			super.updateConvertView(data, convertView, selectedPosition);
			// A new listener is set on every update, so the button acts on the current mode. Only
			// mode 0 reacts, by showing a cancel-attention confirmation.
			btn_cancle_attention.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(fromp==0){
                    new AlertDialogWrapper.Builder(getActivity()).setTitle(R.string.remind).setMessage(R.string.dia_cancle_remind)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, 
                            new DialogInterface.OnClickListener(){  
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }

                    }).show();
                }
            }});
		}

		
	
	}

	@Override
	protected void requestData(RefreshMode mode) {
		// A new task per request; AsyncTask-style tasks cannot be executed twice.
		AttentionTask task = new AttentionTask(mode);
		task.execute();
	}

	class AttentionTask extends
			PagingTask<Void, Void, ArrayList<AttentionInfo>> {

		public AttentionTask(RefreshMode mode) {
			super("attentiontask", mode);
		}

		@Override
		protected ArrayList<AttentionInfo> workInBackground(RefreshMode mode,
				Void... params) throws TaskException {
			ArrayList<AttentionInfo> attentionInfos = new ArrayList<AttentionInfo>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("app_key", AppConfig.KEY);
			// A stored access token is sent when present; otherwise the app secret is sent in its
			// place.
			if(ActivityHelper.getShareData("access_token", null)==null){
			    map.put("app_secret", AppConfig.SECRECT);
			}else{
			    map.put("access_token", ActivityHelper.getShareData("access_token", null));
			}
			map.put("uid",uid);
			// This page size is the same 10 that handleResult compares against to detect a full
			// page.
			map.put("count", "10"); // 分页使用
			if (mode == RefreshMode.refresh) {
				// A refresh always restarts at page 1; load-more reuses the page advanced by
				// onSuccess.
				mCurrentPage = 1;
			}
			// Example: refresh sends page=1, success moves mCurrentPage to 2, and the next
			// load-more sends page=2.
			map.put("page", mCurrentPage + "");
			if(fromp == 0 || fromp==2){
				attentionInfos = GetDataTask.getAttenHashMap(getActivity(),URLs.GET_ATTENTION_LIST,map);
			}else if(fromp==1){
				attentionInfos = GetDataTask.getAttenHashMap(getActivity(),URLs.GET_FANS_LIST,map);
			}
			
			return attentionInfos;
		}

		@Override
		protected List<AttentionInfo> parseResult(
				ArrayList<AttentionInfo> resultData) {
			return resultData;
		}

		@Override
		protected boolean handleResult(RefreshMode mode,
				List<AttentionInfo> datas) {
			// On a refresh that returns a full page of 10 or more, the adapter is set to an empty
			// list and true is returned without calling the base handler; smaller pages and
			// load-more go through the base handler.
			if (mode == RefreshMode.refresh && datas.size() >= 10) {
				setAdapterItems(new ArrayList<AttentionInfo>());
				return true;
			}

			return super.handleResult(mode, datas);
		}

		@Override
		protected void onSuccess(ArrayList<AttentionInfo> result) {
			// A null result skips both the base success handling and the page increment, so the
			// next load-more asks for the same page again.
			if (result != null) {
				super.onSuccess(result);
				mCurrentPage += 1;
			}
		}
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		setHasOptionsMenu(true);
	}

	@Override
	protected void configRefresh(RefreshConfig config) {
		super.configRefresh(config);
		config.emptyLabel = getString(R.string.empty_status);
		config.ignoreScroll = false;
		// Expired data triggers an automatic refresh; the loading label below is filled with the
		// timeline count from AppSettings.
		config.expiredAutoRefresh = true;
		config.animEnable = false;
	}

	@Override
	protected String loadingLabel() {
		return String.format(getString(R.string.loading_status), AppSettings.getTimelineCount());
	}

	@Override
	protected String loadDisabledLabel() {
		return getString(R.string.disable_status);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		ListView listView = (ListView) this.getRefreshView();
		int index = listView.getHeaderViewsCount();// 获取Header个数
		if (getAdapterItems().size() > 0) {
			// ListView positions count header rows first. Taps on headers, or on any row while the
			// adapter is empty, are ignored.
			if (position >= index) {
				// Example: with one header, position 1 maps to adapter item 0.
				AttentionInfo status = getAdapterItems().get(position - index);
				// Picker mode returns the nickname to the caller with RESULT_OK and closes the
				// hosting activity.
				if(fromp == 2){
				    Intent city = new Intent();
		            city.putExtra("username", status.getNickname());
		            getActivity().setResult(getActivity().RESULT_OK, city);
		            getActivity().finish();
				}else{
				    // The nickname is tested against pa_tel to choose the destination below.
				    Matcher matcher_tel = pa_tel.matcher(status.getNickname());
		            Boolean b_tel = matcher_tel.matches();   
					if (b_tel){// 昵称符合车牌号格式时打开车辆详情
					    PublicAct.launchCarDetail(getActivity(), 0x205, status.getUid(), 1);
					}else{
					    UserCenterAct.launch(getActivity(), status.getUid());
					}
				}
			}
		}
	}
	
	
	
}
