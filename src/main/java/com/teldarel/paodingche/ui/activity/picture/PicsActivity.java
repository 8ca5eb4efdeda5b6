/*
 * Shows images full screen in a pager, one PictureFragment per URL, taken from either a list of
 * bean objects or a list of URL strings in the launching intent. onCreate reads the extras, fills
 * items, which the adapter reads by position, sets a "current/total" title and opens the pager at
 * the given index. onPageSelected keeps index and title in step as pages change. In bean mode a
 * save menu item starts a DownImgTask, which fetches the current page's URL on a background
 * thread, decodes it, writes a JPEG through saveBitmap and reports the outcome in a toast.
 */
package com.teldarel.paodingche.ui.activity.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.TopicImage;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.Images;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.picture.PictureFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
	/**
	 * Entries are TopicImage or Images objects; imageUrl picks the right URL field for each.
	 */
	private ArrayList<?> mBean;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * When null, the screen is in bean mode; this also decides whether the save menu is shown.
	 */
	private ArrayList<String> imgs;
	/**
	 * The page shown now: it starts from the "index" extra and is updated in onPageSelected.
	 */
	private int index;
	private File origFile = null;
	private String path;

	/**
	 * Pass either bean or imgs. A null imgs selects the bean mode, which shows image_big and
	 * allows saving. A non-null imgs selects the URL mode. index is the page shown first. The
	 * newest screens put "bean" (an ArrayList of model.TopicImage) and "index" themselves.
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

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setBackgroundColor(Color.parseColor("#000000"));

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		mBean = (ArrayList<?>) getIntent().getSerializableExtra("bean");
		imgs = getIntent().getStringArrayListExtra("img");
		// The index defaults to 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);

		// Every page's URL is collected up front, so items.size() must equal the adapter's count.
		if (imgs == null) {
			for (int i = 0; i < mBean.size(); i++) {
				items.add(imageUrl(mBean.get(i)));
			}
			// Titles count from 1: index 2 of 5 beans gives "3/5". A single image always shows
			// "1/1", whatever index was passed.
			if (mBean.size() > 1 && getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", index + 1, mBean.size()));
			} else if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", 1, 1));
			}
		} else {
			for (int i = 0; i < imgs.size(); i++) {
				items.add(imgs.get(i));
			}
			if (imgs.size() > 1 && getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", index + 1, imgs.size()));
			} else if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(String.format("%d/%d", 1, 1));
			}
		}

		// The path is built once in onCreate; each save task builds its own file name when it is
		// created.
		path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"paodingche" + File.separator + "images" + File.separator + System.currentTimeMillis() + ".jpg";
		adapter = new MyViewPagerAdapter();
		vp_diaplay_img.setAdapter(adapter);
		vp_diaplay_img.addOnPageChangeListener(this);
		// The adapter must be set first, so that the page at index exists when it is selected.
		vp_diaplay_img.setCurrentItem(index);
		
	}
	
	/**
	 * The full-size URL of one bean entry: a topic picture (model.TopicImage) or an older list's
	 * picture (support.bean.Images, its image_big).
	 */
	private static String imageUrl(Object bean) {
		if (bean instanceof TopicImage) {
			return ((TopicImage) bean).image;
		}
		// Any entry that is not a TopicImage is cast to Images, so another type would throw a
		// ClassCastException here.
		return ((Images) bean).image_big;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are dropped on destroy; the adapter and save task read them, so they must not
		// run after this.
		mBean = null;
		imgs = null;
		index = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The save item appears only in bean mode, because its handler looks the URL up in mBean.
		if (imgs == null) {
			getMenuInflater().inflate(R.menu.menu_save, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				
		if (item.getItemId() == R.id.save_pic) {//保存图片
			try {
				// The pager position indexes mBean directly, since items was built from mBean in
				// the same order. Exceptions are caught and logged, so a failed start only skips
				// the save.
				new DownImgTask(imageUrl(mBean.get(vp_diaplay_img.getCurrentItem()))).execute();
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

	/**
	 * One PictureFragment page per image.
	 */
	class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		MyViewPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {

			// This must match items.size(), because getItem indexes items by position.
			return imgs == null ? mBean.size() : imgs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is made for each request; FragmentStatePagerAdapter may destroy
			// pages and ask again later.
			return PictureFragment.newInstance(items.get(position));
		}

	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// The stored index is 0-based and shown 1-based, so selecting position 0 of 3 sets the
		// title to "1/3".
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

	/**
	 * Writes bitmap as a JPEG to path, making its folder; false when that fails.
	 */
	private static boolean saveBitmap(Bitmap bitmap, String path) {
		// The bitmap is null when decodeStream could not decode the response, so this reports
		// failure.
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent folders are created first; if mkdirs fails, nothing is written.
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// Try-with-resources closes the stream, and the result of compress at JPEG quality 100
			// is returned.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}

	class DownImgTask extends AsyncTask<Void, Void, Boolean> {

		private String imageUrl;
		/**
		 * The file name is taken from the clock when the task is built, so saves made at different
		 * milliseconds get separate files, and onPostExecute shows this same path.
		 */
		private String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"paodingche" + File.separator + "images" + File.separator + System.currentTimeMillis() + ".jpg";
		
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
				// Only status 200 is decoded; any other status gives false.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();			
					InputStream is = httpEntity.getContent();	
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					
					flag = saveBitmap(bitmap,path);
					
				} else {
					// This early return still runs the finally block, so the connection manager is
					// shut down on every path.
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
			} finally {
				// The client is made for each request and shut down here, so no connections
				// outlive the task.
				httpclient.getConnectionManager().shutdown();
			}
			return flag;
		}
		@Override
		protected void onPostExecute(Boolean flag) {
			super.onPostExecute(flag);
			// The flag is set on every path, so unboxing it here does not throw.
			if(flag){
				Toast.makeText(PicsActivity.this, "保存到"+path, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(PicsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
