package com.teldarel.paodingche.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.hyphenate.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.support.chat.ChatHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * Application entry point that sets up image loading, location, chat, sign-in and push once per
 * process, and exposes itself through getInstance().
 */
public class PdcApplication extends Application {
	public boolean isExit = true;
	private static PdcApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();

		// getInstance() returns null until this assignment has run.
		mApplication = this;
		// Must run before any ActivityHelper read or write, since those use the context stored
		// here.
		ActivityHelper.config(this);
		listImageShow = isListImageShow();

		// 百度服务
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// The first fix sets mLat and mLong; the listener then stops the client.
		mLocationClient.start();

		ChatHelper.getInstance().init(mApplication);
		umShareAPI = UMShareAPI.get(this);
		// JPush后台服务
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Image Loader Services
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), getImagePath());

		// imgLoader stays null until onCreate reaches this point.
		imgLoader = ImageLoader.getInstance();
		// Sizes are in bytes: 2 * 1024 * 1024 = 2,097,152 (2 MB) for memory and 50 * 1024 * 1024 =
		// 52,428,800 (50 MB) for disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(480, 800) // max width, max height
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				// 内存缓存中的多张大小图片
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))// 可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
				.imageDownloader(new BaseImageDownloader(getApplicationContext())) // default
				.imageDecoder(new BaseImageDecoder(true)) // default
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())// default
				.writeDebugLogs().build();

		imgLoader.init(config);
		// One placeholder covers loading, empty URI and failure; nothing is cached, and each load
		// waits 1000 ms.
		nobody_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.uc_placeholder_img_117) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.uc_placeholder_img_117)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.uc_placeholder_img_117) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(false) // default 设置图片在加载前是否重置、复位
				.delayBeforeLoading(1000).cacheInMemory(false) // default
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(false)// default 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888) // default
				// 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();

		// Unlike nobody_options, this caches in memory and on disk and clears the view before each
		// load.
		large_pic_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.lp_poto_nor) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.lp_poto_nor)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.lp_poto_nor) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
				.delayBeforeLoading(1000).cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888) // default
				// 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	public static PdcApplication getInstance() {
		return mApplication;
	}

	/**
	 * The app's external cache dir, or its internal cache dir where there is no external storage.
	 * Ends with a separator.
	 */
	public String getAppPath() {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		String path = dir.getAbsolutePath() + File.separator;
		return path;
	}

	/**
	 * Always under the external storage root, and always ends with "/".
	 */
	public String getImagePath() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Paodingche/imageCache/";
		return path;
	}

	/**
	 * 退出登录
	 */
	public void logout(EMCallBack emCallBack) {
		ChatHelper.getInstance().logout(true, emCallBack);
	}

	/**
	 * Whether list rows show their images ("list_image_show" in the default preferences, on
	 * unless turned off).
	 */
	private boolean isListImageShow() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		return sp.getBoolean("list_image_show", true);
	}

	/**
	 * True once after the list-image setting has changed since the last call, so a list that
	 * asks on resume redraws its rows only when needed.
	 */
	public boolean isListImageShowStatusChange() {
		boolean show = isListImageShow();
		if (show != listImageShow) {
			listImageShow = show;
			return true;
		}
		return false;
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Created with the application object, so it is bound to the looper of that thread.
	 */
	Handler mHandler = new Handler() {

	};

	/**
	 * 以下信息用来标记用户的上次位置信息
	 *
	 * */
	public String address = "";
	/**
	 * Empty or 0 until the listener receives its first location.
	 */
	public String mCity = "";
	public double mLat=0;
	public double mLong=0;

	private boolean listImageShow = true;

	/**
	 * WeChat sign-in and sharing (LoginFragment).
	 */
	public UMShareAPI umShareAPI;

	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	/**
	 * Latitude and longitude are updated on every callback that carries a position; address and
	 * city are updated only for GPS or network fixes.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			int locType = location.getLocType();
			if (locType != BDLocation.TypeGpsLocation
					&& locType != BDLocation.TypeNetWorkLocation
					&& locType != BDLocation.TypeOffLineLocation
					&& locType != BDLocation.TypeCacheLocation) {
				return;
			}

			mLat = location.getLatitude();
			mLong = location.getLongitude();

			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				address = location.getAddrStr();
				mCity = location.getCity();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				address = location.getAddrStr();
				mCity = location.getCity();

			}
			// address starts as "", so the client stops after the first position unless a fix has
			// set address to null.
			if (address != null) {
				// 获得位置之后停止
				mLocationClient.stop();

			}

		}
	}

	/**
	 * Shared by all screens; null before onCreate.
	 */
	public static ImageLoader imgLoader;
	public static DisplayImageOptions nobody_options;
	public static DisplayImageOptions large_pic_options;

}
