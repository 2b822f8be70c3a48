/*
 * Backs a pull-to-refresh list of one user's YouTube videos and plays a tapped video in a shared
 * player. addItemList starts a GetYoutubefeedTask with the user's nickname, the number of items
 * already loaded and modeChangeCount. addAllItems appends the returned items and keeps the
 * next-page token. removeAllItems, refreshUpdate and setModeInitialize clear the list and bump the
 * counter. Tapping a row's thumbnail, title or date plays its video, and the row's share icon
 * opens the post screen with the video link.
 */
package com.caltelor.engine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.api.object.YoutubeContent;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetYoutubefeedTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//Youtube Adapter
public class YoutubeFeedAdapter extends BaseAdapter {
	/**
	 * Short-link prefix; the share button appends the item's videoId.
	 */
	private static final String YoutubeWebBaseUrl = "http://youtu.be/";

	private ArrayList<YoutubeContent.Item> list;
	private LayoutInflater li;
	private Context context;
	
	private ViewGroup footerProgress;
	private boolean isDataAdding = false;
	public PullToRefreshListView listView;
	public int modeChangeCount = 0;				// mode별로 값이 변경될 때마다 한번씩 씩 증가 함
	
	private User user;
	private int mode;
	/**
	 * Page token from the last response, stored by addAllItems and cleared by refreshUpdate.
	 */
	public String nextToken = null;
	public boolean noToken = false;
	/**
	 * Whether the player view has already been made visible; once it is true, a tap only loads the
	 * new video.
	 */
	private boolean videohistory;
	private YouTubePlayerView youTubeView;
	private YouTubePlayer ytp;
	
	public YoutubeFeedAdapter(Context c, User user, PullToRefreshListView listView, ViewGroup footerProgress, YouTubePlayerView youTubeView, YouTubePlayer ytp, boolean videohistory) {
		Initialize(c);
		this.listView = listView;
		this.footerProgress = footerProgress;
		this.user = user;
		this.youTubeView = youTubeView;
		this.ytp = ytp;
		this.videohistory = videohistory;
	}
	
	private void Initialize(Context c) {
		this.context = c;
		li = ((Activity)context).getLayoutInflater();
		list = new ArrayList<YoutubeContent.Item>();
	}
	
	/**
	 * Resets the token, clears the list and requests a fresh batch; the item count sent is then
	 * zero.
	 */
	public void refreshUpdate() {
		synchronized (this) {
			nextToken = null;
			removeAllItems();
			addItemList();
		}
	}
	
