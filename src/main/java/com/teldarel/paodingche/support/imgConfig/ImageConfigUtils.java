package com.teldarel.paodingche.support.imgConfig;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.component.bitmaploader.core.ImageConfig;

/**
 * Stands in for the old picture settings: the placeholders of status pictures and of avatars.
 */
public class ImageConfigUtils {

	public static ImageConfig getPicConfig() {
		ImageConfig config = new ImageConfig();
		config.setLoadingRes(R.mipmap.default_squar);
		config.setLoadfaildRes(R.mipmap.default_squar);
		return config;
	}

	public static ImageConfig getUserPhotoConfig() {
		ImageConfig config = new ImageConfig();
		config.setLoadingRes(R.mipmap.default_user_face);
		config.setLoadfaildRes(R.mipmap.default_user_face);
		return config;
	}
}
