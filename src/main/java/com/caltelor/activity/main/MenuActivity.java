/*
 * Abstract base for screens that have a sliding side menu. The menu is a ViewPager with a basic
 * list page and an alert list page. Its three adapters live in static Fanpple fields shared by
 * every menu screen, and changeContext points them at the current activity and its thisMode. Every
 * startActivity call goes through startActivityForResult, so onActivityResult rebinds those
 * adapters and closes the menu on return. Item clicks are handled according to which page is
 * showing. thisMode is read in initialize and onActivityResult, so it must hold the screen's mode
 * by then.
 */
package com.caltelor.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseMenuActivity;
import com.caltelor.engine.adapter.menu.BaseMenuAdapter;
import com.caltelor.engine.adapter.menu.MenuAlertAdapter;
import com.caltelor.engine.adapter.menu.MenuBasicAdapter;
import com.caltelor.engine.adapter.menu.MenuPagerAdapter;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetUserTask;

public abstract class MenuActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener {

    public static final int MODE_PROFILE = 0;

    public static final int MODE_FANPAGES = 1;
    public static final int MODE_RANK_WEEKLY = 21;
    public static final int MODE_RANK_DAILY = 2;
    public static final int MODE_FANPAGE_WEEKLY = 23;
    public static final int MODE_FANPAGE_DAILY = 22;
    public static final int MODE_RANK_TIME = 24;
    public static final int MODE_FANPAGE_TIME = 25;
    public static final int MODE_YOUTUBEFEED = 26;
    public static final int MODE_BOOKMARK = 3;
    public static final int MODE_RECOMEND = 5;
    public static final int MODE_SETTING = 6;
    public static final int MODE_SUNFULL = 7;

    /**
     * Marks launches made through the overridden startActivity, so their results are not passed on
     * to the superclass.
     */
    private static int REQUEST_CODE = 777;
    private static long basicDelayMillis = 1000;

    protected SlidingMenu slidingMenu;
    private ViewPager vpMenu;

    protected int thisMode;

    /**
     * Showing the basic list marks all alerts as read; showing any other page only refreshes the
     * alert adapter.
     */
    public void setMenuDisplay(int menuMode) {
        vpMenu.setCurrentItem(menuMode);
        Log.i("setMenuDisplay", Integer.toString(menuMode));

        if (menuMode == MenuPagerAdapter.MENU_BASIC_LIST)
            Fanpple.lvMenuAlertAdapter.readAll();
        else
            Fanpple.lvMenuAlertAdapter.update();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibLFunction:
                    slidingMenu.toggle();
                    break;
                default:
                    break;
            }
        }
    };

    public int getThisMode() {
        return thisMode;
    }

    private Handler handler;

    @Override
    protected void initialize(ViewGroup vg) {
        super.initialize(vg);
        handler = new Handler();

        ibLFunction.setImageResource(R.drawable.bt_navi_menu); // 메뉴
        ibLFunction.setOnClickListener(onClickListener);

        setBehindContentView(R.layout.activity_menu);
        setSlidingActionBarEnabled(true);

        slidingMenu = getSlidingMenu();
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.5f);

        // Each time the menu opens, it refreshes the alert count, fetches the current user with
        // GetUserTask, and returns to the basic list page.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                Fanpple.lvMenuBasicAdapter.requestAlertCount();
                AsyncTaskExecutor.execute(new GetUserTask(MenuActivity.this),
                        Fanpple.getMe().userId);
                vpMenu.setCurrentItem(MenuPagerAdapter.MENU_BASIC_LIST);
            }
        });

        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                ibLFunction.setSelected(false);
            }
        });
        
		// The first menu screen creates the shared adapters; each later one rebinds the existing
		// adapters to itself and its mode.
		if (Fanpple.lvMenuBasicAdapter == null) {
			Fanpple.lvMenuPagerAdapter = new MenuPagerAdapter(this);
			Fanpple.lvMenuBasicAdapter = new MenuBasicAdapter(this, thisMode);
			Fanpple.lvMenuAlertAdapter = new MenuAlertAdapter(this);
		} else {
			Fanpple.lvMenuPagerAdapter.changeContext(this);
			Fanpple.lvMenuBasicAdapter.changeContext(this, thisMode);
			Fanpple.lvMenuAlertAdapter.changeContext(this);
		}

        // The pager is found after setBehindContentView inflates the menu layout. The first page
        // is selected without animation.
        vpMenu = (ViewPager) findViewById(R.id.vpMenu);
        vpMenu.setAdapter(Fanpple.lvMenuPagerAdapter);
        vpMenu.setCurrentItem(MenuPagerAdapter.MENU_BASIC_LIST, false);
    }

    /**
     * Back with the menu open closes the menu; the activity finishes only when the menu is already
     * closed.
     */
    @Override
    public void finish() {
        if (slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        else
            super.finish();
    }

    /**
     * Every launch goes through REQUEST_CODE so onActivityResult runs on return to rebind the
     * menu adapters and close the menu.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Rebinds the shared adapters to this activity, which may have been replaced while another
     * screen used them, and hides the menu without animation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
        Fanpple.lvMenuPagerAdapter.changeContext(this);
        Fanpple.lvMenuBasicAdapter.changeContext(this, thisMode);
        Fanpple.lvMenuAlertAdapter.changeContext(this);
        slidingMenu.showContent(false);
    	} catch (NullPointerException e) {
    		
    	}

        if (requestCode != REQUEST_CODE)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the handler created in initialize, so this is valid only after initialize has run;
     * after the delay the menu closes without animation.
     */
    private void closeMenuForDelayed(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	slidingMenu.showContent(false);
            }
        }, delayMillis);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Fanpple", "onMenuItemClick: " + position);
        // Header rows in the basic list do nothing. For other rows, clickItem reports the kind of
        // click. CLICK_BASIC closes the menu at once. CLICK_START_ACTIVITY closes it after
        // basicDelayMillis (1000 ms). All of them set the slide-in transition.
        switch (vpMenu.getCurrentItem()) {
            case MenuPagerAdapter.MENU_BASIC_LIST:
            	if (Fanpple.lvMenuBasicAdapter.getItemViewType(position) != BaseMenuAdapter.TYPE_HEADER) {
	                switch (Fanpple.lvMenuBasicAdapter.clickItem(position)) {
	                case BaseMenuAdapter.CLICK_BASIC:
	                    slidingMenu.showContent();
	                    overridePendingTransition(R.anim.slide_in_right, R.anim.nochange);
	                    break;
	                case BaseMenuAdapter.CLICK_START_ACTIVITY:
	                    closeMenuForDelayed(basicDelayMillis);
	                    overridePendingTransition(R.anim.slide_in_right, R.anim.nochange);
	                    break;
	                default:
	                    overridePendingTransition(R.anim.slide_in_right, R.anim.nochange);
	                    break;
	                }
            	}
                break;
            case MenuPagerAdapter.MENU_ALERT_LIST:
            	// Progress rows in the alert list are not passed to clickItem.
            	if (Fanpple.lvMenuAlertAdapter.getItemViewType(position) != BaseMenuAdapter.TYPE_PROGRESS) {
            		Fanpple.lvMenuAlertAdapter.clickItem(position);
            	}
            default:
                overridePendingTransition(R.anim.slide_in_right, R.anim.nochange);
                break;
        }
    }
}
