package com.caltelor.engine.adapter.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetAlarmCountTask;

import java.util.ArrayList;

/**
 * Concatenates section adapters into one list. A position is mapped by subtracting each earlier
 * section's count until it falls inside one. Example: counts 3 and 4, position 5 maps to the
 * second section at position 2.
 */
public class MenuBasicAdapter extends BaseAdapter {
	private ArrayList<BaseMenuAdapter> list;

	private Context context;
	
	// Sub Menu Adapter 
	public UserMenuAdapter userMenuAdapter;
	
	private int thisMode;
	public Context getContext(){ return context; }
	public int getThisMode(){
		return thisMode;
	}
	
	private boolean isUpdatingAlert = false;
	
	public MenuBasicAdapter(MenuActivity c, int mode){
		context = c;
		thisMode = mode;
		
		list = new ArrayList<BaseMenuAdapter>();
		
		userMenuAdapter = new UserMenuAdapter(c, this);
 		list.add(userMenuAdapter);
	}
	
	public void changeContext(MenuActivity c, int mode){
		context = c;
		thisMode = mode;
		
		for(BaseMenuAdapter bma : list)
			bma.changeContext(c);
	}
	
	@Override
    public int getItemViewType(int position) {
		synchronized(this){
			for(BaseMenuAdapter menu : list){
				if(position < menu.getCount()){
					return menu.getItemViewType(position);
				}else{
					position -= menu.getCount();
				}
			}
			// Positions past the end fall back to type 0.
			return 0;
		}
    }

	@Override
    public int getViewTypeCount() {
        return BaseMenuAdapter.TYPE_SIZE;
    }
	
	
	@Override
	public int getCount() {
		synchronized(this){
			int cnt = 0;
			for(BaseMenuAdapter menu : list){
				cnt += menu.getCount();
			}
			return cnt;
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized(this){
			for(BaseMenuAdapter menu : list){
				if(position < menu.getCount()){
					return menu.getItem(position);
				}else{
					position -= menu.getCount();
				}
			}
			// Positions past the end give null.
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for(BaseMenuAdapter menu : list){
			if(position < menu.getCount()){
				return menu.getView(position, convertView, parent);
			}else{
				position -= menu.getCount();
			}
		}
		return null;
	}
	public void addItemList(){
		
	}

	public int clickItem(int position) {
		synchronized(this){
			for(BaseMenuAdapter menu : list){
				if(position < menu.getCount()){
					return menu.clickItem(position);
				}else{
					position -= menu.getCount();
				}
			}
			return BaseMenuAdapter.CLICK_BASIC;
		}
	}
	
	/**
	 * isUpdatingAlert allows one count request at a time; only updateAlertCount clears it.
	 */
	public void requestAlertCount(){
		if(!isUpdatingAlert){
			isUpdatingAlert = true;
			AsyncTaskExecutor.execute(new GetAlarmCountTask(this));
		}
	}
	/**
	 * Stores the unread count in the user section and allows the next request.
	 */
	public void updateAlertCount(int unReadCount){
		userMenuAdapter.setAlarmCount(unReadCount);
		isUpdatingAlert = false;
	}
	
}
