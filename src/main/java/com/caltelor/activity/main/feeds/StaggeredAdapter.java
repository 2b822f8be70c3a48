/*
 * Binds each image URL to a row whose root view is the ImageView itself: getView inflates
 * list_item_gallery only when no recycled view is given. It then asks the shared ImageLoader to
 * load the URL with the app's cache options.
 */
package com.caltelor.activity.main.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image cells of GalleryActivity, one for each URL that GetFanPageImageTask adds.
 */
public class StaggeredAdapter extends ArrayAdapter<String> {

	public StaggeredAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_gallery, parent, false);
		}
		ImageLoader.getInstance().displayImage(getItem(position), (ImageView) v, Fanpple.cacheManager.options);
		return v;
	}
}
