/*
 * One list screen serves three friend lists, chosen by the "car_list" argument: 0 for most common,
 * 1 for interested and any other value for nearby. requestData runs CommCarTask, which builds a
 * paged query of 20 rows, picks the endpoint and credentials from fromPos and advances the page
 * counter only after a non-null reply. CommonListView binds each row, and its follow button calls
 * addAttention, which sends an async request answered by mHandler and marks the button selected
 * without waiting. Tapping a row resolves the user through the adapter and opens their user
 * center.
 */
package com.teldarel.paodingche.ui.fragment.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.CarPersonInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.widget.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 三个车友列表共用的页面
 */
public class CommonCarFragment extends ASwipeRefreshListFragment<CarPersonInfo,ArrayList<CarPersonInfo>> {
	
	/**
	 * Not read by the list; onItemClick looks up the tapped user through the adapter.
	 */
	ArrayList<CarPersonInfo> carPersonInfos = new ArrayList<CarPersonInfo>();
	
	/**
	 * Stays 0 until onCreate reads the argument, so the row binder and task must run after
	 * onCreate.
	 */
	private int fromPos = 0;
	
	public static ABaseFragment newInstance(int position) {
		CommonCarFragment carFragment = new CommonCarFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("car_list", position);
		carFragment.setArguments(bundle);
		return carFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes arguments exist, as newInstance sets them; a fragment built without them would
		// throw here.
		fromPos = getArguments().getInt("car_list");
	}

	@Override
	protected ABaseAdapter.AbstractItemView<CarPersonInfo> newItemView() {
		return new CommonListView(); 
	}

	@Override
	protected void requestData(RefreshMode mode) {
		// Every refresh or load-more starts its own task with the requested mode.
		new CommCarTask(mode).execute();
	}
	
	class CommCarTask extends PagingTask<Void, Void, ArrayList<CarPersonInfo>> {

		public CommCarTask(RefreshMode mode) {
			super("commtask", mode);
		}

		@Override
		protected List<CarPersonInfo> parseResult(ArrayList<CarPersonInfo> result) {
			return result;
		}

		@Override
		protected ArrayList<CarPersonInfo> workInBackground(RefreshMode mode,
				Void... param) throws TaskException {
			HashMap<String, String> params = new HashMap<String, String>();
	       	params.put("app_key", AppConfig.KEY);
	       	params.put("count", "20");
	       	
	       	// A refresh restarts at page 1; other modes send the current counter, so after a
	       	// successful refresh the next load-more asks for page 2.
	       	if (mode == RefreshMode.refresh) {
				mCurrentPage = 1;
			}
			params.put("page", mCurrentPage + "");
	       	
	       	String path = "";
	       	
	       	//最常见车友
	       	if (fromPos == 0) {
	       		params.put("access_token", ActivityHelper.getShareData("access_token", null));
	       		path = URLs.GET_COMMON_CAR_LIST;
	       	}else if (fromPos == 1) {//我感兴趣的车友
	       		params.put("access_token", ActivityHelper.getShareData("access_token", null));
	       		path = URLs.Get_INTRESTED_LIST;
			}else {//附近的车友
				// Nearby is the only list that works logged out, sending app_secret in place of
				// the token.
				if (ActivityHelper.getShareData("access_token", null)!=null) {
					params.put("access_token", ActivityHelper.getShareData("access_token", null));
				}else {
					params.put("app_secret", AppConfig.SECRECT);
				}
				// Coordinates come from fields on the application object and are sent as decimal
				// strings.
				params.put("lat", PdcApplication.getInstance().mLat + "");
				params.put("lng", PdcApplication.getInstance().mLong + "");
				path = URLs.GET_NEAR_BY_LIST;
			}
	       	
			// fromPos goes to the parser as well, so it can read each list's reply format.
			return GetDataTask.getCommCarPersonInfos(getActivity(), params, path, fromPos);
		}
		
		@Override
		protected boolean handleResult(RefreshMode mode, List<CarPersonInfo> datas) {
			boolean handled = false;
			// On refresh, when the reply holds at least AppSettings.getTimelineCount() rows, the
			// adapter is given a new empty list and the result is reported as handled without
			// calling the base class; other cases go to the base class.
			if (mode == RefreshMode.refresh && datas.size() >= AppSettings.getTimelineCount()) {
				setAdapterItems(new ArrayList<CarPersonInfo>());
				handled = true;
			} else {
				handled = super.handleResult(mode, datas);
			}
			return handled;
		}
		
