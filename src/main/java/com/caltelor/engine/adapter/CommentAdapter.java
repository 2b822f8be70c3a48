/*
 * Keeps the comments of one post for CommentsActivity and pages them in through GetCommentsTask,
 * which answers with a page or with the end. isDataAdding allows one request at a time, and the
 * next offset is the count already held. Each answer tells the activity through isAddedItems
 * whether the list is complete. Rows reuse a holder whose photo opens the profile of the comment's
 * writer.
 */
package com.caltelor.engine.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetCommentsTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Comments of one post, newest first. Pages come from GetCommentsTask; CreateCommentTask replaces
 * the whole list after a comment is sent.
 */
public class CommentAdapter extends BaseAdapter {

	/**
	 * A page shorter than this is the last one.
	 */
	private static final int PAGE_SIZE = 15;

	private CommentsActivity activity;
	private String contentId;
	private ArrayList<Content> list;
	/**
	 * Set while a page request runs. isItemEnd leaves it set, so nothing more is asked for until
	 * removeAllItems.
	 */
	private boolean isDataAdding = false;

	public CommentAdapter(CommentsActivity activity, String contentId) {
		this.activity = activity;
		this.contentId = contentId;
		list = new ArrayList<Content>();
	}

	public void addItemList() {
		// The check and the set of isDataAdding happen under one lock, so a second call before the
		// answer finds the flag set and starts nothing.
		synchronized (this) {
			if(isDataAdding == false) {
				isDataAdding = true;
				// The offset is the number of comments held, e.g. "30" after two full pages of 15.
				AsyncTaskExecutor.execute(new GetCommentsTask(this), contentId, String.valueOf(list.size()));
			}
		}
	}

	public void isItemEnd() {
		activity.isAddedItems(true);
	}

	public void addAllItems(ArrayList<Content> contents) {
		synchronized (this) {
			isDataAdding = false;
			list.addAll(contents);
			notifyDataSetChanged();
		}
		// Worked: a page of 15 reports false and paging goes on; a page of 9, or an empty one,
		// reports true.
		activity.isAddedItems(contents.size() < PAGE_SIZE);
	}

	public void removeAllItems() {
		synchronized (this) {
			// This asks for nothing itself. Rows come back only with the next addItemList, which
			// starts at offset "0".
			list.clear();
			isDataAdding = false;
			notifyDataSetChanged();
		}
	}

	public void scrollToRecent() {
		activity.scrollToRecent();
	}

	public void isSendCommentError() {
		Toast.makeText(activity, R.string.feed_comment_send_error, Toast.LENGTH_SHORT).show();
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
		CommentItemHolder cih;
		if(v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.list_item_comment, null);
			cih = new CommentItemHolder(v);
			v.setTag(cih);
		} else {
			cih = (CommentItemHolder)v.getTag();
		}
		Content c = list.get(position);
		// The holder keeps the Content of the position it now shows. The photo listener, bound
		// once per view, therefore opens the profile for the current row after recycling.
		cih.content = c;
		ImageLoader.getInstance().displayImage(c.photoUrl, cih.ivPhoto, Fanpple.cacheManager.roundoptions);
		cih.tvName.setText(c.nickNm);
		cih.tvContent.setText(c.contentNm);
		cih.tvTime.setText(c.dispDate);
		return v;
	}

	public class CommentItemHolder {
		public Content content;
		public ImageView ivPhoto;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvTime;

		public CommentItemHolder(View convertView) {
			ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
			tvName = (TextView)convertView.findViewById(R.id.tvName);
			tvContent = (TextView)convertView.findViewById(R.id.tvContent);
			tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			ivPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra(User.class.getSimpleName(), new User(content));
					activity.startActivity(intent);
				}
			});
		}
	}
}
