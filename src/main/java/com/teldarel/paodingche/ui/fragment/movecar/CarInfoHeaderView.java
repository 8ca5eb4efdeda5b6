/*
 * A list header that loads one car's base info and then wires the header's buttons. The
 * constructor starts GetCarBaseTask at once. When it succeeds, it fills the picture, message count
 * and nickname, and it attaches click handlers for claiming, following and chatting. Each of those
 * handlers first checks for a stored access token and opens the login screen when it is absent.
 * The attention field is shared state: it is set from the loaded info, toggled by AttentionTAsk
 * and CancleTask, and read on every follow-button click.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.ClaimCarInfo;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.chat.ui.ChatActivity;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.AuthCarAct;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;

import java.util.HashMap;

/**
 * The header is not bound per list item; all of its content comes from the background fetch
 * started in the constructor.
 */
public class CarInfoHeaderView extends ABaseAdapter.AbstractItemView<StatusContent> {


	/**
	 * 用戶ID
	 */
	private String id;

	@ViewInject(id = R.id.btn_to_claim)
	Button btn_to_claim;
	@ViewInject(id = R.id.btn_to_remind)
	Button btn_to_remind;
	@ViewInject(id = R.id.btn_to_chat)
	Button btn_to_chat;
	@ViewInject(id = R.id.iv_claim_car_pic)
	ImageView iv_claim_car_pic;
	@ViewInject(id = R.id.tv_claim_car_detail_count)
	TextView tv_claim_car_detail_count;
	@ViewInject(id = R.id.tv_claim_detail_car_num)
	TextView tv_claim_detail_car_num;

	private Context mContext;
	/**
	 * Any non-zero value hides the claim button once the info loads.
	 */
	private int from;
	/**
	 * Tracks the current follow state so the follow button can choose between following and
	 * unfollowing at click time.
	 */
	private boolean attention;

	@Override
	public int inflateViewId() {
		return R.layout.cardetail_header_view;
	}

	@Override
	public void bindingData(View convertView, StatusContent data) {

	}

	public CarInfoHeaderView(String cId, Context context , int pos) {
		this.id = cId;
		this.mContext = context;
		from=pos;
		new GetCarBaseTask().execute();
	}

	class GetCarBaseTask extends WorkTask<Void, Void, ClaimCarInfo> {

		@Override
		public ClaimCarInfo workInBackground(Void... params)
				throws TaskException {
			ClaimCarInfo claimCarInfo = new ClaimCarInfo();
			HashMap<String, String> digParms = new HashMap<String, String>();
			digParms.put("app_key", AppConfig.KEY);
			// This request always sends the app secret, even when a login token is stored.
			digParms.put("app_secret", AppConfig.SECRECT);
			digParms.put("uid", id);
			// The application instance is used as the context, so the call does not depend on the
			// activity that built the header.
			claimCarInfo = GetDataTask.getCarBaseInfo(PdcApplication.getInstance(),URLs.GET_BASE_CAR_INFO, digParms);
			return claimCarInfo;
		}

		@Override
		protected void onSuccess(final ClaimCarInfo result) {
			super.onSuccess(result);
			// A null result leaves the header views unfilled and the buttons without listeners.
			if (result != null) {
				if (from!=0){
					btn_to_claim.setVisibility(View.GONE);
				}
				PdcApplication.imgLoader.disImage(result.getLarge_pic(),iv_claim_car_pic, PdcApplication.large_pic_options);
				tv_claim_car_detail_count.setText(result.getTotalmsgcount());
				tv_claim_detail_car_num.setText(result.getNickname());
				// The field starts from the server's value, and the follow and unfollow tasks
				// change it later.
				attention = result.getAttention();
				if (result.getAttention()) {
					btn_to_remind.setText("已关注");
				} else
					btn_to_remind.setText("关注");
				btn_to_claim.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        if (ActivityHelper.getShareData("access_token", null) == null) {
                            LoginAndRegistAct.launch(PdcApplication.getInstance(), 0);
                        } else {
                            // The claim screen is opened with the loaded car's nickname.
                            AuthCarAct.launch(PdcApplication.getInstance(), 1, result.getNickname());
                        }
					}
				});

				btn_to_remind.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ActivityHelper.getShareData("access_token", null) == null) {
							LoginAndRegistAct.launch(PdcApplication.getInstance(), 0);
						} else if (attention) {
							new CancleTask().execute();
						} else {
							new AttentionTAsk().execute();
						}
					}
				});
				btn_to_chat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ActivityHelper.getShareData("access_token", null) == null) {
							LoginAndRegistAct.launch(PdcApplication.getInstance(),0);
						} else {
							Intent intent = new Intent(mContext,ChatActivity.class);
							// The same id goes out as both "userId" and "userid_other", and the
							// current user's name and id come from shared data.
							intent.putExtra("userId", id);
							intent.putExtra("nickname", result.getNickname());
							intent.putExtra("face", result.getFace());
							intent.putExtra("selfname", ActivityHelper.getShareData("nick_name",null));
							intent.putExtra("userid_other", id);
							intent.putExtra("userid_self", ActivityHelper.getShareData("user_id", null));
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
	}

	class AttentionTAsk extends WorkTask<Void, Void, String[]> {
		@Override
		public String[] workInBackground(Void... parame) throws TaskException {
			HashMap<String, String> cancleParms = new HashMap<String, String>();
			cancleParms.put("app_key", AppConfig.KEY);
			// The click handler only starts this task when an access token is stored, so the token
			// sent here is not null.
			cancleParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			cancleParms.put("uid", id);
			String[] cancle_result = NetUtil.getRequest(
					URLs.ADD_ATTENTION_POST, cancleParms);
			return cancle_result;
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			// Only a first element equal to "200" counts as success; on any other reply the field
			// and the button text stay as they were.
			if (result != null && result[0].equals("200")) {
				attention = true;
				btn_to_remind.setText("已关注");
			}
		}
	}

	class CancleTask extends WorkTask<Void, Void, String[]> {
		@Override
		public String[] workInBackground(Void... params) throws TaskException {

			HashMap<String, String> cancleParms = new HashMap<String, String>();
			cancleParms.put("app_key", AppConfig.KEY);
			cancleParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			cancleParms.put("uid", id);
			String[] cancle_result = NetUtil.getRequest(
					URLs.CANCLE_ATTENTION_POST, cancleParms);
			return cancle_result;
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			// Mirrors the follow task: only a "200" status clears the flag and resets the button
			// text.
			if (result != null && result[0].equals("200")) {
				attention = false;
				btn_to_remind.setText("关注");
			}

		}
	}

}
