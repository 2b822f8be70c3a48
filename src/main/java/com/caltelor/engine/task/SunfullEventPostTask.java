/*
 * Posts a message with an optional photo, then opens the feed ranking screen and finishes the
 * posting activity. The constructor decodes the image file and rotates it by its EXIF orientation
 * before the task runs. doInBackground sends param[0] as the message and param[1] as the second
 * createPost argument, together with the photo. onPostExecute navigates and closes the dialog
 * whatever the result.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.SunfullEventActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.CreateContentObject;

import java.util.Arrays;

public class SunfullEventPostTask extends BaseAsyncTask {

	private Bitmap photo;
	private SunfullEventActivity activity;	
	private ProgressDialog dialog;
	
	public SunfullEventPostTask(SunfullEventActivity activity, String photo) {
		this.activity = activity;
		// With a null path, photo stays null and the post carries no image.
		if (photo != null) {
			java.lang.System.gc();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			this.photo = BitmapFactory.decodeFile(photo, opt);
			// The orientation tag, defaulting to normal when absent, is turned into degrees, and
			// the bitmap is replaced by its rotated copy. If reading the EXIF data throws, the
			// trace is printed and the unrotated bitmap is kept.
			try {
				ExifInterface exif = new ExifInterface(photo);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);        
				int mDegree = Fanpple.exifOrientationToDegrees(orientation);
				this.photo = Fanpple.rotate(this.photo, mDegree);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, "",
        		activity.getResources().getString(R.string.post_ing), true);
    }	
	@Override
	protected CreateContentObject doInBackground(Object... params) {
		setThreadPriority();
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		String message = param[0];
		return Api.instance().createPost(message, param[1], true, false, false, photo);
	}

	@Override
	protected void onPostExecute(Object resultObj) {	
		// The feed screen is started before forceFinish, so the user ends up there once this
		// activity closes.
		activity.startActivity( new Intent(activity, FeedRankActivity.class) );
		activity.forceFinish();
        dialog.cancel();
        
	}
}
