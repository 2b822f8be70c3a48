/*
 * Builds the image-loading setup once. A base set of display options caches images in memory and
 * on disk and honours EXIF orientation, and a circular variant is cloned from it. The global
 * ImageLoader configuration is then built from both. The constructor performs the loader's only
 * init, so it must run before any screen asks ImageLoader to display an image.
 */
package com.caltelor.engine.cache;

import android.content.Context;

import com.caltelor.Fanpple;
import com.caltelor.util.VolleyConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Sets up the image loader once for the application and holds the display options the screens
 * share: options for content images, roundoptions for people's photos (drawn as circles) and
 * menuoptions for the menu avatar.
 */
public class CacheManager {

	// A radius larger than any photo turns the rounded rectangle into a circle.
	private static final int ROUND_RADIUS = 1000;

	public DisplayImageOptions options;
	public DisplayImageOptions roundoptions;
	public DisplayImageOptions menuoptions;

	public CacheManager(Context context) {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		// cloneFrom copies the caching and EXIF settings, so round images differ only in how they
		// are drawn.
		roundoptions = new DisplayImageOptions.Builder()
				.cloneFrom(options)
				.displayer(new RoundedBitmapDisplayer(ROUND_RADIUS))
				.build();
		// The menu avatar uses the very same options object as people's photos.
		menuoptions = roundoptions;

		// Loading runs on Fanpple.THREAD_IMAGE_DOWNLOAD threads with a memory cache of
		// VolleyConstant.MAX_CACHE_SIZE. Only one decoded size per image URI is kept in memory,
		// and options become the default for calls that pass none.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(Fanpple.THREAD_IMAGE_DOWNLOAD)
				.memoryCacheSize(VolleyConstant.MAX_CACHE_SIZE)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
