package com.caltelor.engine.adapter.menu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.activity.main.message.MessageDetailActivity;
import com.caltelor.engine.api.object.Alarm;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.AsyncTaskExecutor;
import com.caltelor.engine.task.GetAlarmsTask;

import java.util.ArrayList;

/**
 * Alert list of the second menu page. It has no header; entries are Alarm objects, and a progress
 * row is appended while a fetch runs.
 */
public class MenuAlertAdapter extends BaseMenuAdapter{
	
	/**
	 * Placeholder tokens taken from string resources and replaced in alert templates. They are
	 * static and reassigned each time an adapter is built.
	 */
	public static String TAG_USER;
	public static String TAG_STAR;
	public static String TAG_TARGET;
	public static String TAG_COUNT;
	
	/**
	 * Values of Alarm.typeCd after parsing, in the order of the type code comments.
	 */
	public static final int ALARM_TYPE_MESSAGE = 0;
	public static final int ALARM_TYPE_COMMENT = 1;
	public static final int ALARM_TYPE_GONGGAM = 2;
	public static final int ALARM_TYPE_STAR_POST = 3;
	public static final int ALARM_TYPE_STAR_COMMENT = 4;
	public static final int ALARM_TYPE_STAR_GONGGAM = 5;
	public static final int ALARM_TYPE_FANPPLING = 6;
	
	
	public MenuAlertAdapter(MenuActivity c){
		super(c, null, false);
		context = c;
		list = new ArrayList();
		this.TAG_USER = c.getString(R.string.alert_tag_user);
		this.TAG_STAR = c.getString(R.string.alert_tag_star);
		this.TAG_TARGET = c.getString(R.string.alert_tag_target_user);
		this.TAG_COUNT = c.getString(R.string.alert_tag_count);
	}
	@Override	
    public void changeContext(MenuActivity c){
		context = c;
    }
	@Override
	public Object getItem(int pos) {
		synchronized(this){
			return list.get(pos);
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
    public int getViewTypeCount() {
        return BaseMenuAdapter.TYPE_SIZE;
    }
	
	@Override
    public int getItemViewType(int position) {
		synchronized(this){
			// Every row but the loading row is an alert.
			if(isLoadingContent(position)) return BaseMenuAdapter.TYPE_PROGRESS;
			else return BaseMenuAdapter.TYPE_CONTENT_STAR;
		}
    }
	
	/**
	 * Binds an alert row, reusing the holder stored as the view tag.
	 */
	protected View getViewAlert(int position, View convertView, ViewGroup parent){
		MenuAlarmItemHolder mah;
		
        if(convertView == null) {
        	convertView = li.inflate(R.layout.menu_item_alert, null);
        	mah = new MenuAlarmItemHolder(context, convertView);
        	convertView.setTag(mah);
        }else{
        	mah = (MenuAlarmItemHolder)convertView.getTag();
        }
        mah.update((Alarm)getItem(position));


        return convertView;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        switch(getItemViewType(position)){
	        case BaseMenuAdapter.TYPE_PROGRESS:
	        	v = getViewLoader(position, convertView, parent);
	        	break;
	        case BaseMenuAdapter.TYPE_CONTENT_STAR:
        	default:
	        	v = getViewAlert(position, convertView, parent);
	        	break;
        }
        return v;
    }

	@Override
	public int clickItem(int position) {
		// Every known type reports CLICK_START_ACTIVITY, including messages, which open through
		// MessageDetailActivity rather than the intent below. Only unknown types report
		// CLICK_NO_PROCESS.
		int ret = BaseMenuAdapter.CLICK_START_ACTIVITY;
		Intent intent = null;
    	Alarm alarm = (Alarm)getItem(position);
    	// Marked read before navigating so the new mark is gone on the next redraw.
    	alarm.isRead = true;
    	notifyDataSetChanged();
    	
    	switch(Integer.parseInt(alarm.typeCd)){
    	/*
			NEW-MESSAGE 
			NEW-COMMENT
			NEW-GONGGAM
			NEW-STAR-POST
			NEW-STAR-COMMENT
			NEW-STAR-GONGGAM
			NEW-FANPPLING
			*/
    	case ALARM_TYPE_MESSAGE:
    		MessageDetailActivity.startActivity(context, alarm.userId, alarm.nickNm);
    		break;
		case ALARM_TYPE_COMMENT:
		case ALARM_TYPE_GONGGAM:
		case ALARM_TYPE_STAR_POST:
		case ALARM_TYPE_STAR_COMMENT:
		case ALARM_TYPE_STAR_GONGGAM:
			// Only the content id is filled; CommentsActivity receives a partial Content.
			Content content = new Content();
			content.rcontentId = alarm.contentId;
			intent = new Intent(context, CommentsActivity.class);
			intent.putExtra("MODE_DETAIL", CommentsActivity.MODE_DETAIL_NORMAL);
			intent.putExtra(Content.class.getSimpleName(), content);
			break;
		case ALARM_TYPE_FANPPLING:
			User user = new User();
			user.userId = alarm.userId;
			user.nickNm = alarm.nickNm;
			intent = new Intent(context, ProfileActivity.class);
			intent.putExtra(User.class.getSimpleName(), user);
			break;
		default:
			ret = BaseMenuAdapter.CLICK_NO_PROCESS;
			intent = null;
    	}
    	if(intent != null){
    		context.startActivityForResult(intent, 0);
    		context.overridePendingTransition(0, 0);
		}
    	return ret;
	}
    

	public void update(){
    	synchronized(this){
    		// Keeps the current list while loading, or when it has entries and no unread alarms
    		// are counted. Otherwise it clears the list and fetches from offset 0, since
    		// list.size() is 0 after clear.
    		if(isLoading || (list.size() != 0 && Fanpple.lvMenuBasicAdapter.userMenuAdapter.alarmCount <= 0)){
    			notifyDataSetChanged();	
    		}else{
    			list.clear();
        		isLoading = true;
        		// Invalidated rather than changed, because the old rows are gone.
        		notifyDataSetInvalidated();
    			AsyncTaskExecutor.execute(
    				    new GetAlarmsTask(this), 
    				    Fanpple.getMe().userId,
    				    list.size());
    		}
    	}
    }
    public void addAllItem(ArrayList<Alarm> items){
    	synchronized(this){
    		// The first alarmCount items are marked unread and the rest read. Example: a count of
    		// 2 with 5 items leaves the first two unread. The shared counter is reset to 0, so the
    		// next update keeps this list.
    		int _alarmCount = Fanpple.lvMenuBasicAdapter.userMenuAdapter.alarmCount;
    		Fanpple.lvMenuBasicAdapter.userMenuAdapter.alarmCount = 0;
    		
    		for(Alarm item : items){
    			if(_alarmCount > 0){
    				_alarmCount -= 1;
    				item.isRead = false;
    			}else{
    				item.isRead = true;
    			}
    			list.add(item);
    		}
    		isLoading = false;
    		notifyDataSetChanged();	
    	}
    }
    /**
     * Only sets flags and sends no notification, so visible rows change on the next redraw.
     */
    public void readAll(){
    	synchronized(this){
    		for(Object obj : list){
    			Alarm alarm = (Alarm)obj;
    			alarm.isRead = true;
    		}
    	}
    }
}
