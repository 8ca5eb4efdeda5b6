package com.teldarel.paodingche.ui.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.DocAdapter;
import com.teldarel.paodingche.support.adapter.MyBaseAdapter;
import com.teldarel.paodingche.support.bean.DoctorInfo;
import com.teldarel.paodingche.support.bean.HotLableInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.FindCarFriendAct;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.topics.TopicActivity;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.MyGridView;
import com.teldarel.paodingche.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendFragment extends ABaseFragment {
	/** 查找 */
	@ViewInject(id = R.id.et_serach_contact, click = "to_serach")
	TextView et_serach_contact;
	/** 碰到老乡 */
	@ViewInject(id = R.id.tv_common_car, click = "to_common_car")
	TextView tv_common_car;
	/** 感兴趣的人 */
	@ViewInject(id = R.id.tv_intrested_person, click = "to_intrested_person")
	TextView tv_intrested_person;
	/** 附件的人 */
	@ViewInject(id = R.id.tv_near_by_person, click = "to_near_by")
	TextView tv_near_by_person;
	/** 热门标签的gv */
	@ViewInject(id = R.id.gv_friend_hot_lable)
	MyGridView gv_friend_hot_lable;
	/** 参谋的ListView */
	@ViewInject(id = R.id.professor_container)
	MyListView professor_container;
	private LableAdapter lableAdapter;

	private static final int LOAD_DATA_FINISH = 10;

	private ArrayList<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();

	public static ABaseFragment newInstance() {
		return new FriendFragment();
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_friend;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// Starts with no labels; they are added when GetHotLableTask succeeds. The third argument
		// is not passed on to the superclass.
		lableAdapter = new LableAdapter(getActivity(), null, 0);
		gv_friend_hot_lable.setAdapter(lableAdapter);
		professor_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserCenterAct.launch(getActivity(), doctorInfos.get(position)
						.getUid());
			}
		});

		new GetHotLableTask().execute();
	}

	/**
	 * 碰到老乡
	 * 
	 * @param v
	 */
	public void to_common_car(View v) {
		// A missing stored access_token sends the user to login first; only then is
		// FindCarFriendAct opened, with mode 0.
		if (ActivityHelper.getShareData("access_token", null) == null) {
			LoginAndRegistAct.launch(getActivity(), 0);
		} else {
			FindCarFriendAct.lunach(getActivity(), 0);
		}
	}

	/**
	 * 跳转搜索
	 * 
	 * @param v
	 */
	public void to_serach(View v) {
		PublicAct.launchObject(getActivity(), 502, null, 1);
	}

	/**
	 * 跳转感兴趣的人
	 * 
	 * @param v
	 */
	public void to_intrested_person(View v) {
		if (ActivityHelper.getShareData("access_token", null) == null) {
			LoginAndRegistAct.launch(getActivity(), 0);
		} else {
			FindCarFriendAct.lunach(getActivity(), 1);
		}
	}

	/**
	 * 附近的人
	 * 
	 * @param v
	 */
	public void to_near_by(View v) {
		// Unlike the two handlers above, this opens mode 2 without checking for an access_token.
		FindCarFriendAct.lunach(getActivity(), 2);
	}

	/**
	 * 加载数据
	 */
	class GetHotLableTask extends WorkTask<Void, Void, HashMap<String, Object>> {
		@Override
		public HashMap<String, Object> workInBackground(Void... params)
				throws TaskException {
			HashMap<String, String> hotParms = new HashMap<String, String>();
			hotParms.put("app_key", AppConfig.KEY);
			// Only one credential is sent: the user's token when one is stored, otherwise the app
			// secret.
			if (ActivityHelper.getShareData("access_token", null) != null) {
				hotParms.put("access_token",
						ActivityHelper.getShareData("access_token", null));
			} else {
				hotParms.put("app_secret", AppConfig.SECRECT);
			}
			return GetDataTask.getHoList(getActivity(), hotParms,
					URLs.GET_FRIEND_HOT_LABLE);
		}

		@Override
		protected void onSuccess(final HashMap<String, Object> result) {
			super.onSuccess(result);
			// On a null result the grid keeps its layout visibility and no message reaches the
			// handler, so the doctor list stays empty.
			if (result != null) {
				gv_friend_hot_lable.setVisibility(View.VISIBLE);
				final ArrayList<HotLableInfo> hotLableInfos = (ArrayList<HotLableInfo>) result
						.get("hot");
				lableAdapter.addNews(hotLableInfos);
				lableAdapter.notifyDataSetChanged();
				gv_friend_hot_lable
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position indexes the list captured from this result, not the
								// adapter's own data.
								TopicActivity.launch(getActivity(),
										hotLableInfos.get(position)
												.getTag_id());
							}
						});
				// The doctor list under "detal_list" reaches the ListView through the handler's
				// LOAD_DATA_FINISH branch. A null list is passed along and ignored there.
				Message _Msg = handler.obtainMessage(LOAD_DATA_FINISH,
						(ArrayList<DoctorInfo>) result.get("detal_list"));
				handler.sendMessage(_Msg);
			}
		}
	}

	/**
	 * 标签的适配器
	 * 
	 */
	class LableAdapter extends MyBaseAdapter<HotLableInfo> {

		public LableAdapter(Context context, ArrayList<HotLableInfo> data,
				int resource) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.hot_lable_item,
						null);
				TextView name = (TextView) convertView
						.findViewById(R.id.tv_friend_hot_lable);
				// The label is shown between '#' marks in bold blue. The name is inserted as-is,
				// so any HTML in it is rendered too.
				String tmp = "#<font color='blue'><b>"
						+ listData.get(position).getName() + "</b></font>#";
				name.setText(Html.fromHtml(tmp));
			}
			return convertView;
		}
	}

	/**
	 * Built without an explicit Looper, so it runs messages on the thread that created the
	 * fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				doctorInfos = (ArrayList<DoctorInfo>) msg.obj;
				if (doctorInfos == null) {
					return;
				}
				DocAdapter adapter = new DocAdapter(getActivity(), doctorInfos);
				professor_container.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
}