		@Override
		protected void onSuccess(ArrayList<CarPersonInfo> result) {
			// A null reply skips both the base handling and the page increment, so the next
			// request asks for the same page.
			if (result != null) {//成功
				super.onSuccess(result);
				mCurrentPage++;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		
		// The position is resolved through the adapter, which holds every loaded page.
		UserCenterAct.launch(getActivity(), ((CarPersonInfo) parent.getItemAtPosition(position)).getUid());
	}
	
	/**车友列表的条目*/
	class CommonListView extends ABaseAdapter.AbstractItemView<CarPersonInfo> {
		@ViewInject(id = R.id.professor_img)
		CircleImageView professor_img;

		@ViewInject(id = R.id.tv_distance)
		TextView tv_distance;

		@ViewInject(id = R.id.tv_doc_name)
		TextView tv_doc_name;

		@ViewInject(id = R.id.iv_doc_gender)
		ImageView iv_doc_gender;
		
		@ViewInject(id = R.id.iv_isAuth)
		ImageView iv_isAuth;

		@ViewInject(id = R.id.btn_doc_attention)
		ImageView btn_doc_attention;

		@Override
		public int inflateViewId() {
			return R.layout.nearby_item;
		}

		@Override
		public void bindingData(View convertView, final CarPersonInfo data) {
			// The follow button is hidden on the row of the logged-in user, matched by comparing
			// uid with the stored "user_id".
			if (data.getUid().equals(ActivityHelper.getShareData("user_id", null))) {
				btn_doc_attention.setVisibility(View.GONE);
			}else {
				btn_doc_attention.setVisibility(View.VISIBLE);
			}
			
			// Other lists show the distance as a bare number followed by "m", such as "350m".
			if (fromPos == 1) {//我感兴趣的车友没有距离
				tv_distance.setVisibility(View.GONE);
			}else {
				tv_distance.setText(data.getDistance() + "m");
			}
			
			tv_doc_name.setText(data.getNickname());
			BitmapLoader.getInstance().display(new BitmapOwner() {

				@Override
				public boolean canDisplay() {
					return true;
				}
			}, data.getFace(), professor_img,
					ImageConfigUtils.getUserPhotoConfig());

			// 关注状态
			if (data.getIsAttention() == 1) {
				// Only the values 1 and 3 set an image; any other value leaves whatever image the
				// view already holds.
				btn_doc_attention.setImageResource(R.drawable.find_hb_user_but);// 未关注
			} else if (data.getIsAttention() == 3) {
				btn_doc_attention.setImageResource(R.drawable.find_eo_user_but);// 已关注
			}

			// 是否认证
			if ("1".equals(data.getValidate())) {
				iv_isAuth.setVisibility(View.VISIBLE);// 已认证
			} else {
				iv_isAuth.setVisibility(View.GONE);// 未认证
			}

			// The tapped row's uid and button are captured per bind, so each button follows the
			// user it is showing.
			btn_doc_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ActivityHelper.getShareData("access_token", null) == null) {
						LoginAndRegistAct.launch(getActivity(), 0);
					}else {
						addAttention(data.getUid(), btn_doc_attention);
					}
				}
			});
		}
	}
	
	
	/** 关注*/ 
	private void addAttention(String id,final ImageView attentionView) {
		// The token is checked again here, so this method is safe to call without the caller's
		// login check.
		if (ActivityHelper.getShareData("access_token", null) == null) {
			LoginAndRegistAct.launch(getActivity(), 0);
		}else {
			RequestParams params = new RequestParams();
	    	params.put("app_key", AppConfig.KEY);
	    	params.put("access_token", ActivityHelper.getShareData("access_token", null));
	    	params.put("uid", id);
			
	    	// The request runs asynchronously; mHandler gets the reply, and the button state set
	    	// below does not depend on it.
	    	NetUtil.get(URLs.ADD_ATTENTION_POST, params, mHandler);
	    	
	    	//改变UI
			attentionView.setSelected(true);
		}
	}

	/** 添加关注回调 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		// Joins the body's lines into one string, parses it as JSON and reads "code"; any
		// exception, such as a non-JSON body, is caught and ignored, and the button keeps the
		// selected state set in addAttention.
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(responseBody));
				BufferedReader bf = new BufferedReader(reader);
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line=bf.readLine()) != null) {
					buffer.append(line);
				}
				JSONObject json = new JSONObject(buffer.toString());
				json.getString("code");
			} catch (Exception e) {
			}
			

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// On a network failure only a toast appears; the button stays selected.
			ViewUtils.showToast("网络错误");
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};
}
