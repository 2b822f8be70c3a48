package com.caltelor.engine.adapter.menu;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;

import java.util.ArrayList;

/**
 * Base for one menu section. Rows are an optional header, then the list entries, then a progress
 * row while loading. Changes are forwarded to the parent adapter so the combined list refreshes.
 */
public abstract class BaseMenuAdapter extends BaseAdapter {
	
	/**
	 * View type ids. TYPE_SIZE is the count returned by getViewTypeCount, so every type must stay
	 * below it.
	 */
	public static final int TYPE_HEADER = 0;
    public static final int TYPE_PROGRESS = 1;
	public static final int TYPE_CONTENT_STAR = 2;
	public static final int TYPE_CONTENT_ME = 3;
	public static final int TYPE_SIZE = 4;
	
	
	/**
	 * Result codes returned by clickItem.
	 */
	public static final int CLICK_BASIC = 0;
	public static final int CLICK_START_ACTIVITY = 1; // StartActivityForResult
	public static final int CLICK_NO_PROCESS = 2;
	
	protected MenuActivity context;
	protected BaseAdapter parent;
	
	protected LayoutInflater li;
	
	protected Boolean thereIsHeader = false;
    protected Boolean isLoading = false;

    protected ArrayList list;
	
	/**
	 * Consumes every touch so header rows never react like clickable items.
	 */
	protected View.OnTouchListener NonClickListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}		
    };
	
    public void changeContext(MenuActivity context){
    	this.context = context;
    }
	
	public BaseMenuAdapter(MenuActivity c, BaseAdapter parent, boolean thereIsHeader){
		context = c;
		this.parent = parent;
		this.thereIsHeader = thereIsHeader;
		
		li = context.getLayoutInflater();
	}
	
	protected View getViewHeader(int position, View convertView, ViewGroup parent){
        if(convertView == null) {
        	convertView = li.inflate(R.layout.menu_item_header, null);
        	convertView.setOnTouchListener(NonClickListener);
        	
        	TextView tv = (TextView)convertView.findViewById(R.id.tvHeader);
        	// The TextView is cached as the tag so recycled header rows skip findViewById.
        	convertView.setTag(tv);
        	tv.setText((String)getItem(position));
        }else{
        	TextView tv = (TextView)convertView.getTag();
    		tv.setText((String)getItem(position));
        }
        return convertView;
	}
	
	protected View getViewLoader(int position, View convertView, ViewGroup parent){
		if(convertView == null) {
        	convertView = li.inflate(R.layout.menu_item_progress, null);
        }
		return convertView;
	}
	
	/**
	 * True only for the row just past the last entry while loading. Example: with a header and 3
	 * entries, position 4 gives idx 3, which equals size.
	 */
	protected Boolean isLoadingContent(int position){
		int idx;
		if(thereIsHeader){
			idx = position - 1;
		}else{
			idx = position;
		}
		if(isLoading && idx == list.size()){
			return true;
		}else{
			return false;
		}
	}
	
	public abstract int clickItem(int position);
	
	@Override
	public int getCount(){
		// Same lock that subclasses hold while changing list or isLoading.
		synchronized(this){
			int cnt = 0;
			if(thereIsHeader)cnt += 1;
			if(isLoading)cnt += 1;
			cnt += list.size();
	        return cnt;
		}
	}
	
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		// Lets a nested section refresh the adapter that contains it.
		if(parent != null)parent.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated(){
		super.notifyDataSetInvalidated();
		if(parent != null)parent.notifyDataSetInvalidated();
	}
	
}
