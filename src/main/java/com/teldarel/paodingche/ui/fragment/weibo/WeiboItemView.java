/*
 * Binds one StatusContent into a row: name, time and source, text, avatar and thumbnails through
 * BitmapLoader, the reposted status, and the three counters. Each bind looks up the page's
 * BaseWeiboFragment. When there is none, the row is still filled but no click actions are wired.
 * With it, avatar, picture, comment, repost and like actions are all passed to that fragment. A
 * reStatus given to the constructor is shown in place of each status's own retweeted status.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.support.action.DoLikeAction;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.PicUrls;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.TimelinePicsView;

import java.util.List;

/**
 * One status of the old timelines (as_item_weibo): author, time and source, text, up to nine
 * pictures, the reposted status, and the counters of comments, reposts and likes. The actions go
 * through the page's BaseWeiboFragment: the avatar opens the author, a picture the viewer, the
 * like counter likes it (DoLikeAction), the comment and repost counters open the composer.
 */
public class WeiboItemView extends ABaseAdapter.AbstractItemView<StatusContent> {

	protected ABaseFragment fragment;
	/**
	 * Fixed for this item view's lifetime; when not null it takes priority over
	 * data.getRetweeted_status() in every bind.
	 */
	private final StatusContent reStatus;
	private final boolean isWeiboDetailFragment;

	@ViewInject(id = R.id.imgPhoto)
	ImageView imgPhoto;
	@ViewInject(id = R.id.txtName)
	TextView txtName;
	@ViewInject(id = R.id.txtDesc)
	TextView txtDesc;
	@ViewInject(id = R.id.txtContent)
	TextView txtContent;
	@ViewInject(id = R.id.layPicturs)
	TimelinePicsView layPicturs;
	@ViewInject(id = R.id.layRe)
	View layRe;
	@ViewInject(id = R.id.txtReContent)
	TextView txtReContent;
	@ViewInject(id = R.id.btnComment)
	TextView btnComment;
	@ViewInject(id = R.id.btnRepost)
	TextView btnRepost;
	@ViewInject(id = R.id.btnLike)
	TextView btnLike;

	/**
	 * Nine thumbnail slots; a status with more pictures shows only the first nine.
	 */
	private static final int[] PIC_IDS = new int[] { R.id.img01, R.id.img02, R.id.img03,
			R.id.img04, R.id.img05, R.id.img06, R.id.img07, R.id.img08, R.id.img09 };

	public WeiboItemView(ABaseFragment fragment, boolean isWeiboDetailFragment) {
		this(fragment, null, isWeiboDetailFragment);
	}

	public WeiboItemView(ABaseFragment fragment, StatusContent reStatus, boolean isWeiboDetailFragment) {
		this.fragment = fragment;
		this.reStatus = reStatus;
		this.isWeiboDetailFragment = isWeiboDetailFragment;
	}

	@Override
	public int inflateViewId() {
		return R.layout.as_item_weibo;
	}

	/** The page's action fragment, added at once so that every row shares the same one. */
	protected BaseWeiboFragment weiboFragment() {
		// Looked up again on every bind; pending fragment transactions are flushed only when a
		// fragment is found.
		BaseWeiboFragment biz = BaseWeiboFragment.getWeiboFragment(fragment);
		if (biz != null) {
			try {
				fragment.getActivity().getSupportFragmentManager().executePendingTransactions();
			} catch (IllegalStateException ignored) {
				// The manager is busy; the fragment is added with its next transactions.
			}
		}
		return biz;
	}

	@Override
	public void bindingData(View convertView, final StatusContent data) {
		final BaseWeiboFragment biz = weiboFragment();
		StatusUserInfo user = data.getUser();
		// A status without a user gets a blank name and a null avatar URL.
		txtName.setText(user == null ? "" : user.getScreen_name());
		BitmapLoader.getInstance().display(fragment, user == null ? null : user.getProfile_image_url(),
				imgPhoto, ImageConfigUtils.getUserPhotoConfig());
		// Yields the date alone, or the date followed by " 来自 " and the source when a source is
		// set; a null date becomes an empty string first.
		String desc = data.getDate() == null ? "" : data.getDate();
		if (!TextUtils.isEmpty(data.getSource())) {
			desc += " 来自 " + data.getSource();
		}
		txtDesc.setText(desc);
		txtContent.setText(data.getText());
		bindPictures(biz, data);

		// The constructor's reStatus wins; otherwise the status's own retweeted status is used,
		// and with neither the block is hidden.
		StatusContent re = reStatus != null ? reStatus : data.getRetweeted_status();
		if (re != null) {
			layRe.setVisibility(View.VISIBLE);
			// With a user the text is prefixed by "@", the screen name and a full-width colon;
			// without one the bare text is shown.
			String name = re.getUser() == null ? "" : "@" + re.getUser().getScreen_name() + "：";
			txtReContent.setText(name + re.getText());
		} else {
			layRe.setVisibility(View.GONE);
		}

		btnComment.setText(counter(R.string.action_home_comment, data.getComments_count()));
		btnRepost.setText(counter(R.string.repost, data.getReposts_count()));
		showLikes(data);
		// Without an action fragment the row stays display-only from here on.
		if (biz == null) {
			return;
		}
		biz.userShow(imgPhoto, user);
		if (isWeiboDetailFragment) {
			biz.bindOnTouchListener(txtContent);
		}
		btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				biz.commentCreate(data);
			}
		});
		btnRepost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				biz.statusRepost(data);
			}
		});
		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				biz.doLike(data, true, v, new DoLikeAction.OnLikeCallback() {
					@Override
					public void onLikeRefreshView(StatusContent status, View view) {
						// When the status comes back praised, its count is raised by one before
						// the button is redrawn.
						if (status.getIsPraise()) {
							status.setAttitudes_count(status.getAttitudes_count() + 1);
						}
						showLikes(status);
					}

					@Override
					public void onLikeRefreshUI() {
						// Redraws from the bound status as it stands.
						showLikes(data);
					}
				});
			}
		});
	}

	private void bindPictures(BaseWeiboFragment biz, StatusContent data) {
		List<PicUrls> pics = data.getPic_urls();
		// 12 pictures give n = 9, a null list gives 0, and with 0 the whole grid is hidden.
		int n = pics == null ? 0 : Math.min(pics.size(), PIC_IDS.length);
		layPicturs.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
		// Walks all nine slots so that slots filled for an earlier status in a recycled row are
		// hidden again.
		for (int i = 0; i < PIC_IDS.length; i++) {
			ImageView img = (ImageView) layPicturs.findViewById(PIC_IDS[i]);
			if (i < n) {
				img.setVisibility(View.VISIBLE);
				BitmapLoader.getInstance().display(fragment, pics.get(i).getThumbnail_pic(), img,
						ImageConfigUtils.getPicConfig());
				if (biz != null) {
					// Gets the slot index along with the status.
					biz.previousPics(img, data, i);
				}
			} else {
				img.setVisibility(View.GONE);
			}
		}
	}

	private void showLikes(StatusContent data) {
		btnLike.setSelected(data.getIsPraise());
		// The int count becomes a string, so a count of 0 shows only the label, as counter()
		// treats "0".
		btnLike.setText(counter(R.string.action_home_dig, String.valueOf(data.getAttitudes_count())));
	}

	private String counter(int label, String count) {
		String text = fragment.getString(label);
		// For example, an empty count or "0" gives just the label, and "12" gives the label, a
		// space and 12.
		if (TextUtils.isEmpty(count) || "0".equals(count)) {
			return text;
		}
		return text + " " + count;
	}
}
