/*
 * Runs a search screen. On layout it asks the server for keyword tips for the device's latitude
 * and longitude and shows them in a grid. Tapping a tip, or pressing the search button with text
 * entered, starts a background search whose result map may hold topics, cars and users. Topics
 * fill a list whose rows open a detail page; only the first car and the first user are shown as
 * avatars, with a "more" link when more than one came back. The fields serachTipsInfos and
 * statusContents are replaced by each response and read by the click listeners, so a tapped
 * position always indexes the latest data.
 */
package com.teldarel.paodingche.ui.fragment.serach;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.SerachTipsInfo;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.user.UserCenterAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiboItemView;
import com.teldarel.paodingche.ui.widget.CircleImageView;
import com.teldarel.paodingche.ui.widget.MyListView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class SerachFragment extends ABaseFragment {
	@ViewInject(id = R.id.et_serach_text)
	EditText et_serach_text;

	/**
	 * The click value matches the name of the public method btn_to_serach(View) declared below.
	 */
	@ViewInject(id = R.id.btn_to_serach, click = "btn_to_serach")
	Button btn_to_serach;

	@ViewInject(id = R.id.gv_serach_tips)
	GridView gv_serach_tips;

	/**
	 * Replaced as a whole by each tips response; the grid click listener reads it by position, so
	 * it must stay the list the grid adapter was built from.
	 */
	private ArrayList<SerachTipsInfo> serachTipsInfos = new ArrayList<SerachTipsInfo>();
	private SerachAdapter adapter;
	private ResultTopicAdapter resultTopicAdapter;
	@ViewInject(id = R.id.list_serach_reslut)
	MyListView list_serach_reslut;

	@ViewInject(id = R.id.cle_img_car)
	CircleImageView cle_img_car;

	@ViewInject(id = R.id.cle_img_person)
	CircleImageView cle_img_person;

	@ViewInject(id = R.id.ll_topics_container)
	LinearLayout ll_topics_container;

	@ViewInject(id = R.id.ll_serach_car_content)
	LinearLayout ll_serach_car_content;

	@ViewInject(id = R.id.ll_serach_person_content)
	LinearLayout ll_serach_person_content;

	@ViewInject(id = R.id.tv_check_car_more, click = "to_person_more")
	TextView tv_check_car_more;

	@ViewInject(id = R.id.tv_check_person_more)
	TextView tv_check_person_more;

	@ViewInject(id = R.id.tv_serach_car_name)
	TextView tv_serach_car_name;

	@ViewInject(id = R.id.tv_serach_person_name)
	TextView tv_serach_person_name;

	/**
	 * Sent as the "page" parameter; nothing in this class changes it, so every search asks for
	 * page 1.
	 */
	private int mCurrent = 1;

	/**
	 * Read from the arguments in onCreate; 1 starts with the tips grid hidden, and 0 makes
	 * clearing the text field bring the grid back.
	 */
	private int fromPos = 0;

	/**
	 * Holds the same list instance that backs resultTopicAdapter, so a row position in
	 * list_serach_reslut maps straight to an item here.
	 */
	private ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();

	/**
	 * Receives the tips response; it builds a new adapter each time rather than updating the old
	 * one.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// Lines are joined without their terminators, so a body of "[1,\n2]" reaches the
				// parser as "[1,2]"; bytes are decoded with the platform default charset.
				InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(responseBody));
				BufferedReader bf = new BufferedReader(inputStreamReader);
				StringBuffer sb = new StringBuffer();
				while (true) {
					String line = bf.readLine();
					if (line == null)
						break;
					sb.append(line);
				}
				// Parsing and binding share one try block, so if parsing throws, the grid keeps
				// its previous adapter.
				serachTipsInfos = GetDataTask.getSerachTips(sb.toString());
				adapter = new SerachAdapter(serachTipsInfos, getActivity());
				gv_serach_tips.setAdapter(adapter);
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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

	/**
	 * Use this factory rather than the constructor, because onCreate reads "intent_pos" from the
	 * arguments without checking them for null.
	 */
	public static ABaseFragment newInstance(int pos) {
		SerachFragment fragment = new SerachFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("intent_pos", pos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromPos = getArguments().getInt("intent_pos");
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_serach_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);

		// The tips are still requested when the grid is hidden, so the list is ready if fromPos is
		// 0 and the user clears the field.
		if (fromPos == 1)
			gv_serach_tips.setVisibility(View.GONE);
		getSerachData();

		gv_serach_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting non-empty text fires the TextWatcher, but that only acts on empty text,
				// so the visible sections are left as they are.
				et_serach_text.setText(serachTipsInfos.get(position).getName());
				new GetSerachResultTask(serachTipsInfos.get(position).getName()).execute();
			}
		});

		et_serach_text.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Only an emptied field resets the screen; any other edit leaves the earlier
				// results on show until a new search runs.
				if (s.toString().length() == 0) {
					if (fromPos == 0) {
						ll_topics_container.setVisibility(View.GONE);
						gv_serach_tips.setVisibility(View.VISIBLE);
						ll_serach_car_content.setVisibility(View.GONE);
						ll_serach_person_content.setVisibility(View.GONE);
					} else {
						list_serach_reslut.setVisibility(View.GONE);
					}

				}
			}
		});

		list_serach_reslut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StatusContent status = statusContents.get(position);
				PublicAct.launchWeiboDetail(getActivity(), 521, status);
			}
		});

	}

	/**
	 * Latitude and longitude are turned into text by string concatenation and read from the
	 * application when the call is made, so they reflect the last stored location.
	 */
	private void getSerachData() {
		RequestParams rp = new RequestParams();
		rp.put("app_key", AppConfig.KEY);
		rp.put("app_secret", AppConfig.SECRECT);
		rp.put("lat", PdcApplication.getInstance().mLat + "");
		rp.put("lng", PdcApplication.getInstance().mLong + "");
		NetUtil.get(URLs.GET_SERACH_TIPS, rp, mHandler);
	}

	/**
	 * The keyboard is dismissed twice, once through the focused view's window token and once
	 * through the decor view's token, which covers the case where nothing has focus.
	 */
	public void btn_to_serach(View v) {
		// 隐藏键盘
		hideKeyboard();

		// 隐藏输入法
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// The length counts every character, so text made only of spaces still starts a search.
		if (et_serach_text.length() == 0) {
			showMessage("请输入搜索关键词");
		} else {
			new GetSerachResultTask(et_serach_text.getText().toString()).execute();
		}
	}

	/**
	 * Does nothing when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN or no view
	 * has focus.
	 */
	private void hideKeyboard() {
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Carries one keyword; a new task is created for each search, and results from overlapping
	 * tasks are applied in the order they finish.
	 */
	class GetSerachResultTask extends WorkTask<Void, Void, HashMap<String, Object>> {

		private String keyword;

		public GetSerachResultTask(String key) {
			this.keyword = key;
		}

		@Override
		public HashMap<String, Object> workInBackground(Void... params) throws TaskException {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("app_key", AppConfig.KEY);
			hp.put("app_secret", AppConfig.SECRECT);
			hp.put("keyword", keyword);
			hp.put("count", "10");
			hp.put("page", mCurrent + "");
			return GetDataTask.getSerachList(getActivity(), URLs.GET_SERACH_RESULT, hp);
		}

		@SuppressWarnings({ "unchecked" })
		protected void onSuccess(HashMap<String, Object> result) {
			super.onSuccess(result);
			// A null result leaves the screen untouched, so the tips grid stays visible.
			if (result != null) {
				list_serach_reslut.setVisibility(View.VISIBLE);
				gv_serach_tips.setVisibility(View.GONE);
				// Any of the three lists may be absent; each section below is shown only when its
				// list is present, so one search can show, for example, topics and users but no
				// cars.
				final ArrayList<StatusContent> statues = (ArrayList<StatusContent>) result.get("topic_list");
				final ArrayList<CarInfo> carInfos = (ArrayList<CarInfo>) result.get("car_list");
				final ArrayList<StatusUserInfo> statusUserInfos = (ArrayList<StatusUserInfo>) result.get("user_list");

				if (statues != null) {
					// Assigned before the adapter is set, so the row click listener never indexes
					// an older list than the one on screen.
					statusContents = statues;
					ll_topics_container.setVisibility(View.VISIBLE);
					resultTopicAdapter = new ResultTopicAdapter(statues, getActivity());
					list_serach_reslut.setAdapter(resultTopicAdapter);
				}

				if (carInfos != null) {
					// canDisplay returning true lets the loader always put the image into the
					// view.
					BitmapLoader.getInstance().display(new BitmapOwner() {

						@Override
						public boolean canDisplay() {

							return true;
						}
					}, carInfos.get(0).getPic(), cle_img_car, ImageConfigUtils.getUserPhotoConfig());
					tv_serach_car_name.setText(carInfos.get(0).getName());
					ll_serach_car_content.setVisibility(View.VISIBLE);
					// With three cars the link shows and passes the whole list with type 0; with
					// one car it is hidden, and the avatar opens that car by its id.
					if (carInfos.size() > 1) {
						tv_check_car_more.setVisibility(View.VISIBLE);
						tv_check_car_more.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PublicAct.launchObject(getActivity(), 530, carInfos, 0);
							}
						});
					} else {
						tv_check_car_more.setVisibility(View.GONE);
					}
					cle_img_car.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PublicAct.launch(getActivity(), 517, carInfos.get(0).getId());
						}
					});

				}

				if (statusUserInfos != null) {
					// Mirrors the car section but passes type 1 to launchObject, and tapping the
					// avatar opens the user centre for the first user's id.
					ll_serach_person_content.setVisibility(View.VISIBLE);
					BitmapLoader.getInstance().display(new BitmapOwner() {

						@Override
						public boolean canDisplay() {

							return true;
						}
					}, statusUserInfos.get(0).getProfile_image_url(), cle_img_person, ImageConfigUtils.getUserPhotoConfig());
					tv_serach_person_name.setText(statusUserInfos.get(0).getScreen_name());
					if (statusUserInfos.size() > 1) {
						tv_check_person_more.setVisibility(View.VISIBLE);
						tv_check_person_more.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PublicAct.launchObject(getActivity(), 530, statusUserInfos, 1);
							}
						});
					} else {
						tv_check_person_more.setVisibility(View.GONE);
					}
					cle_img_person.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UserCenterAct.launch(getActivity(), statusUserInfos.get(0).getId());
						}
					});
				}
			}

		}
	}

	/**
	 * Renders topic rows with WeiboItemView, which gets this fragment and the flag true.
	 */
	class ResultTopicAdapter extends ABaseAdapter<StatusContent> {

		public ResultTopicAdapter(ArrayList<StatusContent> datas, Activity context) {
			super(datas, context);
		}

		@Override
		protected AbstractItemView<StatusContent> newItemView() {
			return new WeiboItemView(SerachFragment.this, true);
		}

	}

	/**
	 * Binds CarInfo items to CarView rows that use the pdc_serach_car_item layout.
	 */
	class ReultCarsAdapter extends ABaseAdapter<CarInfo> {

		public ReultCarsAdapter(ArrayList<CarInfo> datas, Activity context) {
			super(datas, context);
		}

		@Override
		protected AbstractItemView<CarInfo> newItemView() {
			return new CarView();
		}

	}

	/**
	 * Shows a car's picture, using the user photo image config, next to the car's name.
	 */
	class CarView extends ABaseAdapter.AbstractItemView<CarInfo> {
		@ViewInject(id = R.id.cle_img_car)
		CircleImageView circleImageView;

		@ViewInject(id = R.id.tv_car_name)
		TextView name;

		@Override
		public int inflateViewId() {
			return R.layout.pdc_serach_car_item;
		}

		@Override
		public void bindingData(View convertView, CarInfo data) {
			BitmapLoader.getInstance().display(new BitmapOwner() {

				@Override
				public boolean canDisplay() {

					return true;
				}
			}, data.getPic(), circleImageView, ImageConfigUtils.getUserPhotoConfig());
			name.setText(data.getName());
		}

	}

	/**
	 * Backs the tips grid; each cell is a SearchUserItemView bound to one SerachTipsInfo.
	 */
	class SerachAdapter extends ABaseAdapter<SerachTipsInfo> {

		public SerachAdapter(ArrayList<SerachTipsInfo> datas, Activity context) {
			super(datas, context);
		}

		@Override
		protected AbstractItemView<SerachTipsInfo> newItemView() {
			return new SearchUserItemView();
		}
	}

	class SearchUserItemView extends ABaseAdapter.AbstractItemView<SerachTipsInfo> {

		@ViewInject(id = R.id.tv_serachtips_name)
		TextView txtName;

		@Override
		public int inflateViewId() {
			return R.layout.pdc_serach_tips_item;
		}

		@Override
		public void bindingData(View convertView, SerachTipsInfo data) {
			// Wraps the tip in hash marks, so a name of "Tesla" appears as "#Tesla#", while the
			// plain name is what gets searched.
			txtName.setText("#" + data.getName() + "#");
		}
	}
}
