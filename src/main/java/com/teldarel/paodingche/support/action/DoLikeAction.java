/*
 * Sends a praise request for one status on a background WorkTask and reports the result through an
 * OnLikeCallback. doAction starts a LikeTask, whose constructor stores itself in mTask so
 * isRunning reports true until onFinished clears it. The background step sends app_key,
 * access_token and the status id through NetUtil.getRequest. On success the status may be marked
 * praised and the given view is redrawn; on failure the UI is refreshed only while the fragment
 * still has an activity.
 */
package com.teldarel.paodingche.support.action;

import android.app.Activity;
import android.view.View;

import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.fragment.weibo.BaseWeiboFragment;

import java.util.HashMap;

public class DoLikeAction extends IAction {

	BaseWeiboFragment bizFragment;
	StatusContent data;
	boolean like;
	View likeView;
	OnLikeCallback callback;

	public DoLikeAction(Activity context, BaseWeiboFragment frag, View view,
			StatusContent data, boolean like, OnLikeCallback callback) {
		super(context, null);
		this.bizFragment = frag;
		this.data = data;
		this.like = like;
		this.likeView = view;
		this.callback = callback;

	}

	public interface OnLikeCallback {
		public void onLikeRefreshView(StatusContent data, View view);

		public void onLikeRefreshUI();
	}

	@Override
	public void doAction() {

		new LikeTask().execute();

	}

	LikeTask mTask = null;

	/**
	 * True from LikeTask construction until onFinished; doAction does not check it, so callers
	 * must check it themselves to avoid overlapping requests.
	 */
	public boolean isRunning() {
		return mTask != null;
	}

	class LikeTask extends WorkTask<Void, Void, String[]> {

		LikeTask() {
			mTask = this;
		}

		@Override
		public String[] workInBackground(Void... params) throws TaskException {

			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("app_key", AppConfig.KEY);
			// The token is read under the key access_token2 with null as the default, and goes
			// into the map unchanged.
			String access_token = PdcSpHelper.getString("access_token2", null);
			hashMap.put("access_token", access_token);
			hashMap.put("tid", data.getId());
			String[] strings = NetUtil.getRequest(URLs.GET_PRAISE, hashMap);

			return strings;
		}

		@Override
		protected void onFailure(TaskException te) {
			super.onFailure(te);
			if (bizFragment.getActivity() != null) {

				callback.onLikeRefreshUI();
			}

		}

		@Override
		protected void onSuccess(String[] reslut) {
			super.onSuccess(reslut);
			// Only a first element equal to "200" marks the status praised; any other code still
			// reaches onLikeRefreshView, with the data unchanged.
			if ("200".equals(reslut[0])) {
				data.setPraise(true);
			}
			callback.onLikeRefreshView(data, likeView);

		}

		@Override
		protected void onFinished() {
			super.onFinished();
			// Clearing the reference here is what lets isRunning report false once the task has
			// finished.
			mTask = null;
		}
	}
}
