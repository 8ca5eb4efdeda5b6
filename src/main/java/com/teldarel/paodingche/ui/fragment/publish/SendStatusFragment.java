/*
 * Screen for composing a post, a repost or a reply. The caller picks it through a numeric send
 * type plus an optional payload in the arguments. layoutInit reads the arguments or saved state,
 * sets the title and widgets for that send type, and wires the camera button and image grid to
 * SelectPicAct. Picker results replace selectImageList, which GridAdapter reads directly for its
 * cells. sendContent validates the input, then passes a bean from getPublishBean to PublishService
 * and closes the host activity.
 */
package com.teldarel.paodingche.ui.fragment.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.component.bitmaploader.core.ImageConfig;
import com.teldarel.paodingche.component.bitmaploader.download.ContentProviderDownloader;
import com.teldarel.paodingche.component.bitmaploader.download.SdcardDownloader;
import com.teldarel.paodingche.receiver.PublishService;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.PublishBean;
import com.teldarel.paodingche.support.bean.PublishType;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.compress.TimelineBitmapCompress;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.AisenTextView;
import com.teldarel.paodingche.ui.widget.MyGridView;

import java.util.ArrayList;

public class SendStatusFragment extends PublishFragment
{

	/**
	 * Grid adapter over selectImageList. layoutInit creates it only for types 505 and 507, and it
	 * is rebuilt on every accepted picker result.
	 */
	private GridAdapter adapter;

	/**
	 * Request code for the SelectPicAct launches; onActivityResult matches on it to replace the
	 * selected images.
	 */
	private static final int REQUEST_IMAGE = 2;

	private ArrayList<String> selectImageList = new ArrayList<String>();

	@ViewInject(id = R.id.imgPhoto)
	ImageView imgPhoto;

	@ViewInject(id = R.id.ll_forward_content)
	LinearLayout ll_forward_content;

	@ViewInject(id = R.id.tv_forward_username)
	TextView tv_forward_username;

	@ViewInject(id = R.id.txtContent)
	AisenTextView txtContent;

	@ViewInject(id = R.id.gv_edit_user_imgs)
	MyGridView gv_add_pic;

	/**
	 * Caller-chosen mode that decides the action bar title, which widgets are shown, the
	 * validation in sendContent and the publish type in getPublishBean.
	 */
	private int send_type;

	/**
	 * Status being reposted (522) or replied to (525), passed under the key weibo_detail_data.
	 */
	private StatusContent statusContent;

	/**
	 * News item used by type 526; its tid becomes the publish target id.
	 */
	private NewsEntity sNewsEntity;

	@ViewInject(id = R.id.checkbox)
	CheckBox checkbox;

	/**
	 * Each factory stores the send type under "send" plus at most one payload; layoutInit reads
	 * back the same keys, so the names must match there.
	 */
	public static ABaseFragment newInstance(int send, ArrayList<String> img_list)
	{
		ABaseFragment baseFragment = new SendStatusFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("send", send);
		mbundle.putStringArrayList("img_list", img_list);
		baseFragment.setArguments(mbundle);
		return baseFragment;
	}

	public static ABaseFragment newInstance(int send)
	{
		ABaseFragment baseFragment = new SendStatusFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("send", send);
		baseFragment.setArguments(mbundle);
		return baseFragment;
	}

	public static ABaseFragment newInstance(int send, StatusContent mStatusContent)
	{
		ABaseFragment baseFragment = new SendStatusFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("send", send);
		mbundle.putSerializable("weibo_detail_data", mStatusContent);
		baseFragment.setArguments(mbundle);
		return baseFragment;
	}

