package com.caltelor.engine.adapter.menu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.object.Alarm;
import com.caltelor.engine.api.object.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Views of one alert row, reused across recycled rows; update rebinds all of them.
 */
public class MenuAlarmItemHolder{
	private MenuActivity context;
	
	public View vgItem;
	public ImageView ivPhoto;
	public ImageView ivNew;
	public TextView tvContent;
	public TextView tvTime;
	public MenuAlarmItemHolder(MenuActivity context, View convertView){
		this.context = context;
		
		vgItem = convertView.findViewById(R.id.vgItem);
		ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
		ivNew = (ImageView)convertView.findViewById(R.id.ivNew);
		tvContent = (TextView)convertView.findViewById(R.id.tvContent);
		tvTime = (TextView)convertView.findViewById(R.id.tvTime);
	}
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The user is read back from tvContent's tag; nothing happens when it is null.
			User user = (User)tvContent.getTag();
			if (user != null ) {
				Intent intent = null;
				switch(v.getId()){
					case R.id.ivPhoto:
							intent = new Intent(context, ProfileActivity.class);	
						break;
				}
				intent.putExtra(User.class.getSimpleName(), user);
				context.startActivityForResult(intent, 1);
				context.overridePendingTransition(R.anim.slide_in_right, R.anim.nochange);
			}
			
		}
	};
	public void update(Alarm alarm){
		// typeCd holds a decimal number matching MenuAlertAdapter.ALARM_TYPE_*; a non-numeric
		// value throws NumberFormatException.
		int type = Integer.parseInt(alarm.typeCd);
		String msg = "";
		/*	Type Code
			NEW-MESSAGE, NEW-COMMENT, NEW-GONGGAM, NEW-STAR-POST, NEW-STAR-COMMENT, NEW-STAR-GONGGAM, NEW-FANPPLING
		*/
		switch(type){
			// Each type fills a different placeholder from a different field. The star comment and
			// star gonggam types show the star's photo, the others the sender's photo. An unknown
			// type leaves msg empty and the photo unchanged.
			case MenuAlertAdapter.ALARM_TYPE_MESSAGE:
				msg = context.getString(R.string.alert_new_message);
				msg = msg.replace(MenuAlertAdapter.TAG_TARGET, alarm.nickNm);
				ImageLoader.getInstance().displayImage(alarm.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_COMMENT:
				msg = context.getString(R.string.alert_new_comment);
				msg = msg.replace(MenuAlertAdapter.TAG_COUNT, alarm.repliesCnt);
				ImageLoader.getInstance().displayImage(alarm.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_GONGGAM:
				msg = context.getString(R.string.alert_new_gonggam);
				msg = msg.replace(MenuAlertAdapter.TAG_COUNT, alarm.likesCnt);
				ImageLoader.getInstance().displayImage(alarm.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_STAR_POST:
				msg = context.getString(R.string.alert_new_star_post);
				msg = msg.replace(MenuAlertAdapter.TAG_STAR, alarm.nickNm);
				ImageLoader.getInstance().displayImage(alarm.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_STAR_COMMENT:
				msg = context.getString(R.string.alert_new_star_comment);
				msg = msg.replace(MenuAlertAdapter.TAG_TARGET, alarm.nickNm);
				ImageLoader.getInstance().displayImage(alarm.starPhotoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_STAR_GONGGAM:
				msg = context.getString(R.string.alert_new_star_gonggam);
				msg = msg.replace(MenuAlertAdapter.TAG_TARGET, alarm.nickNm);
				ImageLoader.getInstance().displayImage(alarm.starPhotoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
			case MenuAlertAdapter.ALARM_TYPE_FANPPLING:
				msg = context.getString(R.string.alert_new_fanppling);
				msg = msg.replace(MenuAlertAdapter.TAG_TARGET, alarm.nickNm);
				ImageLoader.getInstance().displayImage(alarm.photoUrl, ivPhoto, Fanpple.cacheManager.roundoptions);
				break;
		}

		// These placeholders are filled after the switch for every type, so any template may use
		// TAG_STAR or TAG_USER.
		msg = msg.replace(MenuAlertAdapter.TAG_STAR, alarm.starNickNm);
		msg = msg.replace(MenuAlertAdapter.TAG_USER, Fanpple.getMe().nickNm);
		
		tvContent.setText(msg);
		tvTime.setText(alarm.dispDate);
		
		// isRead is set by MenuAlertAdapter, from the unread count or a click.
		if(alarm.isRead){
			ivNew.setVisibility(View.GONE);
		}else{
			ivNew.setVisibility(View.VISIBLE);
		}
	}
}
