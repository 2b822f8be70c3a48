/*
 * Fills the grid page by page: GetFanPageImageTask gets the adapter and the totalcontents list and
 * adds the next page's image URLs to them. onCreate asks for the first page, and onScroll asks
 * again whenever the last cell is on screen. addItemList lets a request through only if the
 * adapter has grown since the last one.
 */
package com.caltelor.activity.main.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caltelor.R;
import com.caltelor.activity.BaseHeaderActivity;
import com.caltelor.activity.main.ImageActivity;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetFanPageImageTask;

import java.util.ArrayList;

/**
 * Grid of the images on the fan page of the User extra, paged by GetFanPageImageTask. A cell opens
 * the full-size image.
 */
public class GalleryActivity extends BaseHeaderActivity {
	private User user;
	private GridView gvImages;
	private StaggeredAdapter adapter;
	private ArrayList<Content> totalcontents = new ArrayList<Content>();
	/**
	 * Starting at -1 rather than 0 lets the first call through while the adapter is still empty.
	 */
	private int requestedCount = -1;	// image count when the last page was asked for

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		user = getIntent().getParcelableExtra(User.class.getSimpleName());

		ibRFunction.setVisibility(View.INVISIBLE);
		tvTitle.setText(R.string.gallery_title);

		adapter = new StaggeredAdapter(this);
		gvImages = (GridView) findViewById(R.id.gvImages);
		gvImages.setAdapter(adapter);

		gvImages.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Also true on an empty grid (0 + 0 >= 0), so it fires often; addItemList drops
				// every call that finds no new images.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					addItemList();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GalleryActivity.this, ImageActivity.class);
				// Removing every "thumb_" gives the address of the full-size image.
				intent.putExtra("imageUri", adapter.getItem(position).replaceAll("thumb_", ""));
				startActivity(intent);
			}
		});

		addItemList();
	}

	/**
	 * Asks for the next page only once the last one has added images, so one request runs at a
	 * time and an empty page ends the paging.
	 */
	private void addItemList() {
		// Worked: a count of 0 against -1 sends a request and stores 0, and calls while the count
		// is still 0 do nothing. A page of 12 makes the count 12, and the next call sends again.
		if (adapter.getCount() != requestedCount) {
			requestedCount = adapter.getCount();
			AsyncTaskExecutor.execute(new GetFanPageImageTask(this, adapter, totalcontents), user.userId);
		}
	}
}