	public static ABaseFragment newInstance(int send, NewsEntity newsEntity)
	{
		ABaseFragment baseFragment = new SendStatusFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("send", send);
		mbundle.putSerializable("today_detal", newsEntity);
		baseFragment.setArguments(mbundle);
		return baseFragment;
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.fragment_send_status;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate)
	{
		super.layoutInit(inflater, savedInstanceSate);
		// On first creation the arguments supply everything. On recreation the mode and images
		// come from onSaveInstanceState, while the status and news entity are read from the
		// arguments again because they are not saved.
		if (savedInstanceSate == null)
		{
			if (getArguments() != null)
				send_type = getArguments().getInt("send");
			selectImageList = getArguments().getStringArrayList("img_list");
			statusContent = (StatusContent) getArguments().getSerializable("weibo_detail_data");
			sNewsEntity = (NewsEntity) getArguments().getSerializable("today_detal");
		}
		else
		{
			send_type = savedInstanceSate.getInt("send");
			selectImageList = savedInstanceSate.getStringArrayList("img_list");
			statusContent = (StatusContent) getArguments().getSerializable("weibo_detail_data");
			sNewsEntity = (NewsEntity) getArguments().getSerializable("today_detal");
		}
		// Only these four types set a title; 525 and 526 keep whatever title the activity already
		// has.
		if (send_type == 505)
			((BaseActivity) getActivity()).getSupportActionBar().setTitle(
					R.string.send_violation);
		else if (send_type == 506)
			((BaseActivity) getActivity()).getSupportActionBar().setTitle(
					R.string.send_text);
		else if (send_type == 507)
			((BaseActivity) getActivity()).getSupportActionBar().setTitle(
					R.string.send_pic);
		else if (send_type == 522)
			((BaseActivity) getActivity()).getSupportActionBar().setTitle(
					R.string.repost);

		editContent.setHint(R.string.title_status_def);
		// Type 506 starts with the send button unclickable, and the watcher below re-enables it
		// once any text exists.
		if (send_type == 506)
			btnSend.setClickable(false);

		editContent.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (send_type == 506)
				{
					// Only a length of zero disables it; whitespace-only text still enables
					// sending here.
					if (s.toString().length() == 0)
						btnSend.setClickable(false);
					else
						btnSend.setClickable(true);
				}

			}
		});
		// Only types 505 and 507 show the picture grid at start and create its adapter.
		if (send_type == 505 || send_type == 507)
		{
			gv_add_pic.setVisibility(View.VISIBLE);
			adapter = new GridAdapter(getActivity());
			gv_add_pic.setAdapter(adapter);
		}
		// 转发微博
		else if (send_type == 522)
		{
			// Repost mode hides the camera and shows a preview of the status being forwarded.
			btnCamera.setVisibility(View.GONE);
			ll_forward_content.setVisibility(View.VISIBLE);
			// When the status is itself a repost, the preview shows the inner status. The edit box
			// is then prefilled with a //@name:text chain of the outer one, so user A's text "hi"
			// becomes "//@A:hi".
			if (statusContent.getRetweeted_status() != null)
			{
				// The preview uses the first thumbnail, or a placeholder drawable when there are
				// no pictures.
				if (statusContent.getRetweeted_status().getPic_urls().size() == 0)
				{
					imgPhoto.setImageResource(R.drawable.add_page_icon_img);
				}
				else
				{
					if (statusContent.getRetweeted_status() != null)
						BitmapLoader.getInstance()
								.display(this,
										statusContent.getRetweeted_status().getPic_urls()
												.get(0).getThumbnail_pic(),
										imgPhoto, ImageConfigUtils.getPicConfig());
				}

				tv_forward_username
						.setText(String.format(
								"@%s",
								statusContent.getRetweeted_status().getUser()
										.getScreen_name()));
				// Html.fromHtml turns the status markup into plain text for the preview.
				String cn = Html.fromHtml(statusContent.getRetweeted_status().getText())
						.toString();
				txtContent.setText(cn);
				editContent.setText(String.format("//@%s:%s",
						statusContent.getUser().getScreen_name(),
						statusContent.getText()));
			}
			else
			{
				if (statusContent.getPic_urls().size() == 0)
					imgPhoto.setImageResource(R.drawable.add_page_icon_img);
				else
				{
					BitmapLoader.getInstance().display(this,
							statusContent.getPic_urls().get(0).getThumbnail_pic(),
							imgPhoto, ImageConfigUtils.getPicConfig());
				}
				tv_forward_username.setText(String.format("@%s", statusContent.getUser()
						.getScreen_name()));
				String con = Html.fromHtml(statusContent.getText()).toString();
				txtContent.setText(con);
			}
		}
		// 回复微博评论
		else if (send_type == 525)
		{
			// Reply mode shows the checkbox that getPublishBean reads to choose reply only or
			// reply plus repost. Unlike repost, the text goes into the preview without Html
			// conversion and the edit box is not prefilled.
			checkBox.setVisibility(View.VISIBLE);
			btnCamera.setVisibility(View.GONE);
			ll_forward_content.setVisibility(View.VISIBLE);
			if (statusContent.getRetweeted_status() != null)
			{
				if (statusContent.getRetweeted_status().getPic_urls().size() == 0)
				{
					imgPhoto.setImageResource(R.drawable.add_page_icon_img);
				}
				else
				{
					if (statusContent.getRetweeted_status() != null)
						BitmapLoader.getInstance()
								.display(this,
										statusContent.getRetweeted_status().getPic_urls()
												.get(0).getThumbnail_pic(),
										imgPhoto, ImageConfigUtils.getPicConfig());
				}

				tv_forward_username
						.setText(String.format(
								"@%s",
								statusContent.getRetweeted_status().getUser()
										.getScreen_name()));
				txtContent.setText(statusContent.getRetweeted_status().getText());
			}
			else
			{
				if (statusContent.getPic_urls().size() == 0)
					imgPhoto.setImageResource(R.drawable.add_page_icon_img);
				else
				{
					BitmapLoader.getInstance().display(this,
							statusContent.getPic_urls().get(0).getThumbnail_pic(),
							imgPhoto, ImageConfigUtils.getPicConfig());
				}
				tv_forward_username.setText(String.format("@%s", statusContent.getUser()
						.getScreen_name()));
				txtContent.setText(statusContent.getText());
			}
		}
		else if (send_type == 526)
		{
			// News comment mode previews the entity's title and its picture, if it has any.
			btnCamera.setVisibility(View.GONE);
			ll_forward_content.setVisibility(View.VISIBLE);
			if (sNewsEntity.getPicList().size() == 0)
				imgPhoto.setImageResource(R.drawable.add_page_icon_img);
			else
			{
				BitmapLoader.getInstance().display(this, sNewsEntity.getPicOne(),
						imgPhoto, ImageConfigUtils.getPicConfig());
			}
			editContent.setHint("请文明发言");
			txtContent.setText(sNewsEntity.getTitle());
		}

		// The current selection is passed as "selected" so the picker can start from it; the
		// result returns through onActivityResult under REQUEST_IMAGE.
		btnCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SelectPicAct.class);
				intent.putExtra("select_pic", 1);
				if (selectImageList != null && selectImageList.size() > 0)
				{
					intent.putExtra("selected", selectImageList);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		gv_add_pic.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// 点击最后的“添加”格子时选择图片
				if (arg2 == selectImageList.size())
				{
					Intent intent = new Intent(getActivity(), SelectPicAct.class);
					intent.putExtra("select_pic", 1);
					if (selectImageList != null && selectImageList.size() > 0)
					{
						intent.putExtra("selected", selectImageList);
					}

					startActivityForResult(intent, REQUEST_IMAGE);
				}
			}
		});
	}

	/**
	 * Builds a cell for each selected image, plus a trailing add cell.
	 */
	public class GridAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;

		private boolean shape;

		private int selectedPosition = -1;

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public GridAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// The extra cell is the add button: three images give a count of four, with the add
			// cell at index 3.
			return selectImageList.size() + 1;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;
			// Inflated views keep their ImageView in a ViewHolder tag, so recycled views skip
			// findViewById.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_published_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			}
			else
			{

				holder = (ViewHolder) convertView.getTag();
			}
			// The visibility reset is needed because a recycled view may have been hidden while it
			// served as the add cell.
			holder.image.setVisibility(View.VISIBLE);
			if (position == selectImageList.size())
			{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_unfocused));
				// With nine images the add cell sits at index 9 and is hidden, so no further add
				// action is offered.
				if (position == 9)
				{
					holder.image.setVisibility(View.GONE);
				}
			}
			else
			{
				ImageConfig config = new ImageConfig();
				config.setLoadfaildRes(R.drawable.bg_timeline_loading);
				config.setLoadingRes(R.drawable.bg_timeline_loading);
				config.setBitmapCompress(TimelineBitmapCompress.class);
				String path = selectImageList.get(position);
				if (path.startsWith("content://"))
				{
					config.setDownloaderClass(ContentProviderDownloader.class);
				}
				else
				{
					config.setDownloaderClass(SdcardDownloader.class);
				}

				// An inline owner whose canDisplay always returns true is passed to the loader
				// instead of the fragment.
				BitmapLoader.getInstance().display(new BitmapOwner()
				{

					@Override
					public boolean canDisplay()
					{
						return true;
					}
				}, path, holder.image, config);
			}
			return convertView;
		}

		public class ViewHolder
		{
			public ImageView image;
		}
	}

	/**
	 * The checks run in order. A visible error hint blocks sending and repeats its text. For types
	 * 505 and 507, blank text with no images is rejected. Otherwise the bean is handed to
	 * PublishService and the activity finishes at once.
	 */
	void sendContent(View v)
	{
		if (txtErrorHint.getVisibility() == View.VISIBLE)
		{
			showMessage(txtErrorHint.getText().toString());
		}
		else if ((send_type == 505 || send_type == 507)
				&& editContent.getText().toString().trim().length() == 0
				&& selectImageList.size() == 0)
		{
			showMessage("还是说点什么吧");
		}

		else
		{
			PublishService.publish(getActivity(), getPublishBean());
			getActivity().finish();
		}

	}

	/**
	 * Common fields (key, stored access token, text, device model, location from the application)
	 * are set first, then the type-specific status type, type string and target id.
	 */
	private PublishBean getPublishBean()
	{
		PublishBean bean = new PublishBean();
		bean.setDelay(0);
		bean.setKey(AppConfig.KEY);
		bean.setToken(ActivityHelper.getShareData("access_token", null));
		bean.setContent(editContent.getText().toString());
		bean.setFromdevice(Build.MODEL);
		// The coordinates are turned into strings by concatenating them with an empty string.
		bean.setLat(PdcApplication.getInstance().mLat + "");
		bean.setLng(PdcApplication.getInstance().mLong + "");
		bean.setSend_type(send_type);
		if (send_type == 522)
		{// 转发
			bean.setStatusType(PublishType.statusRepost);
			bean.setType("forward");
			bean.setTotid(statusContent.getId());
		}
		else if (send_type == 505
				|| send_type == 507
				|| send_type == 506)
		{// 原创
			bean.setStatusType(PublishType.status);
			bean.setType("first");
		}
		else if (send_type == 525)
		{// 微博评论
			// A checked box makes the reply also a repost ("both"); unchecked gives a plain reply.
			if (checkBox.isChecked())
			{// 回复并评论
				bean.setStatusType(PublishType.commentReply);
				bean.setType("both");// 评论，转发
			}
			else
			{// 回复
				bean.setStatusType(PublishType.commentCreate);
				bean.setType("reply");
			}
			bean.setTotid(statusContent.getId());
		}
		else if (send_type == 526)
		{// 评论
			bean.setStatusType(PublishType.commentCreate);
			bean.setType("reply");
			// The numeric tid is sent as a string target id.
			bean.setTotid(sNewsEntity.getTid() + "");
		}
		// Images are attached in every mode when the list exists, including modes without a grid.
		if (selectImageList != null)
		{// 存在所发图片
			bean.setPics(selectImageList);
		}
		return bean;

	}

	/**
	 * Only the mode and the image list are saved; layoutInit reads them back under the same keys.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("send", send_type);
		outState.putStringArrayList("img_list", selectImageList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 120:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		if (requestCode == REQUEST_IMAGE)
		{
			// -1 is Activity.RESULT_OK, so a cancelled picker leaves the selection unchanged.
			if (resultCode == -1)
			{
				if (selectImageList != null)
				{
					selectImageList.clear();
				}
				// The grid is shown even in a mode that never made it visible, such as 506, where
				// the camera button stays available.
				if (gv_add_pic.getVisibility() == View.GONE)
				{
					gv_add_pic.setVisibility(View.VISIBLE);
				}
				selectImageList = data
						.getStringArrayListExtra("selected_reslut");
				// A fresh adapter is set because modes other than 505 and 507 never created one,
				// and the list field now refers to the picker's list.
				adapter = new GridAdapter(getActivity());
				gv_add_pic.setAdapter(adapter);
			}
		}
		else if (requestCode == 520)
		{
			if (resultCode == -1)
			{
				// The returned username is appended to the text as an @mention followed by a
				// space.
				String name = data.getStringExtra("username");
				editContent.append("@" + name + " ");
			}
		}
	}
}
