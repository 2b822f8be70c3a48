package com.caltelor.engine.task;

import com.caltelor.activity.main.feeds.GalleryActivity;
import com.caltelor.activity.main.feeds.StaggeredAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Fetches the next batch of image contents for a page id and appends it to two places. The image
 * URLs go to the StaggeredAdapter, and the Content objects go to the caller's totalcontents list.
 * Both appends happen in the same sorted order, so position i in the adapter's new URLs and
 * position i in the new totalcontents entries match.
 */
public class GetFanPageImageTask extends BaseAsyncTask {
	
	private ArrayList<String> urls = new ArrayList<String>();
	
	private GalleryActivity galleryActivity;
	
	private ArrayList<Content> contents;
	private ArrayList<Content> totalcontents;
	private StaggeredAdapter adapter;
	
	public GetFanPageImageTask(GalleryActivity galleryActivity, StaggeredAdapter adapter, ArrayList<Content> totalcontents) {
		this.galleryActivity = galleryActivity;
		
		contents = new ArrayList<Content>();
		
		// The caller's list is kept, not copied, so additions here are seen by the caller.
		this.totalcontents = totalcontents;
		this.adapter = adapter;
		
	}
	
	@Override
	protected Void doInBackground(Object... o) {
		setThreadPriority();
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		
		// The number of items already collected is passed as the second argument, so each run asks
		// relative to what earlier runs added; this size is read on the worker thread.
		contents = Api.instance().getFanpageImageContents(params[0],totalcontents.size());
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// An empty or null batch changes nothing.
		if (contents == null || contents.size() == 0) {
			
		} else {
			// Sorted by Content's natural ordering before either list is extended.
			Collections.sort(contents);
			
			for (int i =0; i < contents.size(); i++) {
				adapter.add(contents.get(i).attachmentUrl);
			}
			
			for (int i =0; i < contents.size(); i++) {
				totalcontents.add(contents.get(i));
			}
		}
		
	}
	
}
