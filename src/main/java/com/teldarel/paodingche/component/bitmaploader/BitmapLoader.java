/*
 * Shows a picture from a URL in an ImageView through universal-image-loader, using one lazily
 * created shared instance. display gives up on a null view or an owner that cannot display. It
 * builds options with memory and disk caching plus the config's pictures, handles an empty URL
 * without loading, and initialises the global ImageLoader with default settings on first use.
 */
package com.teldarel.paodingche.component.bitmaploader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.component.bitmaploader.core.ImageConfig;

/**
 * Stands in for the old bitmap loader: shows the picture at a URL in an ImageView through
 * universal-image-loader, with the loading and failure pictures of an ImageConfig, when the owner
 * can display.
 */
public class BitmapLoader {

	private static BitmapLoader instance;

	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public void display(BitmapOwner owner, String url, ImageView imageView, ImageConfig config) {
		// A null owner counts as able to display.
		if (imageView == null || (owner != null && !owner.canDisplay())) {
			return;
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (config != null) {
			options.showImageOnLoading(config.getLoadingRes())
					.showImageForEmptyUri(config.getLoadfaildRes())
					.showImageOnFail(config.getLoadfaildRes());
		}
		if (TextUtils.isEmpty(url)) {
			// An empty URL shows the failure picture at once. The view is cleared instead when
			// there is no config or its failure picture is 0, so no old picture stays in a reused
			// view.
			if (config != null && config.getLoadfaildRes() != 0) {
				imageView.setImageResource(config.getLoadfaildRes());
			} else {
				imageView.setImageDrawable(null);
			}
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(PdcApplication.getInstance()));
		}
		loader.displayImage(url, imageView, options.build());
	}
}
