/*
 * Pages posts into a pull-to-refresh list and keeps its footer spinner and refresh indicator in
 * step. addItemList starts one task at a time for the current mode, at an offset equal to the rows
 * held. Each reset raises modeChangeCount, and each task carries the value it started with. This
 * lets isItemEnd recognise an answer from before a mode switch or refresh and ask for the current
 * list instead. FeedItemHolder keeps each row's views and handles its taps.
 */
package com.caltelor.engine.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.ImageActivity;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.DeletePostTask;
import com.caltelor.engine.task.GetBookmarkTask;
import com.caltelor.engine.task.GetFanPageTask;
import com.caltelor.engine.task.GetFeedRankTask;
import com.caltelor.engine.task.GetHomeContentsTask;
import com.caltelor.engine.task.SetGpointContentTask;
import com.caltelor.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Paged post feed. The mode (MenuActivity.MODE_*) picks the task that loads the pages; every task
 * reports back through addAllItems or isItemEnd.
 */
public class FeedAdapter extends BaseAdapter {

	/**
	 * 0 until setModeInitialize picks a mode (ProfileActivity reads 0 as "not chosen yet").
	 */
	public int mode = 0;
	/**
	 * Bumped by every removeAllItems, so by refreshUpdate as well as by a mode switch. Each task
	 * is built with the value current at its start.
	 */
	public int modeChangeCount = 0;				// mode별로 값이 변경될 때마다 한번씩 씩 증가 함

	private ArrayList<Content> list;
	private LayoutInflater li;
	private Activity activity;
	private User user;
	public PullToRefreshListView listView;
	private ViewGroup footerProgress;
	/**
	 * Set while a task runs, even one of an earlier mode: only one page request is out at a time.
	 */
	private boolean isDataAdding = false;
	/**
	 * Set only by isItemEnd for the current list and cleared only by removeAllItems. After the
	 * last page, addItemList therefore does nothing until a refresh or mode switch.
	 */
	private boolean isEnd = false;
	private int loadingCount;					// modeChangeCount of the running task

	public FeedAdapter(Activity activity, User user, PullToRefreshListView listView, ViewGroup footerProgress) {
		this.activity = activity;
		this.user = user;
		this.listView = listView;
		this.footerProgress = footerProgress;
		li = activity.getLayoutInflater();
		list = new ArrayList<Content>();
	}

	/**
	 * Reset and request happen under one lock; the nested locks are the same monitor, which Java
	 * lets a thread reenter. If a task is still out, addItemList returns false here, and isItemEnd
	 * makes the request when that stale task reports.
	 */
	public void refreshUpdate() {
		synchronized (this) {
			removeAllItems();
			addItemList();
		}
	}

	/**
	 * Returns true only when the mode really changed. The next page is asked for by the list's
	 * onScroll, which the visible footer keeps firing.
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
	 * Starts the task of the current mode at offset = rows held. Returns false while a task runs
	 * or after the end of the list.
	 */
	public boolean addItemList() {
		synchronized (this) {
			// isDataAdding is cleared only in addAllItems and isItemEnd, so every started task
			// must answer through one of them before another can start.
			if(isDataAdding || isEnd) {
				return false;
			}
			isDataAdding = true;
			// Kept so isItemEnd can tell whether the answering task belongs to the current list.
			// The offset is the rows held, e.g. "20" with twenty rows.
			loadingCount = modeChangeCount;
			String userId = user.userId;
			String offset = String.valueOf(list.size());
			switch(mode) {
			case MenuActivity.MODE_RANK_DAILY:
			case MenuActivity.MODE_RANK_WEEKLY:
			case MenuActivity.MODE_RANK_TIME:
				// The mode number is sent as the period code.
				AsyncTaskExecutor.execute(new GetFeedRankTask(this, modeChangeCount), userId, offset, String.valueOf(mode));
				break;
			case MenuActivity.MODE_FANPAGE_DAILY:
			case MenuActivity.MODE_FANPAGE_WEEKLY:
			case MenuActivity.MODE_FANPAGE_TIME:
				AsyncTaskExecutor.execute(new GetFanPageTask(this, modeChangeCount), userId, offset, String.valueOf(mode));
				break;
			case MenuActivity.MODE_BOOKMARK:
				AsyncTaskExecutor.execute(new GetBookmarkTask(this, modeChangeCount), userId, offset);
				break;
			// Every other mode, including 0 before one is chosen, loads the home contents.
			default:
				AsyncTaskExecutor.execute(new GetHomeContentsTask(this, modeChangeCount), userId, offset);
				break;
			}
			return true;
		}
	}