	/**
	 * Returns false with no effect when the mode is the same; otherwise it clears the list and
	 * switches the mode without fetching.
	 */
	public boolean setModeInitialize(int mode) {
		if(this.mode != mode) {
			synchronized (this) {
				removeAllItems();
				this.mode = mode;
			}
			footerProgress.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false while a fetch is pending. The request sends the count of loaded items, for
	 * example "40" once 40 are shown. With a null nickname no task starts, yet it still returns
	 * true and leaves isDataAdding set.
	 */
	public boolean addItemList() {
		synchronized (this) {
			if(isDataAdding == false) {
				isDataAdding = true;
				Log.i("modechange", Integer.toString(modeChangeCount));
				if(user.nickNm != null) {
					AsyncTaskExecutor.execute(new GetYoutubefeedTask(this, modeChangeCount), user.nickNm, String.valueOf(list.size()));
				}
				return true;
			}
			return false;
		}
	}
	
	
	/**
	 * Unlike addAllItems, it leaves isDataAdding unchanged.
	 */
	public void isItemEnd() {
		synchronized (this) {
			this.footerProgress.setVisibility(View.INVISIBLE);
			listView.onRefreshComplete();
			Log.i("Fanpple", "FeedAdapter onRefreshComplete");
		}
	}
	
	/**
	 * Appends every item without checking modeChangeCount, stores the response's nextPageToken and
	 * shows the footer spinner again.
	 */
	public void addAllItems(YoutubeContent ytcontent) {
		synchronized (this) {
			isDataAdding = false;
			nextToken = ytcontent.nextPageToken;
			for(YoutubeContent.Item item : ytcontent.items) {
				list.add(item);
			}
			notifyDataSetChanged();
		
			footerProgress.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Also hides the footer spinner, which setModeInitialize then shows again.
	 */
	public void removeAllItems() {
		synchronized (this) {
			list.clear();
			modeChangeCount++;
			isDataAdding = false;
			footerProgress.setVisibility(View.INVISIBLE);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ContentItemHolder cih;
		if(v == null) {
			v = li.inflate(R.layout.list_item_youtubefeed, null);
			cih = new ContentItemHolder(v);
			v.setTag(cih);
		} else {
			cih = (ContentItemHolder)v.getTag();
		}
		
		YoutubeContent.Item content = (YoutubeContent.Item)getItem(position);
		
		// Takes the url of the medium entry from the snippet's thumbnails map.
		String thumUrl = content.snippet.thumbnails.get("medium").get("url");
		ImageLoader.getInstance().displayImage(thumUrl, cih.ivThumb, Fanpple.cacheManager.options);
		
		cih.tvTitle.setText(content.snippet.title);
		cih.tvTitle.setTag(position);
		
		// Keeps the first ten characters of publishedAt, which is the date part of an ISO 8601
		// timestamp.
		cih.tvTime.setText(content.snippet.publishedAt.substring(0, 10));
		
		cih.ivShare_video.setTag(position);
		
		Log.i(Integer.toString(position), content.snippet.title);
		
		return v;
	}
	
	public class ContentItemHolder {
		
		public ImageView ivThumb;
		public TextView tvTitle;
		public TextView tvTime;
		public RelativeLayout vgRank;
		public ImageView ivShare_video;
		public TextView tvRank;
		
		public ContentItemHolder(View convertView) {
			ivThumb = (ImageView)convertView.findViewById(R.id.ivThumb);
			ivThumb.setOnClickListener(onInsideItemClickListener);
			tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
			tvTitle.setOnClickListener(onInsideItemClickListener);
			tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			tvTime.setOnClickListener(onInsideItemClickListener);
			ivShare_video = (ImageView)convertView.findViewById(R.id.ivShare_video);
			// Share opens the post screen tagged SH/ plus the adapter's user id, with the youtu.be
			// link of this row's video.
			ivShare_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					final int position = (Integer)ivShare_video.getTag();
					final YoutubeContent.Item content = (YoutubeContent.Item)getItem(position);
					
					Log.i(Integer.toString(position), content.snippet.title);
					
					Intent postIntent = new Intent(context, PostActivity.class);
					
					postIntent.putExtra("tags", "SH/" + user.userId);
					
					postIntent.putExtra("videoid", YoutubeWebBaseUrl + content.id.get("videoId"));
					
					PostActivity.startPostActivity((Activity)context, postIntent);
				}
			});
		}
		
		
		View.OnClickListener onInsideItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Thumbnail, title and date share this handler, which finds the row through
				// tvTitle's tag.
				int tag = (Integer)tvTitle.getTag();
				
				switch(v.getId()) {
				case R.id.ivThumb :
				case R.id.tvTitle :
				case R.id.tvTime :
					// the player view is shown on the first playback only
					if(!videohistory) {
						youTubeView.setVisibility(View.VISIBLE);
						// Loads the item's videoId into the player passed to the constructor.
						ytp.loadVideo(list.get(tag).id.get("videoId"));
						videohistory = true;
					} else {
						ytp.loadVideo(list.get(tag).id.get("videoId"));
					}
					break;
				}

			}
		};
	}
	
	/**
	 * Consumes every touch event, so a view given this listener gets no click handling of its own.
	 */
	public View.OnTouchListener NonClickListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
}
