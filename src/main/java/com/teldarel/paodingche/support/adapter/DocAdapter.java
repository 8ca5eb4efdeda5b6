/*
 * Lists doctors grouped under letter headers, each row with avatar, name, car type, gender,
 * signature and a follow button. Each position's row view is built once and cached in lmap instead
 * of being recycled through convertView. Tapping follow either opens the login screen when no
 * access token is stored or sends a follow request. Responses go to mHandler, which uses
 * pendingView and pendingDrawable, set by the latest request, to undo the icon change.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.bean.DoctorInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.widget.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class DocAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DoctorInfo> doctorInfos;
	/**
	 * Index 0 is the male icon, used for gender 1; index 1 is the female icon, used for gender 2.
	 */
	private static int[] GENDERP = { R.drawable.list_male, R.drawable.list_female };
	/**
	 * Maps a position to the view first built for it; this class only adds entries, so a position
	 * keeps its view for the adapter's lifetime even if the list changes.
	 */
	HashMap<Integer, View> lmap = new HashMap<>();
	/**
	 * Icon view of the most recent follow request; pendingDrawable below holds the image it showed
	 * before the tap.
	 */
	private ImageView pendingView;
	private Drawable pendingDrawable;

	public DocAdapter(Context ct, ArrayList<DoctorInfo> dos) {
		this.mContext = ct;
		this.doctorInfos = dos;
	}

	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DocHolder docHolder;
		DoctorInfo doctorInfo = doctorInfos.get(position);
		View view;
		// A position seen before gets its cached view back, with the holder read from the view's
		// tag.
		if (lmap.get(position) == null) {
			docHolder = new DocHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.doctor_item,
					null);
			docHolder.name = (TextView) view.findViewById(R.id.tv_doc_name);
			docHolder.add_attention = (ImageView) view
					.findViewById(R.id.btn_doc_attention);
			docHolder.car_type = (TextView) view
					.findViewById(R.id.tv_doc_car_type);
			docHolder.doc_img = (CircleImageView) view
					.findViewById(R.id.professor_img);
			docHolder.gender = (ImageView) view
					.findViewById(R.id.iv_doc_gender);
			docHolder.signure = (TextView) view.findViewById(R.id.tv_doc_signure);
			docHolder.letter = (TextView) view.findViewById(R.id.tv_letter);
			lmap.put(position, view);
			view.setTag(docHolder);
		}
		else {
			view=lmap.get(position);
			docHolder=(DocHolder) view.getTag();
		}
		// A header shows on the first row and wherever a row's letter differs from the row above;
		// letters A, A, B show headers at positions 0 and 2 only. The row above must have a
		// non-null letter, because equals is called on it.
		if (position == 0) {
			docHolder.letter.setVisibility(View.VISIBLE);
		}
		else {
			if (doctorInfos.get(position - 1).getLetter().equals(doctorInfos.get(position).getLetter())) {
				docHolder.letter.setVisibility(View.GONE);
			}
			else {
				docHolder.letter.setVisibility(View.VISIBLE);
			}
		}
		docHolder.name.setText(doctorInfo.getName());
		// The car type text is shown with a fixed suffix appended.
		docHolder.car_type.setText(doctorInfo.getCar_type() + "车主");
		// Other gender values set no image, so a cached row keeps whatever icon it showed last.
		if (doctorInfo.getGender() == 1) {
			docHolder.gender.setImageResource(GENDERP[0]);

		}
		else if (doctorInfo.getGender() == 2) {
			docHolder.gender.setImageResource(GENDERP[1]);
		}
		docHolder.signure.setText(doctorInfo.getSignure());
		
		docHolder.letter.setText(doctorInfo.getLetter());
		
		// isAttention 1 shows find_hb_user_but and 3 shows find_eo_user_but. Other values leave
		// the current icon, including one set by an earlier tap.
		if (doctorInfo.getIsAttention() == 1) {
			docHolder.add_attention.setImageResource(R.drawable.find_hb_user_but);

		}
		else if (doctorInfo.getIsAttention() == 3) {
			docHolder.add_attention.setImageResource(R.drawable.find_eo_user_but);
		}

		BitmapLoader.getInstance().display(new BitmapOwner() {
			@Override
			public boolean canDisplay() {
				return true;
			}
		}, doctorInfo.getFace(), docHolder.doc_img, ImageConfigUtils.getUserPhotoConfig());
		// A new listener is attached on each bind, so the click carries this row's uid and icon
		// view.
		docHolder.add_attention.setOnClickListener(new AttentionClick(doctorInfo.getUid(), docHolder.add_attention));
		return view;
	}

	static class DocHolder {
		TextView car_type;
		TextView name;
		TextView letter;
		TextView signure;
		ImageView add_attention;
		CircleImageView doc_img;
		ImageView gender;
	}

	class AttentionClick implements View.OnClickListener {

		private ImageView iv;
		private String uid;

		public AttentionClick(String id, ImageView v) {
			this.iv = v;
			this.uid = id;
		}

		@Override
		public void onClick(View v) {
			addAttention(uid, iv);

		}
	}

	/**
	 * With no stored access token the login screen opens and nothing is sent. Otherwise app key,
	 * token and uid go out as GET parameters.
	 */
	private void addAttention(String id, final ImageView attentionView) {
		if (ActivityHelper.getShareData("access_token", null) == null) {
			LoginAndRegistAct.launch(mContext, 0);
		}
		else {
			RequestParams params = new RequestParams();
			params.put("app_key", AppConfig.KEY);
			params.put("access_token", ActivityHelper.getShareData("access_token", null));
			params.put("uid", id);
			// The drawable must be captured before setImageResource below replaces it, or the
			// restore would have nothing earlier to put back.
			pendingView = attentionView;
			pendingDrawable = attentionView.getDrawable();
			NetUtil.get(URLs.ADD_ATTENTION_POST, params, mHandler);
			// The icon switches to followed as soon as the request is sent, before any response
			// arrives. A failure or refusal restores the previous icon.
			attentionView.setImageResource(R.drawable.find_hb_user_but);
		}
	}

	/**
	 * A single handler is shared by every row, so a response cannot be matched to the row that
	 * sent it. A refusal, read or JSON error restores the icon of the last row that sent a request.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			try {
				// The body is read with the platform default charset, and its lines are joined
				// without separators before JSON parsing.
				InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(responseBody));
				BufferedReader bf = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = bf.readLine()) != null) {
					sb.append(line);
				}
				JSONObject jsonObject = new JSONObject(sb.toString());
				String code = jsonObject.getString("code");
				// Success depends only on the body's code field being "200"; the HTTP status code
				// is not checked.
				if (!"200".equals(code)) {
					restoreAttentionIcon();
				}

			}
			catch (Exception e) {
				restoreAttentionIcon();
			}
		};

		public void onStart() {
			super.onStart();

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// A transport failure restores the icon and shows a toast.
			restoreAttentionIcon();
			ViewUtils.showToast("网络错误");
		};

		@Override
		public void onFinish() {
			super.onFinish();

		}
	};

	/**
	 * Does nothing before any row has sent a request, since pendingView starts as null.
	 */
	private void restoreAttentionIcon() {
		if (pendingView != null) {
			pendingView.setImageDrawable(pendingDrawable);
		}
	}
}