	/**
	 * Ends paging until the next reset. A task of an earlier mode also lands here (the tasks drop
	 * stale pages this way); then the page of the current mode is asked for instead.
	 */
	public void isItemEnd() {
		synchronized (this) {
			isDataAdding = false;
			// Worked: a home task started at count 0 answers after a switch raised the count to 1.
			// Since 0 != 1, this makes the request the switch could not start while that task was
			// out.
			if(loadingCount != modeChangeCount) {
				addItemList();
				return;
			}
			isEnd = true;
			footerProgress.setVisibility(View.INVISIBLE);
			// Whether a request ends with rows or at the end, the pull-to-refresh indicator is
			// stopped.
			listView.onRefreshComplete();
		}
	}

	public void addAllItems(ArrayList<Content> contents) {
		synchronized (this) {
			isDataAdding = false;
			// Rows are appended as given with no count check, so a task must route a stale page to
			// isItemEnd instead. An empty page here leaves isEnd false and the footer showing.
			list.addAll(contents);
			notifyDataSetChanged();
			footerProgress.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
		}
	}

	/**
	 * A task still running keeps isDataAdding; its page is stale now and comes back to isItemEnd.
	 */
	private void removeAllItems() {
		synchronized (this) {
			list.clear();
			modeChangeCount++;
			isEnd = false;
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
		FeedItemHolder fih;
		if(v == null) {
			v = li.inflate(R.layout.list_item_feed, null);
			fih = new FeedItemHolder(v);
			v.setTag(fih);
		} else {
			fih = (FeedItemHolder)v.getTag();
		}
		Content c = list.get(position);
		fih.content = c;

		ImageLoader.getInstance().displayImage(c.photoUrl, fih.ivPhoto, Fanpple.cacheManager.roundoptions);
		fih.tvName.setText(c.nickNm);
		fih.tvTime.setText(c.dispDate);
		// Text is normalized first and parsed as HTML only when it contains "<b>"; any other text
		// is shown as it stands.
		String text = StringUtil.strNorm(c.contentNm);
		fih.tvContent.setText(text.contains("<b>") ? Html.fromHtml(text) : text);
		fih.tvGpoints.setText(c.gcount);
		fih.tvComments.setText(c.replyCount);
		fih.vLike.setSelected("Y".equals(c.gcountYn));
		fih.ivLike.setImageResource("Y".equals(c.gcountYn) ? R.drawable.ico_post_01_sel : R.drawable.ico_post_01_nor);
		// Delete is offered only on posts whose userId matches that of Fanpple.getMe().
		fih.tvDelete.setVisibility(c.userId.equals(Fanpple.getMe().userId) ? View.VISIBLE : View.GONE);

		// Each branch below sets visibility both ways, since a recycled row still holds the
		// previous post's image and rank.
		if(c.thumbnailUrl == null || c.thumbnailUrl.compareTo("N") == 0) {
			fih.ivImage.setVisibility(View.GONE);
		} else {
			// Sized like CommentsActivity's header: full display width, height capped at 3000 px.
			int[] size = Fanpple.getImageDisplaySize(c);
			// These LinearLayout params need ivImage's parent in list_item_feed to be a
			// LinearLayout. A size of {1080, 4000} gives 1080 x 3000.
			fih.ivImage.setLayoutParams(new LinearLayout.LayoutParams(size[0], Math.min(size[1], 3000)));
			fih.ivImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(c.thumbnailUrl, fih.ivImage, Fanpple.cacheManager.options);
		}

		// Ranked modes show the place: crowns for the first three.
		if(mode == MenuActivity.MODE_RANK_DAILY || mode == MenuActivity.MODE_RANK_WEEKLY
				|| mode == MenuActivity.MODE_FANPAGE_DAILY || mode == MenuActivity.MODE_FANPAGE_WEEKLY) {
			int[] crowns = {R.drawable.ico_ranking_crown_01, R.drawable.ico_ranking_crown_02, R.drawable.ico_ranking_crown_03};
			// Worked: position 0 gets crown 01 and "1", position 2 gets crown 03 and "3", and
			// position 7 gets the plain badge and "8". crowns is indexed only below 3.
			fih.tvRank.setBackgroundResource(position < 3 ? crowns[position] : R.drawable.feed_rank_badge);
			fih.tvRank.setText(String.valueOf(position + 1));
			fih.tvRank.setVisibility(View.VISIBLE);
		} else {
			fih.tvRank.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Views of one row. The listeners are bound once and act on the Content getView last put here.
	 */
	public class FeedItemHolder implements View.OnClickListener {
		public Content content;
		public ImageView ivPhoto;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvRank;
		public TextView tvContent;
		public ImageView ivImage;
		public View vLike;
		public ImageView ivLike;
		public TextView tvGpoints;
		public TextView tvComments;
		public TextView tvDelete;

		public FeedItemHolder(View convertView) {
			ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
			tvName = (TextView)convertView.findViewById(R.id.tvName);
			tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			tvRank = (TextView)convertView.findViewById(R.id.tvRank);
			tvContent = (TextView)convertView.findViewById(R.id.tvContent);
			ivImage = (ImageView)convertView.findViewById(R.id.ivImage);
			vLike = convertView.findViewById(R.id.vLike);
			ivLike = (ImageView)convertView.findViewById(R.id.ivLike);
			tvGpoints = (TextView)convertView.findViewById(R.id.tvGpoints);
			tvComments = (TextView)convertView.findViewById(R.id.tvComments);
			tvDelete = (TextView)convertView.findViewById(R.id.tvDelete);
			// vComments has no field and is matched by id in onClick; the holder is the one
			// listener for all seven views.
			for(View view : new View[] {ivPhoto, tvName, tvContent, ivImage, vLike, convertView.findViewById(R.id.vComments), tvDelete}) {
				view.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			// Copied to a final local when tapped: the dialog listener below needs it, and it
			// keeps the tapped post even if the row is rebound before the dialog is confirmed.
			final Content c = content;
			int id = v.getId();
			if(id == R.id.ivPhoto || id == R.id.tvName) {
				Intent intent = new Intent(activity, ProfileActivity.class);
				intent.putExtra(User.class.getSimpleName(), new User(c));
				activity.startActivity(intent);
				// 0, 0 turns off the transition animation.
				activity.overridePendingTransition(0, 0);
			} else if(id == R.id.tvContent || id == R.id.vComments) {
				// Request 0 with a result of 1 makes the feed screens refresh.
				Intent intent = new Intent(activity, CommentsActivity.class);
				intent.putExtra("MODE_DETAIL", CommentsActivity.MODE_DETAIL_NORMAL);
				intent.putExtra(Content.class.getSimpleName(), c);
				activity.startActivityForResult(intent, 0);
			} else if(id == R.id.ivImage) {
				// Without "thumb_" the attachment URL names the full-size image.
				Intent intent = new Intent(activity, ImageActivity.class);
				intent.putExtra("imageUri", c.attachmentUrl.replaceAll("thumb_", ""));
				activity.startActivity(intent);
			} else if(id == R.id.vLike) {
				// Worked: a gcountYn of "Y" sends false, while "N" or null sends true.
				AsyncTaskExecutor.execute(new SetGpointContentTask(activity, vLike, tvGpoints, c, !"Y".equals(c.gcountYn)), c.contentId);
			} else if(id == R.id.tvDelete) {
				// DeletePostTask calls refreshUpdate after a successful delete.
				new AlertDialog.Builder(activity).setMessage(R.string.post_delete_message)
					.setPositiveButton(R.string.post_delete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AsyncTaskExecutor.execute(new DeletePostTask(activity, FeedAdapter.this), c.contentId);
						}
					}).setNegativeButton(R.string.post_cancel, null).show();
			}
		}
	}
}
