/*
 * Shows a fixed eight-row user menu whose rows are added in the constructor in the same order as
 * the MENU_ constants, so a row's position equals its constant. getView chooses a layout and icon
 * per position and shows an alarm-count badge on the alert row, while clickItem maps the same
 * positions to actions. clickItem reads the current activity and mode from
 * Fanpple.lvMenuBasicAdapter so that it does not reopen the screen that is already showing.
 */
package com.caltelor.engine.adapter.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.SettingActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.activity.main.user.RankingAndSearchActivity;
import com.caltelor.activity.main.user.StarListActivity;
import com.caltelor.engine.api.object.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserMenuAdapter extends BaseMenuAdapter {

	/**
	 * These values must stay in the same order as the list.add calls in the constructor, because
	 * getView and clickItem compare positions against them.
	 */
	private static final int MENU_ME = 0;
	private static final int MENU_FANPAGE = 1;
	private static final int MENU_GPOINTBEST = 2;
	private static final int MENU_FRIENDSRECOMENDS = 3;
	private static final int MENU_ALERT = 4;
	private static final int MENU_HOMEPAGE = 5;
	private static final int MENU_MALL = 6;
	private static final int MENU_SETTING = 7;
	
	/**
	 * Shown as a badge on the MENU_ALERT row only while it is above zero.
	 */
	public int alarmCount = 0;


	public UserMenuAdapter( MenuActivity menuActivity, BaseAdapter parent ) {
		super(menuActivity, parent , false );

		list = new ArrayList<Object>();
		// Row 0 holds the nickname as it was at construction; getView reads Fanpple.getMe() again
		// each time it draws the row.
		list.add( Fanpple.getMe().nickNm );
		list.add( menuActivity.getString( R.string.menu_FanPage ) );
		list.add( menuActivity.getString( R.string.menu_GpointBest ) );
		list.add( menuActivity.getString( R.string.menu_FriendsRecomends ) );
		list.add( menuActivity.getString( R.string.menu_Alert ) );
		list.add( menuActivity.getString( R.string.menu_homepage ) );
		list.add( menuActivity.getString( R.string.menu_mall ) );
		list.add( menuActivity.getString( R.string.menu_Setting ) );
	}
	
	public void setAlarmCount( Integer count ) {
		// Unboxes the Integer, so a null count throws a NullPointerException.
		alarmCount = count;
		notifyDataSetChanged();
	}
	
	/**
	 * The MENU_ME row has its own layout, so it must not share a recycled view with the others.
	 */
	@Override
	public int getItemViewType(int position) {
		return position==MENU_ME ? TYPE_CONTENT_ME : TYPE_CONTENT_STAR;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId( int position )  {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuBasicItemHolder mih;
		if ( convertView == null) {
			if ( position==MENU_ME ) {
				convertView = li.inflate(R.layout.menu_item_info, null);
			} else {
				convertView = li.inflate(R.layout.menu_item, null);
			}
			mih = new MenuBasicItemHolder( context, convertView );
			convertView.setTag(mih);
		} else {
			mih = (MenuBasicItemHolder) convertView.getTag();
		}
		
		// Clears state a recycled view may carry from another row: the tag, clickability, photo
		// and icon visibility.
		mih.tvContent.setClickable(false);
		mih.tvContent.setTag( null);
		
		mih.ivPhoto.setVisibility( View.INVISIBLE );
		mih.icPhoto.setVisibility( View.VISIBLE );

		if ( position==MENU_ME ) {
			mih.icPhoto.setTag( Fanpple.getMe() );
			User user = Fanpple.getMe();
			mih.tvContent.setTag( user );
			// The user's photo is loaded into the icon view, not into ivPhoto, which stays
			// invisible.
			ImageLoader.getInstance().displayImage( user.photoUrl, mih.icPhoto, Fanpple.cacheManager.menuoptions );
			mih.tvContent.setText( user.nickNm );
			mih.tvNewCount.setVisibility( View.GONE );
		} else {
			mih.tvContent.setText( (String) getItem(position) );
			switch ( position ) {
			case MENU_FANPAGE: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_04 ); break;
			case MENU_GPOINTBEST: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_02 ); break;
			case MENU_FRIENDSRECOMENDS: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_03 ); break;
			case MENU_ALERT: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_07 ); break;
			case MENU_HOMEPAGE: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_08 ); break;
			case MENU_MALL: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_05 ); break;
			case MENU_SETTING: mih.icPhoto.setImageResource( R.drawable.ico_main_menu_06 ); break;
			}
			
			// getItemId returns the position, so this tests for the alert row; with alarmCount 3
			// the badge shows "3", and with 0 it is hidden.
			if ( getItemId(position)==MENU_ALERT && alarmCount > 0 ) {
				mih.tvNewCount.setVisibility( View.VISIBLE );
				mih.tvNewCount.setText( String.valueOf( alarmCount ) );
			} else {
				mih.tvNewCount.setVisibility( View.GONE );
			}
		}

		return convertView;
	}
	
	public int clickItem( int position ) {
		Activity activity = (Activity) Fanpple.lvMenuBasicAdapter.getContext();
		// Compared below so that tapping the entry for the current screen starts nothing.
		int thisMode = Fanpple.lvMenuBasicAdapter.getThisMode();
		

		Intent intent = null;
		switch( position ) {
		case MENU_ME:
			if (  activity instanceof ProfileActivity ) {
				if ( ((ProfileActivity)activity).getIsMe() ) return CLICK_BASIC;
			}
			intent = new Intent( activity , ProfileActivity.class );
			intent.putExtra( User.class.getSimpleName() , Fanpple.getMe() );
			break;

		case MENU_FANPAGE:
			if ( thisMode != MenuActivity.MODE_FANPAGES ) {
				intent = new Intent( activity , StarListActivity.class);
			}
			break;
		case MENU_GPOINTBEST:
			if ( thisMode != MenuActivity.MODE_RANK_DAILY ) {
				intent = new Intent( activity , FeedRankActivity.class);
			}
			break;
			
		case MENU_FRIENDSRECOMENDS:
			if ( thisMode != MenuActivity.MODE_RECOMEND ) {
				intent = new Intent( activity , RankingAndSearchActivity.class);
			}
			break;
			
		case MENU_HOMEPAGE:
			// Opens the link in whatever app handles ACTION_VIEW for that URI.
			intent = new Intent( Intent.ACTION_VIEW , Uri.parse("http://www.homepage.example") );
			break;
			
		case MENU_ALERT:
			((MenuActivity)activity).setMenuDisplay(MenuPagerAdapter.MENU_ALERT_LIST);
			// Switches the menu page in place and returns early, skipping the activity launch
			// below.
			return CLICK_NO_PROCESS;
			
		case MENU_MALL:
			// Leaves intent null, so the method falls through to CLICK_BASIC.
			Toast.makeText( context, context.getString(R.string.notready), Toast.LENGTH_SHORT).show();
			break;
			
		case MENU_SETTING:
			if ( thisMode != MenuActivity.MODE_SETTING ) {
				intent = new Intent( activity, SettingActivity.class);
			}
			break;
		}
		
		// Null here means the target screen is already current or the row only acts in place.
		if ( intent != null ) {
			activity.startActivity( intent );
			activity.overridePendingTransition( R.anim.slide_in_right, R.anim.nochange );
			return CLICK_START_ACTIVITY;
		}
		
		return CLICK_BASIC;
	}
}
