/*
 * Shows the violation records of one car, whose summary is handed in through newInstance and kept
 * across recreation in the arguments or the saved state. It overrides hooks of
 * HeaderRefreshFragment: setHeaderView draws the car's photo, plate, total fine and total points
 * from that summary, and requestData sends the car id with the app key and stored access token to
 * the inherited mHandler. getDatas turns the response string into records through GetDataTask, and
 * ViolationDetailView binds each record into one list row.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.support.bean.ViolationDetailInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.HeaderRefreshFragment;
import com.teldarel.paodingche.ui.widget.RoundImageView;

import java.util.List;

public class ViolationDetailFragment extends
		HeaderRefreshFragment<ViolationDetailInfo> {
	/**
	 * Car summary this screen is about; set in onCreate and read by setHeaderView and requestData,
	 * so both need onCreate to have run first.
	 */
	private ViolationCarInfo vId;

	/**
	 * Stores the car under the key "violation_id", the same key onCreate and onSaveInstanceState
	 * use, so every restore path finds it.
	 */
	public static ABaseFragment newInstance(ViolationCarInfo id) {
		ViolationDetailFragment detailFragment = new ViolationDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("violation_id", id);
		detailFragment.setArguments(bundle);
		return detailFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation savedInstanceState is null and the car comes from the arguments; after
		// recreation the copy written by onSaveInstanceState is read instead.
		vId = (ViolationCarInfo) (savedInstanceState == null ? getArguments()
				.getSerializable("violation_id") : savedInstanceState
				.getSerializable("violation_id"));

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writing the car back under the same key is what lets onCreate recover it when the
		// fragment is rebuilt.
		outState.putSerializable("violation_id", vId);
	}

	@Override
	protected ABaseAdapter.AbstractItemView<ViolationDetailInfo> newItemView() {
		return new ViolationDetailView();
	}

	@Override
	protected void setHeaderView(LinearLayout view) {
		view.setVisibility(View.VISIBLE);
		// Clearing first means a repeated call replaces the header instead of stacking a second
		// copy under the first.
		view.removeAllViews();
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.violation_item_headerview, null);
		ImageView bg = (ImageView) v.findViewById(R.id.iv_detail_car_img);
		RoundImageView face = (RoundImageView) v
				.findViewById(R.id.user_center_img);
		TextView tv_violation_total_money = (TextView) v
				.findViewById(R.id.tv_violation_total_money);
		TextView tv_violation_total_point = (TextView) v
				.findViewById(R.id.tv_violation_total_point);
		TextView tv_detail_car_crd = (TextView) v
				.findViewById(R.id.tv_detail_car_crd);
		// canDisplay always returns true, so the loader is never told to skip this image.
		BitmapLoader.getInstance().display(new BitmapOwner() {

			@Override
			public boolean canDisplay() {
				return true;
			}
		}, vId.getBg_url(), face, ImageConfigUtils.getUserPhotoConfig());
		BitmapLoader.getInstance().display(new BitmapOwner() {

			@Override
			public boolean canDisplay() {
				return true;
			}
		}, vId.getBg_url(), bg, ImageConfigUtils.getLargePhotoConfig());
		// A minus sign marks the amounts as deductions; a total fine of "200" shows as "-200" and
		// a total of "6" points as "-6".
		tv_violation_total_money.setText("-" + vId.getWztotalmoney());
		tv_violation_total_point.setText("-" + vId.getWztotalfen());
		tv_detail_car_crd.setText(vId.getWzcarnumber());
		view.addView(v);
	}

	@Override
	protected void setNodataView(LinearLayout v) {

	}

	@Override
	public List<ViolationDetailInfo> getDatas(String responeString) {
		return GetDataTask.getViolationDetailInfos(responeString);
	}

	@Override
	public void onItemClick(int position, ViolationDetailInfo data) {
		
	}

	@Override
	public void requestData() {
		// The access token is read with a null default, so with no stored token the request
		// carries a null token.
		RequestParams requestParams = new RequestParams();
		requestParams.put("app_key", AppConfig.KEY);
		requestParams.put("access_token", ActivityHelper.getShareData(
				"access_token", null));
		requestParams.put("wzcarid", vId.getWzcarid());
		// The reply goes to the inherited mHandler, which hands the body string to getDatas for
		// parsing.
		NetUtil.get(URLs.GET_VIOLATION_ITEM_LIST, requestParams, mHandler);
	}

	class ViolationDetailView extends
			ABaseAdapter.AbstractItemView<ViolationDetailInfo> {
		@ViewInject(id = R.id.tv_violation_time)
		TextView tv_violation_time;
		@ViewInject(id = R.id.tv_violation_money)
		TextView tv_violation_money;
		@ViewInject(id = R.id.tv_violation_point)
		TextView tv_violation_point;
		@ViewInject(id = R.id.tv_violation_reason)
		TextView tv_violation_reason;
		@ViewInject(id = R.id.tv_violation_area)
		TextView tv_violation_area;

		@Override
		public int inflateViewId() {
			return R.layout.pdc_violation_detail_item;
		}

		@Override
		public void bindingData(View convertView, ViolationDetailInfo data) {
			// Record strings are shown as they arrive, with no minus sign, unlike the totals in
			// the header.
			tv_violation_area.setText(data.getWzarea());
			tv_violation_reason.setText(data.getWzact());
			tv_violation_time.setText(data.getWzdate());
			tv_violation_money.setText(data.getWzmoney());
			tv_violation_point.setText(data.getWzfen());
		}

	}

}
