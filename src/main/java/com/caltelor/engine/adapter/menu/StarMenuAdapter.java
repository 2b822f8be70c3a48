/*
 * Backs the star section of the menu: position 0 is a header row, then one row per User in the
 * list, and a progress row is shown while content is loading. Users arrive through addUser and
 * addAllItem or leave through removeUser, and each of these refreshes the shared
 * Fanpple.lvMenuBasicAdapter rather than this adapter. Reads and writes of the list are
 * synchronized on the adapter instance, and clickItem opens ProfileActivity for a tapped User row.
 */
package com.caltelor.engine.adapter.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.User;

import java.util.ArrayList;

public class StarMenuAdapter extends BaseMenuAdapter {
	
	/**
	 * Set by isItemEnd; once true, addItemList stops raising isDataAdding.
	 */
	private boolean isDataEnded = false;
	/**
	 * Raised by addItemList and cleared when addAllItem receives a batch, so a second request is
	 * not flagged while one is pending.
	 */
	private boolean isDataAdding = false;

	public StarMenuAdapter(MenuActivity menuActivity, BaseAdapter parent) {
		super(menuActivity, parent, true);
		
		list = new ArrayList<Object>();
		// Loading starts on; only isItemEnd turns it off.
		isLoading = true;
	}

	// 내 Star 리스트 하나 넣기
	public void addUser(User user) {
		synchronized ( this ) {
			list.add( user );
			Fanpple.lvMenuBasicAdapter.notifyDataSetChanged();
		}
	}
	
	// 내 Star리스트중 하나 삭제
	public void removeUser( String userId ) {
		synchronized ( this ) {
			for ( Object o : list ) {
				User user = (User)o;
				if ( user.userId.compareTo( userId )==0 ) {
					// Removing during the for-each is tolerated only because the loop breaks at
					// once, before the iterator advances again; only the first user with a
					// matching userId is removed.
					list.remove( user );
					break;
				}
			}
			// Runs even when no user matched.
			Fanpple.lvMenuBasicAdapter.notifyDataSetChanged();
		}
	}

	// Star 리스트 채우기
	public void addAllItem( ArrayList<User> items ) {
		synchronized ( this ) {
			isDataAdding = false;
			for ( User item : items ) {
				list.add(item);
			}
			Fanpple.lvMenuBasicAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		synchronized ( this ) {
			if ( position==0 ) return TYPE_HEADER;
			// List entries sit one position lower than rows because of the header, so position 3
			// maps to list index 2, as getItem shows.
			if ( isLoadingContent(position) ) return TYPE_PROGRESS;
			return TYPE_CONTENT_STAR;
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized ( this ) {
			if ( position==0 ) return context.getString( R.string.menu_header_Star );
			if ( isLoadingContent(position) ) return null;
			return list.get(position-1);
		}
	}
	
	public long getItemId( int position ) {
		return position;
	}
	
	//============================ StarView
	
	protected View getViewStar( int position, View convertView, ViewGroup parent) {
		MenuBasicItemHolder mih;
		if ( convertView == null) {
			convertView = li.inflate(R.layout.menu_item, null);
			mih = new MenuBasicItemHolder( context, convertView );
			convertView.setTag(mih);
		} else {
			mih = (MenuBasicItemHolder) convertView.getTag();
		}

		mih.update( (User) getItem(position) );
		// Resets the background of a recycled row.
		mih.vgItem.setBackgroundResource( 0 );
		
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized ( this ) {
			if ( position==0 ) {
				return getViewHeader( position, convertView, parent );
			} else if ( isLoadingContent(position) ){
				return getViewLoader( position, convertView, parent );
			} else {
				return getViewStar( position, convertView, parent );
			}
		}
	}
	
	public void addItemList() {
		synchronized ( this ) {
			// Only raises the flag; it loads and notifies nothing itself.
			if ( !isDataEnded && !isDataAdding ) {
				isDataAdding = true;
			}
		}
	}
	
	public void isItemEnd() {
		synchronized ( this ) {
			isDataEnded = true;
			isLoading = false;
			// Unlike the add methods, this refreshes this adapter directly.
			notifyDataSetChanged();
		}
	}
	
	public int clickItem( int position ) {
		Object o = getItem(position);
		// Header and progress rows are not Users, so they take the basic click result.
		if  ( !(o instanceof User) ) return CLICK_BASIC; 
		User user = (User) o;
		Activity activity = (Activity) Fanpple.lvMenuBasicAdapter.getContext();
		if ( activity instanceof ProfileActivity ) {
			// Tapping the user whose profile is already open starts nothing.
			if ( ((ProfileActivity)activity).getIsMe(user) ) return CLICK_BASIC;
		}
		
		Intent intent = new Intent( activity , ProfileActivity.class );
		intent.putExtra( User.class.getSimpleName() , user );
		activity.startActivity( intent );
		activity.overridePendingTransition( R.anim.slide_in_right, R.anim.nochange );
		return CLICK_START_ACTIVITY;
	}
}
