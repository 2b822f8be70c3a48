package com.caltelor.engine.adapter.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.api.object.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Views of the user row in the basic menu.
 */
public class MenuBasicItemHolder {
	private MenuActivity context;
	
	public View vgItem;
	public ImageView ivPhoto;
	public ImageView icPhoto;
	public ImageView ivPhotoFrame;
	public TextView tvContent;
	public TextView tvNewCount;
	
	public MenuBasicItemHolder(MenuActivity context, View convertView){
		this.context = context;
		
		vgItem = convertView.findViewById(R.id.vgItem);
		ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
		icPhoto = (ImageView)convertView.findViewById(R.id.icPhoto);
		ivPhotoFrame = (ImageView)convertView.findViewById(R.id.ivPhotoFrame);
		tvContent = (TextView)convertView.findViewById(R.id.tvContent);
		tvNewCount = (TextView)convertView.findViewById(R.id.tvNewCount);
	}
	public void update(User user){
		// Both visibilities are set every time, because a recycled row may hold either state.
		ivPhoto.setVisibility(ImageView.VISIBLE);
		icPhoto.setVisibility(ImageView.INVISIBLE);
		ImageLoader.getInstance().displayImage(user.photoUrl, ivPhoto, Fanpple.cacheManager.menuoptions);
		// "S" marks a star account
		if("S".equals(user.typeCd)){
			ivPhotoFrame.setImageResource(R.drawable.box_star_profile_pic_b);
		}else{
			ivPhotoFrame.setImageResource(R.drawable.box_profile_pic_b);
		}
		tvContent.setText(user.nickNm);
		// The user is kept as the tag so click handlers can read it back.
		tvContent.setTag(user);
		
		// The new-count badge is always hidden for this row.
		tvNewCount.setVisibility(TextView.GONE);
	}
}
