package cn.teldarel.paodingche.ui.fragments.main.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.serach.SerachResultAct;
import cn.teldarel.paodingche.ui.fragments.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.FriendInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.adapter.MyBaseAdapter;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;
import com.teldarel.paodingche.ui.activity.base.PublicAct;
import com.teldarel.paodingche.ui.activity.serach.SerachAct;
import com.teldarel.paodingche.ui.widget.MyGridView;
import com.teldarel.paodingche.ui.widget.MyListView;

import java.util.ArrayList;

/**
 * 找车友, the last page of 发现: search, the entries to car friends (same car, same interests,
 * nearby), hot labels and recommended users.
 */
public class FriendFragment extends BaseFragment {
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

	private ArrayList<UserInfo> doctorInfos = new ArrayList<UserInfo>();

	public static BaseFragment newInstance() {
		return new FriendFragment();
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_friend;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// Starts with no labels; they are added when the DoGetFriendList answer arrives. The third argument
		// is not passed on to the superclass.
		lableAdapter = new LableAdapter(getActivity(), null, 0);
		gv_friend_hot_lable.setAdapter(lableAdapter);
		professor_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), NewUserCenterAct.class);
				intent.putExtra("uid", doctorInfos.get(position).uid);
				startActivity(intent);
			}
		});

		HttpUtil.getInstance().DoGetFriendList(handler, getActivity());
	}

	/**
	 * 碰到老乡
	 * 
	 * @param v
	 */
	public void to_common_car(View v) {
		// A missing stored access token sends the user to login first; only then is the list of
		// car friends opened, with mode 0.
		if (PdcSpHelper.getString("access_token2", null) == null) {
			AccountActivity.newInstance(getActivity(), 0);
		} else {
			launchFriends(0);
		}
	}

	/**
	 * 跳转搜索
	 * 
	 * @param v
	 */
	public void to_serach(View v) {
		startActivity(new Intent(getActivity(), SerachAct.class));
	}

	/**
	 * 跳转感兴趣的人
	 * 
	 * @param v
	 */
	public void to_intrested_person(View v) {
		if (PdcSpHelper.getString("access_token2", null) == null) {
			AccountActivity.newInstance(getActivity(), 0);
		} else {
			launchFriends(1);
		}
	}

	/**
	 * 附近的人
	 * 
	 * @param v
	 */
	public void to_near_by(View v) {
		// Unlike the two handlers above, this opens mode 2 without checking for an access_token.
		launchFriends(2);
	}

	/**
	 * The user lists of PublicAct after fans (1) and follows (2): mode 0 same car (3), 1 same
	 * interests (4), 2 nearby (5).
	 */
	private void launchFriends(int mode) {
		Intent intent = new Intent(getActivity(), PublicAct.class);
		intent.putExtra("pos", 3 + mode);
		startActivity(intent);
	}

	/**
	 * 标签的适配器
	 * 
	 */
	class LableAdapter extends MyBaseAdapter<FriendInfo.HotTag> {

		public LableAdapter(Context context, ArrayList<FriendInfo.HotTag> data,
				int resource) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.hot_lable_item,
						null);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.tv_friend_hot_lable);
			// The label is shown between '#' marks in bold blue. The name is inserted as-is,
			// so any HTML in it is rendered too.
			String tmp = "#<font color='blue'><b>"
					+ listData.get(position).name + "</b></font>#";
			name.setText(Html.fromHtml(tmp));
			return convertView;
		}
	}

	/**
	 * 推荐车友的适配器: one row a user, with the name of its group above the first user of each
	 * group.
	 */
	class DocAdapter extends MyBaseAdapter<UserInfo> {
		private final ArrayList<String> letters;

		public DocAdapter(Context context, ArrayList<UserInfo> data, ArrayList<String> letters) {
			super(context, data);
			addNews(data);
			this.letters = letters;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.doctor_item, parent, false);
			}
			UserInfo user = listData.get(position);
			TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
			letter.setText(letters.get(position));
			letter.setVisibility(position == 0 || !letters.get(position - 1).equals(letters.get(position))
					? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.tv_doc_name)).setText(user.nickname);
			((TextView) convertView.findViewById(R.id.tv_doc_car_type)).setText(
					TextUtils.isEmpty(user.carname) ? "" : user.carname + "车主");
			((TextView) convertView.findViewById(R.id.tv_doc_signure)).setText(user.signature);
			Glide.with(context).load(user.face).placeholder(R.mipmap.default_user_face)
					.into((ImageView) convertView.findViewById(R.id.professor_img));
			return convertView;
		}
	}

	/**
	 * Built without an explicit Looper, so it runs messages on the thread that created the
	 * fragment. 10000 carries the FriendInfo of DoGetFriendList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000:
				if (lableAdapter == null) {
					return;
				}
				FriendInfo result = (FriendInfo) msg.obj;
				gv_friend_hot_lable.setVisibility(View.VISIBLE);
				final ArrayList<FriendInfo.HotTag> hotLableInfos = result.hottags;
				lableAdapter.addNews(hotLableInfos);
				lableAdapter.notifyDataSetChanged();
				gv_friend_hot_lable
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position indexes the list captured from this result, not the
								// adapter's own data. A label opens what the search finds for it.
								Intent intent = new Intent(getActivity(), SerachResultAct.class);
								intent.putExtra("key", hotLableInfos.get(position).name);
								startActivity(intent);
							}
						});
				// The users of all groups in one list, each with its group's name.
				ArrayList<UserInfo> users = new ArrayList<UserInfo>();
				ArrayList<String> letters = new ArrayList<String>();
				for (FriendInfo.RecGroup group : result.recusers) {
					for (UserInfo user : group.users) {
						users.add(user);
						letters.add(group.media_name == null ? "" : group.media_name);
					}
				}
				doctorInfos = users;
				DocAdapter adapter = new DocAdapter(getActivity(), doctorInfos, letters);
				professor_container.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
}
