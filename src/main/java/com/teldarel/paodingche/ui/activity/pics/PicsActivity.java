package com.teldarel.paodingche.ui.activity.pics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.InjectUtility;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.Images;
import com.teldarel.paodingche.support.bitmaploader.utils.SystemUtils;
import com.teldarel.paodingche.support.data.loader.ProgressWheel;
import com.teldarel.paodingche.support.localimgloader.KeepRatio;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.widget.TranslucentStatusHelper;
import com.teldarel.paodingche.utils.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 *查看大图
 *
 */
public class PicsActivity extends BaseSwipeBackAct implements ViewPager.OnPageChangeListener {

	@ViewInject(id = R.id.vp_diaplay_img)
	ViewPager vp_diaplay_img;

	private MyViewPagerAdapter adapter;
	private ArrayList<com.teldarel.paodingche.support.bean.Images> mBean;
	private ArrayList<View> items = new ArrayList<View>();
	private ArrayList<String> imgs;
	private int index;
	private File origFile = null;
	private String path;

	/**
	 * Pass either bean or imgs. A null imgs selects the bean mode, which shows image_big and
	 * allows saving. A non-null imgs selects the URL mode, which loads through Glide. index is the
	 * page shown first.
	 */
	public static void launch(Activity from, ArrayList<com.teldarel.paodingche.support.bean.Images> bean, ArrayList<String> imgs, int index) {
		Intent intent = new Intent(from, PicsActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("index", index);
		intent.putExtra("img", imgs);
		from.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pics);
		InjectUtility.initInjectedView(this);
		helper = TranslucentStatusHelper.from(this)
				// 状态栏预留view
				.setStatusView(findViewById(R.id.statusView))
						// actionbar高度
				.setActionBarSizeAttr(R.attr.actionBarSize)
				.setStatusColor(Color.BLACK)
				.setTranslucentProxy(
						TranslucentStatusHelper.TranslucentProxy.AUTO)
						// 构建
				.builder();

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setBackgroundColor(Color.parseColor("#000000"));

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		// A null bean together with a null img list makes the loop below throw.
		mBean = (ArrayList<Images>) getIntent().getSerializableExtra("bean");
		imgs = getIntent().getStringArrayListExtra("img");
		index = getIntent().getIntExtra("index", 0);

		// Every page view is inflated up front, so items.size() must equal the adapter's count.
		if (imgs == null) {
			for (int i = 0; i < mBean.size(); i++) {
				View v = LayoutInflater.from(PicsActivity.this).inflate(R.layout.fragment_pics, null);
				ImageView iv = (ImageView) v.findViewById(R.id.iv_pics);
				ProgressWheel iv_progress = (ProgressWheel) v.findViewById(R.id.iv_progress);
				TextView load_fail = (TextView) v.findViewById(R.id.tv_load_fail);
				ImageLoader.getInstance().displayImage(mBean.get(i).image_big, iv, new ImageLoaderLis(iv_progress, load_fail));
				items.add(v);
			}
			// Titles are 1-based: index 0 of 3 shows "1/3". A single image always shows "1/1".
			if (mBean.size() > 1 && getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", index + 1, mBean.size()));
			} else if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", 1, 1));
			}
		} else {
			for (int i = 0; i < imgs.size(); i++) {
				View v = LayoutInflater.from(PicsActivity.this).inflate(R.layout.pager_item_picture, null);
				ImageView iv = (ImageView) v.findViewById(R.id.pager_image);
				Glide.with(this).load(imgs.get(i)).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new KeepRatio(this)).listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						// Returning false lets Glide handle the failure itself.
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						// When the factory gives a real cross-fade, animate sets the drawable and
						// returns true, so Glide skips its own set. For memory-cache hits it
						// returns false and Glide sets the bitmap.
						ImageViewTarget imTarget = (ImageViewTarget) target;
						return new DrawableCrossFadeFactory<BitmapDrawable>().build(isFromMemoryCache, isFirstResource).animate(new BitmapDrawable(imTarget.getView().getResources(), resource), imTarget);
					}
				}).into(iv);
				items.add(v);
			}
			if (imgs.size() > 1 && getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", index + 1, imgs.size()));
			} else if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", 1, 1));
			}
		}

		// The path is built once in onCreate, so every save from this screen writes to this same
		// file name.
		path = SystemUtils.getSdcardPath()+ File.separator +"paodingche" + File.separator + "images" + File.separator + SystemClock.currentThreadTimeMillis() + ".jpg";
		adapter = new MyViewPagerAdapter();
		vp_diaplay_img.setAdapter(adapter);
		vp_diaplay_img.addOnPageChangeListener(this);
		// This must come after setAdapter, otherwise the index is ignored.
		vp_diaplay_img.setCurrentItem(index);
		
	}
	
	/**
	 * Handles the progress and failure views of one page: the image is hidden while loading and
	 * shown again on completion.
	 */
	class ImageLoaderLis implements ImageLoadingListener {
		ProgressWheel iv_progress;
		TextView load_fail;

		ImageLoaderLis(ProgressWheel iv_progress, TextView load_fail) {
			this.iv_progress = iv_progress;
			this.load_fail = load_fail;
		}

		@Override
		public void onLoadingStarted(String s, View view) {
			iv_progress.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
			load_fail.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {
			load_fail.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			iv_progress.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingCancelled(String s, View view) {
			
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBean = null;
		imgs = null;
		index = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The save item exists only in bean mode, so onOptionsItemSelected can index mBean without
		// checking imgs.
		if (imgs == null) {
			getMenuInflater().inflate(R.menu.menu_save, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				
		if (item.getItemId() == R.id.save_pic) {//保存图片
			try {
				new DownImgTask(mBean.get(vp_diaplay_img.getCurrentItem()).image_big).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean canSwipe() {
		
		return false;
	}

	class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {

			// This must match items.size(), because instantiateItem and destroyItem index items by
			// position.
			return imgs == null ? mBean.size() : imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(items.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(items.get(position));
			return items.get(position);
		}

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// This keeps the field in step with the visible page for the title.
		this.index = index;
		if (imgs == null) {
			getSupportActionBar().setTitle(String.format("%d/%d", this.index + 1, mBean.size()));
		} else {
			getSupportActionBar().setTitle(String.format("%d/%d", this.index + 1, imgs.size()));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class DownImgTask extends AsyncTask<Void, Void, Boolean> {

		private String imageUrl;
		
		DownImgTask(String image_url){
			this.imageUrl = image_url;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			
			
			HttpGet httpRequest = new HttpGet(imageUrl);
			HttpClient httpclient = new DefaultHttpClient();
			Boolean flag ;
			try {
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				// Any status other than 200 counts as a failed save.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();			
					InputStream is = httpEntity.getContent();	
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					
					// The result depends on PictureUtil.saveBitmap. An IOException while fetching
					// or reading also yields false.
					flag = PictureUtil.saveBitmap(bitmap,path);
					
				} else {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
			}
			return flag;
		}
		@Override
		protected void onPostExecute(Boolean flag) {
			super.onPostExecute(flag);
			// On success the toast shows the full target path.
			if(flag){
				Toast.makeText(PicsActivity.this, "保存到"+path, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(PicsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
