/*
 * Lists comments through BaseAdapter, with one CommentItemView per row showing avatar, name,
 * place, time, device and content. A name longer than the measured length of a fixed reference
 * string is shortened and given "...". Tapping the avatar opens UserCenterActivity with the
 * commenter's uid under "id".
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.CommentItem;
import com.teldarel.paodingche.ui.activity.account.UserCenterActivity;
import com.teldarel.paodingche.ui.widget.spantextview.AisenTextView;
import com.teldarel.paodingche.utils.SysTool;

import java.util.ArrayList;

/** 
 * @ClassName: CommentAdapter 
 * @Description: 评论list
 *  
 */
public class CommentAdapter extends BaseAdapter<CommentItem>{

	 /**
	  * Kept so that the avatar click listener can start the user page.
	  */
	 private Context mContext;
	 public CommentAdapter(Context context, ArrayList<CommentItem> items) {
	        super(context, items);
	        mContext = context;
	    }
	
	@Override
	protected AbstractItemView<CommentItem> newItemView() {
		return new CommentItemView();
	}
	
	class CommentItemView extends AbstractItemView<CommentItem> {

		@ViewInject(id = R.id.comment_content)
		AisenTextView comment_content;
		@ViewInject(id = R.id.comment_from)
		TextView comment_from;
		@ViewInject(id = R.id.comment_image)
		ImageView comment_image;
		@ViewInject(id = R.id.comment_name)
		TextView comment_name;
		@ViewInject(id = R.id.comment_from_time)
		TextView comment_from_time;
		@ViewInject(id = R.id.comment_from_device)
		TextView comment_from_device;

		@Override
		public int inflateViewId() {
			return R.layout.comment_item;
		}

		@Override
		public void bindingData(View convertView, final CommentItem data) {
			ImageLoader.getInstance().displayImage(data.face_url, comment_image, PdcApplication.getInstance().userImgOptions);
			
			String str = "一二三四五六七八九十";
			// The limit is whatever getStrLength reports for the fixed string, so names are
			// measured in the same unit.
			int maxLength = SysTool.getStrLength(str);
			if (SysTool.getStrLength(data.nickname) > maxLength)  {
				StringBuffer sb = new StringBuffer();
				// Adds one char at a time until the measured prefix reaches or passes maxLength;
				// for example, if maxLength were 20 and each char measured 2, ten chars are kept.
				// The last char added can push the prefix past the limit, and the i bound stops
				// the loop at the end of the name.
				for (int i = 0; SysTool.getStrLength(sb.toString()) < maxLength && i < data.nickname.length(); i ++) {
					sb.append(data.nickname.charAt(i));
				}
				sb.append("...");
				comment_name.setText(sb.toString());
			}else {
				comment_name.setText(data.nickname);
			}
			
			comment_from.setText(data.baidupoicon);
			comment_from_time.setText(data.dateline);
			comment_from_device.setText("来自 " + data.fromdevice);
			// The raw content goes to setNorUrl, and only the text with tags stripped goes to
			// setContent.
			comment_content.setNorUrl(data.content);
			
			// Html.fromHtml drops the tags and decodes entities, so toString yields plain text.
			String content_str = Html.fromHtml(data.content).toString();
			comment_content.setContent(content_str);
			
			// A new listener is set on each bind and replaces the one from the row's previous
			// item, so a click opens the current comment's user.
			comment_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext, UserCenterActivity.class);
					in.putExtra("id", data.uid);
					mContext.startActivity(in);
				}
			});
			
		}

	}

}
