/*
 * Backs a pull-to-refresh list of users that is loaded page by page, with an integer mode choosing
 * which users are listed. addItemList starts a GetUserRankTask that carries the mode, a start
 * offset, the search keyword and the current modeChangeCount. addAllItems appends a returned page
 * only if the counter it is given still matches, so pages requested before a reset are dropped.
 * removeAllItems, refreshUpdate, setModeInitialize and search reset the paging state and bump that
 * counter. getView binds each user to a recycled row, and the row holder's listener opens the
 * profile, toggles following or opens the post screen.
 */
package com.caltelor.engine.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetUserRankTask;
import com.caltelor.engine.task.SetPlugUserTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {
	
	/**
	 * Mode values are sent to the rank task as strings; addItemList and getView branch on several
	 * of them, and setModeInitialize shows the search bar only for USER_MODE_RECOMMEND_ALL.
	 */
	public static final int USER_MODE_GPOINT_RANK = 1;
	public static final int USER_MODE_FANPPLLING = 2;
	public static final int USER_MODE_FANPPLER = 3;
	public static final int USER_MODE_RECOMMEND_HOT_STAR = 4;
	public static final int USER_MODE_RECOMMEND_NEW_STAR = 5;
	public static final int USER_MODE_RECOMMEND_FANPPLER = 6;
	public static final int USER_MODE_RECOMMEND_ALL = 7;
	public static final int USER_MODE_MESSAGE_FRIENDS = 8;
	
	public int mode;
	public int modeChangeCount = 0;				// mode별로 값이 변경될 때마다 한번씩 씩 증가 함
	
	private Integer listBaseCount = 0;			// number of pages loaded so far
	private static Integer listBaseSize = 30;	//Constant get list size from server
	/**
	 * Loaded users in display order; a row's position also serves as its rank, so position 0 is
	 * shown as rank 1.
	 */
	private ArrayList<User> list;
	private LayoutInflater li;
	private Activity activity;
	private ViewGroup footerProgress;
	private boolean isRanking;
	/**
	 * Blocks a second fetch while one is pending; addItemList sets it, and an accepted page,
	 * isItemEnd or any reset clears it.
	 */
	private boolean isDataAdding = false;
	public PullToRefreshListView listView;
	/**
	 * Only the seven-argument constructor sets this; setModeInitialize shows or hides it on every
	 * real mode change.
	 */
	public RelativeLayout rlSearch;
	private User user;
	private String searchKeyword;
	
	public UserAdapter(Activity c, int mode, User user, PullToRefreshListView listView, boolean ranking, ViewGroup footerProgress) {
		Initialize(c);
		this.listView = listView;
		this.footerProgress = footerProgress;
		this.isRanking = ranking;
		this.user = user;
		this.mode = mode;
		this.searchKeyword = "";
	}
	
	public UserAdapter(Activity c, int mode, User user, PullToRefreshListView listView, boolean ranking, ViewGroup footerProgress, RelativeLayout rlSearch) {
		Initialize(c);
		this.listView = listView;
		this.footerProgress = footerProgress;
		this.isRanking = ranking;
		this.user = user;
		this.mode = mode;
		this.searchKeyword = "";
		this.rlSearch = rlSearch;
	}
	
	/**
	 * Leaves listView and rlSearch null; both are public fields that can be assigned afterwards.
	 */
	public UserAdapter(Activity c, int mode, User user, boolean ranking, ViewGroup footerProgress) {
		Initialize(c);
		this.footerProgress = footerProgress;
		this.isRanking = ranking;
		this.user = user;
		this.mode = mode;
		this.searchKeyword = "";
	}
	
	/**
	 * Reloads from the start: it hides the footer spinner, clears the list (which also resets the
	 * page counter and invalidates pending requests) and then requests offset zero.
	 */
	public void refreshUpdate() {
		synchronized (this) {
			footerProgress.setVisibility(View.INVISIBLE);
			removeAllItems();
			addItemList();
		}
	}
	
	/**
	 * Returns false and changes nothing when the mode is the same; otherwise it clears the list,
	 * switches the mode and shows the footer spinner, but starts no fetch itself.
	 */
	public boolean setModeInitialize(int mode) {
		if(this.mode != mode) {
			synchronized (this) {
				removeAllItems();
				this.mode = mode;
			}
			if(mode == USER_MODE_RECOMMEND_ALL) {
				rlSearch.setVisibility(View.VISIBLE);
			} else {
				rlSearch.setVisibility(View.GONE);
			}
			footerProgress.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
	
	private void Initialize(Activity c) {
		this.activity = c;
		li = activity.getLayoutInflater();
		list = new ArrayList<User>();
	}
	
	public void addItemList() {
		// In the all-users recommend mode nothing is fetched until a keyword is set; isItemEnd
		// only stops the spinners and unlocks loading.
		if(mode == USER_MODE_RECOMMEND_ALL && this.searchKeyword.length() == 0) {
			isItemEnd();
		} else {
			synchronized (this) {
				if(isDataAdding == false) {
					isDataAdding = true;
					// Offset of the next page: with 30 users per page and two pages already
					// loaded, pos is 2 * 30 = 60.
					int pos = (listBaseCount * listBaseSize);
					// These two modes always send an empty keyword, which also clears any earlier
					// search for later requests.
					if(mode == USER_MODE_RECOMMEND_HOT_STAR || mode == USER_MODE_RECOMMEND_FANPPLER) {
						this.searchKeyword = "";
					}
					// The current modeChangeCount goes with the request so that addAllItems can
					// drop the result if the list was reset in the meantime.
					AsyncTaskExecutor.execute(new GetUserRankTask(user, this, modeChangeCount), String.valueOf(mode), String.valueOf(pos), this.searchKeyword);
				}
			}
		}
	}
	
	/**
	 * Ends a load without adding rows: it hides the footer spinner, stops the pull indicator and
	 * allows the next addItemList.
	 */
	public void isItemEnd() {
		synchronized (this) {
			this.footerProgress.setVisibility(View.INVISIBLE);
			listView.onRefreshComplete();
			isDataAdding = false;
		}
	}
	
	/**
	 * Starts a new keyword search by clearing the list and invalidating pending pages; the counter
	 * rises by two here, once directly and once in removeAllItems. No fetch is started, so
	 * addItemList has to follow.
	 */
	public void search(String content) {
		this.searchKeyword = content;
		this.modeChangeCount++;
		removeAllItems();
		isDataAdding = false;
	}
	
	/**
	 * Incrementing modeChangeCount is what makes addAllItems reject pages that were requested
	 * before this reset.
	 */
	public void removeAllItems() {
		synchronized (this) {
			listBaseCount = 0;
			list.clear();
			isDataAdding = false;
			modeChangeCount++;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A stale counter discards the page entirely; for example, mc 3 arriving after a reset moved
	 * modeChangeCount to 4 is ignored.
	 */
	public void addAllItems(ArrayList<User> userlist, int mc) {
		if(mc == modeChangeCount) {
			synchronized (this) {
				isDataAdding = false;
				// The page counter advances even when userlist is null, so the next request moves
				// on to the following offset.
				listBaseCount = listBaseCount + 1;
				
				if(userlist != null) {
					for (User user : userlist) {
						list.add(user);
					}
					notifyDataSetChanged();
				}
				// The spinner is shown again after every accepted page; only isItemEnd and
				// refreshUpdate hide it.
				footerProgress.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();
			}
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
		// Ids are list positions, not user ids.
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		UserItemHolder uih;
		// The layout is chosen only when a row is first inflated; a recycled row keeps the layout
		// it was created with.
		if(v == null){
			if(mode == USER_MODE_RECOMMEND_HOT_STAR) {
				v = li.inflate(R.layout.list_item_fanpage_user, null);
			} else {
				v = li.inflate(R.layout.list_item_user, null);
			}
			uih = new UserItemHolder(v);
			v.setTag(uih);
		} else {
			uih = (UserItemHolder)v.getTag();
		}

		User u = (User)getItem(position);
		if(mode == USER_MODE_RECOMMEND_HOT_STAR || mode == USER_MODE_RECOMMEND_FANPPLER || mode == USER_MODE_GPOINT_RANK) {
			ImageLoader.getInstance().displayImage(u.photoUrl, uih.ivPhoto, Fanpple.cacheManager.roundoptions);
		} else {
			ImageLoader.getInstance().displayImage(u.photoUrl, uih.ivPhoto, Fanpple.cacheManager.roundoptions);
		}
		
		// The follow button is hidden on the signed-in user's own row.
		if(u.userId.equals(Fanpple.getMe().userId)) {
			uih.rlDoFanppling.setVisibility(View.GONE);
		} else {
			uih.rlDoFanppling.setVisibility(View.VISIBLE);
		}
		
		// Users with typeCd "S" get the post button. The badge image is still picked from
		// activeYn, while the badge view itself is kept hidden.
		if(u.typeCd.compareTo("S") == 0) { //셀럽일경우
			uih.ivCeleb.setVisibility(View.GONE);
			uih.rlDoPosting.setVisibility(View.VISIBLE);
			if(u.activeYn.compareTo("Y") == 0) { //셀럽이 최근접속
				uih.ivCeleb.setImageResource(R.drawable.celeb_active);
			} else {
				uih.ivCeleb.setImageResource(R.drawable.celeb_inactive);
			}
		} else {
			uih.ivCeleb.setVisibility(View.GONE);
			uih.rlDoPosting.setVisibility(View.GONE);
		}
		
		//plug유저 일경우
		if("Y".equals(u.isFollowee)) {
			uih.updatePluged(true);
		} else {
			uih.updatePluged(false);
		}
		
		uih.tvName.setText(u.nickNm);
		// The position is written into these tags so the holder's listener can find this row's
		// user; they are rewritten on every bind because holders are reused.
		uih.tvName.setTag(position);
		
		uih.rlDoFanppling.setTag(position);
		
		uih.rlDoPosting.setTag(position);
		
		uih.tvContent.setText(u.profileNm);
		// Shows the chunked gpoint number followed by the localized Gpoints label.
		uih.tvGpoints.setText(Fanpple.getNumberChunkedString(u.gpoint) + " " + activity.getResources().getString(R.string.profile_Gpoints));
		
		// Only these two modes show rank and points; other modes hide the rank views and leave the
		// point views as they are.
		if(mode == USER_MODE_RECOMMEND_FANPPLER || mode == USER_MODE_GPOINT_RANK) {
			uih.vgRank.setVisibility(View.VISIBLE);
			uih.tvRank.setVisibility(View.VISIBLE);
			uih.tvGpoints.setVisibility(View.VISIBLE);
			uih.icGpoint.setVisibility(View.VISIBLE);
			
			// Positions 0 to 2 get the first, second and third crown backgrounds; every later row
			// hides the crown.
			switch(position) {
			case 0:
				uih.vgRank.setBackgroundResource(R.drawable.ico_ranking_crown_01);
				uih.vgRank.setVisibility(View.VISIBLE);
				break;
			case 1:
				uih.vgRank.setBackgroundResource(R.drawable.ico_ranking_crown_02);
				uih.vgRank.setVisibility(View.VISIBLE);
				break;
			case 2:
				uih.vgRank.setBackgroundResource(R.drawable.ico_ranking_crown_03);
				uih.vgRank.setVisibility(View.VISIBLE);
				break;
			default:
				uih.vgRank.setVisibility(View.GONE);
				break;
			}
		} else {
			uih.vgRank.setVisibility(View.GONE);
			uih.tvRank.setVisibility(View.GONE);
		}
		
		// The rank is position plus one; three or more digits, for example position 99 giving
		// "100", use the smaller 13dip text.
		String rank = String.valueOf(position + 1);
		if(rank.length() > 2) {
			uih.tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
		} else {
			uih.tvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		}
		uih.tvRank.setText(rank);
		return v;
	}
	
	/**
	 * Caches one row's child views and owns the click listener for its buttons; as an inner class
	 * it reads the adapter's list and activity directly.
	 */
	public class UserItemHolder {
		public RelativeLayout vgRank;
		public ViewGroup rlDoPosting;
		public ViewGroup rlDoFanppling;
		public TextView tvName;
		public ImageView ivPhoto;
		public ImageView ivCeleb;
		public ImageView ivPlug;
		public TextView tvContent;
		public TextView tvGpoints;
		public TextView tvRank;
		public ImageView icGpoint;
		public Button vDisableEffect;
		public RelativeLayout rlView;
		
		public UserItemHolder(View convertView) {
			icGpoint = (ImageView)convertView.findViewById(R.id.icGpoints);
			rlDoPosting = (ViewGroup)convertView.findViewById(R.id.rlDoPosting);
			rlDoPosting.setOnClickListener(onClickListener);
			rlDoFanppling = (ViewGroup)convertView.findViewById(R.id.rlDoFanppling);
			rlDoFanppling.setOnClickListener(onClickListener);
			ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
			ivCeleb = (ImageView)convertView.findViewById(R.id.ivCeleb);
			tvName = (TextView)convertView.findViewById(R.id.tvName);
			rlView = (RelativeLayout)convertView.findViewById(R.id.rlView);
			rlView.setOnClickListener(onClickListener);
			tvContent = (TextView)convertView.findViewById(R.id.tvContent);
			tvGpoints = (TextView)convertView.findViewById(R.id.tvGpoints);
			// The rank badge is looked up by the ivRank id and used as a RelativeLayout.
			vgRank = (RelativeLayout)convertView.findViewById(R.id.ivRank);
			tvRank = (TextView)convertView.findViewById(R.id.tvRank);
			vgRank.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Renders the follow state; it relies on the button's child 0 being an ImageView and child
		 * 1 being a TextView.
		 */
		public void updatePluged(boolean isPluged) {
			rlDoFanppling.setSelected(isPluged);
			if(isPluged) {
				rlDoFanppling.setBackgroundResource(R.drawable.bt_fllowing);
				((TextView)rlDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
				((TextView)rlDoFanppling.getChildAt(1)).setText(activity.getString(R.string.do_unfollow));
				((ImageView)rlDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllowing);
			} else {
				rlDoFanppling.setBackgroundResource(R.drawable.bt_fllow);
				((TextView)rlDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#34B5E5"));
				((TextView)rlDoFanppling.getChildAt(1)).setText(activity.getString(R.string.do_follow));
				((ImageView)rlDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllow);
			}
		}
		
		/**
		 * Each click reads the row position from the tags getView last wrote, so it acts on
		 * whichever user the recycled row currently shows.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag;
				switch(v.getId()) {
				case R.id.rlView:
					// Opens the profile, passing the User as an extra keyed by the class's simple
					// name, with no transition animation.
					tag = (Integer)tvName.getTag();
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra(User.class.getSimpleName(), ((User)getItem(tag)));
					activity.startActivity(intent);
					activity.overridePendingTransition(0,0);
					break;
				case R.id.rlDoFanppling:
					final int position = (Integer)rlDoFanppling.getTag();
					// Following anyone, or unfollowing a user whose typeCd is not "S", goes
					// straight to SetPlugUserTask; only the remaining case reaches the dialog.
					if("N".equals(list.get(position).isFollowee) 
							|| "S".equals(list.get(position).typeCd) == false
								) {
						AsyncTaskExecutor.execute(new SetPlugUserTask(activity, rlDoFanppling, list.get(position)));
					} else {
						// unfollowing a celeb asks for confirmation first
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	// position is final so this callback can use it; the user is
					        	// looked up again at the moment of confirmation.
					        	AsyncTaskExecutor.execute(new SetPlugUserTask(activity, rlDoFanppling, list.get(position)));
					            break;
					        case DialogInterface.BUTTON_NEGATIVE:
					            break;
					        }
					    	}
						};	
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(R.string.unfollow)
							.setPositiveButton("Yes", dialogClickListener)
							.setNegativeButton("No", dialogClickListener).show();
					}
					break;
				case R.id.rlDoPosting:
					tag = (Integer)rlDoPosting.getTag();
					Intent postIntent = new Intent(activity, PostActivity.class);
					
					// The tags extra is prefixed MH/ for the signed-in user, SH/ when typeCd
					// contains S and FH/ otherwise, followed by the user id.
					if(list.get(tag).userId.equals(Fanpple.getMe().userId)) {
						postIntent.putExtra("tags", "MH/" + list.get(tag).userId);
					} else {
						if(list.get(tag).typeCd.indexOf("S") != -1) {
							postIntent.putExtra("tags", "SH/" + list.get(tag).userId);
						} else {
							postIntent.putExtra("tags", "FH/" + list.get(tag).userId);
						}
					}
					PostActivity.startPostActivity(activity, postIntent);
					break;
				}
			}
		};
	}
	
	public void login() {
		Intent intent = new Intent(activity, SignupActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * Consumes every touch event, so a view given this listener gets no click or touch handling of
	 * its own.
	 */
	public View.OnTouchListener NonClickListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
}
