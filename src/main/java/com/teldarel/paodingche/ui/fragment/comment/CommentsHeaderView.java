/*
 * Builds the header shown above an article's comment list on top of WeiboItemView. After the
 * parent binds the status, bindingData wires a collect toggle and starts a background request for
 * the users who liked the article. The toggle sends logged-out users to login; otherwise it flips
 * the icon at once and runs CollectTask, which puts the old state back if the reply is not
 * accepted. The status id is copied into tId before GetDigListTask starts, because the task reads
 * that field in the background. Its result fills a horizontal avatar list through GridViewAdapter,
 * and each avatar opens that user's center.
 */
package com.teldarel.paodingche.ui.fragment.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiboItemView;
import com.teldarel.paodingche.ui.widget.CircleImageView;
import com.teldarel.paodingche.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章评论的头部
 */
public class CommentsHeaderView extends WeiboItemView {
	@ViewInject(id = R.id.iv_collect)
	ImageView iv_collect;

	@ViewInject(id = R.id.btn_dig_list_count)
	Button btn_dig_list_count;

	@ViewInject(id = R.id.rl_dig_content)
	RelativeLayout rl_dig_content;

	@ViewInject(id = R.id.layReStatusContainer)
	View layReStatusContainer;
	
	@ViewInject(id = R.id.list_dig)
	HorizontalListView list_dig;

	private String tId;

	// 点击头像跳转到用户中心，用户信息保存在 tag 中
	View.OnClickListener UserShowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag must hold a StatusUserInfo or the cast throws; a null tag makes the click do
			// nothing.
			StatusUserInfo user = (StatusUserInfo) v.getTag();
			if (user != null) {
				UserCenterAct.launch(fragment.getActivity(), user.getId());
			}
		}
	};

	public CommentsHeaderView(ABaseFragment fragment, StatusContent reStatus,
			boolean isWeiboDetailFragment) {
		super(fragment, reStatus, isWeiboDetailFragment);
	}

	public CommentsHeaderView(ABaseFragment fragment,boolean isWeiboDetailFragment) {
		super(fragment,isWeiboDetailFragment);
	}
	
	@Override
	public int inflateViewId() {
		return R.layout.as_lay_cmts_header;
	}

	@Override
	public void bindingData(View convertView, final StatusContent data) {
		super.bindingData(convertView, data);
		// The icon's selected state mirrors the status's collect flag each time the header is
		// bound.
		iv_collect.setSelected(data.getCollect());
		iv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing stored access token counts as logged out; login opens with argument 0
				// and the icon is not touched.
				if (ActivityHelper.getShareData("access_token", null) == null) {
					LoginAndRegistAct.launch(fragment.getActivity(), 0);
				}else {
					// The branch is chosen from the icon's current state. The icon
					// state is flipped at once, without waiting for the server reply.
					if (iv_collect.isSelected()) {//取消收藏
						new CollectTask(data.getId(),"delete").execute();
						iv_collect.setSelected(false);
					}else {//收藏
						new CollectTask(data.getId(),"add").execute();
						iv_collect.setSelected(true);
					}
				}
			}
		});
		
		// tId must be set before the task starts, since workInBackground reads the field rather
		// than taking a parameter; every bind starts a fresh like-list request.
		tId = data.getId();
		new GetDigListTask().execute();
		
	}
	
	/**
	 * Sends one add or remove request for a status; isAdd carries the literal act value "add" or
	 * "delete".
	 */
	class CollectTask extends WorkTask<Void, Void, String[]> {
		
		private String isAdd ;
		
		private String weiboId;
		
		public CollectTask(String id, String isadd) {
			this.isAdd = isadd;
			this.weiboId = id;
		}

		@Override
		public String[] workInBackground(Void... params) throws TaskException {
			HashMap<String, String> collectParms = new HashMap<String, String>();
			collectParms.put("app_key", AppConfig.KEY);
			collectParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			collectParms.put("id", weiboId);
			collectParms.put("act", isAdd);
			
			// The reply is an array whose first element is compared with "200" in onSuccess.
			return NetUtil.getRequest(URLs.DO_COLLECT_POST, collectParms);
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			// Example: an "add" that the server rejects gives "delete".equals("add") false, so the
			// icon is deselected again; a null reply reverts in the same way.
			if (result == null || !result[0].equals("200")) {
				// Not accepted by the server: restore the previous icon state.
				iv_collect.setSelected("delete".equals(isAdd));
			}
		}		
	}
	
	/**
	 * 点赞列表
	 */
	class GetDigListTask extends WorkTask<Void, Void, ArrayList<StatusUserInfo>> {

		@Override
		public ArrayList<StatusUserInfo> workInBackground(Void... params)
				throws TaskException {
			HashMap<String, String> digParms = new HashMap<String, String>();
	       	digParms.put("app_key", AppConfig.KEY);
	       	digParms.put("app_secret", AppConfig.SECRECT);
	       	// Uses the status id stored by the latest bindingData call.
	       	digParms.put("id", tId);  
			
	       	return GetDataTask.getDigUserList(PdcApplication.getInstance(), URLs.GET_DIG_LIST, digParms);
		}

		@Override
		protected void onSuccess(final ArrayList<StatusUserInfo> result) {
			super.onSuccess(result);
			// A null result leaves the like section exactly as it was, while an empty list hides
			// it.
			if (result != null) {
				if (result.size() == 0) {
					rl_dig_content.setVisibility(View.GONE);
				}else {
					rl_dig_content.setVisibility(View.VISIBLE);
					
					//点赞总数
					btn_dig_list_count.setText( result.size() + "");
					
					GridViewAdapter gridViewAdapter = new GridViewAdapter(fragment.getActivity(),result);
					list_dig.setAdapter(gridViewAdapter);
					gridViewAdapter.notifyDataSetChanged();
					
					//点赞头像列表的点击事件,实际是跳转到用户中心
					list_dig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The final result list backs both the adapter and this listener, so a
							// tapped position maps to the same user the avatar shows.
							UserCenterAct.launch(fragment.getActivity(), result.get(position).getId());
						}
					});
				}
			
			}
		}		
	}
	
	/**
	 * 点赞用户的头像列表
	 */
	public class GridViewAdapter extends BaseAdapter{
		/**
		 * Holds the adapter's source list, which is the like-list result passed in by
		 * GetDigListTask.
		 */
		List<StatusUserInfo> list;
		Context context;
		
		public GridViewAdapter(Context _context,List<StatusUserInfo> _list){
			this.list=_list;
			this.context=_context;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=null;
			// Every call inflates a new row with no parent and does not reuse convertView.
			view=LayoutInflater.from(context).inflate(R.layout.layout_img_item,null);
			CircleImageView label = (CircleImageView) view.findViewById(R.id.imgPhoto);
			// The owner always allows display, so each avatar is loaded into its row without any
			// further condition.
			BitmapLoader.getInstance().display(new BitmapOwner() {
				
				@Override
				public boolean canDisplay() {
					return true;
				}
			}, list.get(position).getProfile_image_url(), label, ImageConfigUtils.getUserPhotoConfig());
			
			return view;
		}
		
	}

}
