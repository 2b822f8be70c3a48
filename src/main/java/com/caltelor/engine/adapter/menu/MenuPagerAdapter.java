package com.caltelor.engine.adapter.menu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;

/**
 * Two fixed pages. Both lists use the shared adapters in Fanpple, so a recreated page keeps its
 * data.
 */
public class MenuPagerAdapter extends PagerAdapter {
	public static final int MENU_BASIC_LIST = 0;
	public static final int MENU_ALERT_LIST = 1;
	
	private ListView lvMenuList;
	private ListView lvMenuPagerList;
	protected Context context;
	
	private View ibBack;
	protected LayoutInflater li;
	
	public MenuPagerAdapter(Context context){
		this.context = context;
		// context must be an Activity; it is also cast to MenuActivity for list click handling.
		this.li = ((Activity)context).getLayoutInflater();
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		
		View v = null;
		switch (position) {
		case MENU_BASIC_LIST:
			v = li.inflate(R.layout.activity_menu_basic, null);
			lvMenuList = (ListView) v.findViewById(R.id.lvMenu);
			lvMenuList.setAdapter(Fanpple.lvMenuBasicAdapter);
			lvMenuList.setOnItemClickListener((MenuActivity)context);
			
			break;
			
		case MENU_ALERT_LIST:
			v = li.inflate(R.layout.activity_menu_alert, null);
			
			ibBack = v.findViewById(R.id.ibBack);
			ibBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("menuback" , "menuback");
					((MenuActivity)context).setMenuDisplay(MENU_BASIC_LIST);
					
				}
			});

			
			lvMenuPagerList = (ListView) v.findViewById(R.id.lvMenu);
			lvMenuPagerList.setAdapter(Fanpple.lvMenuAlertAdapter);
			lvMenuPagerList.setOnItemClickListener((MenuActivity)context);
			
			break;
			
		default : break;
		}
		((ViewPager) collection).addView(v, 0);

		return v;

	}

	@Override
	public int getCount() {
		// Must match the page constants MENU_BASIC_LIST and MENU_ALERT_LIST.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the page view itself.
		return view == object;
	}
	
	public void changeContext(MenuActivity context){
		this.context = context;
	}
}
