/*
 * Creates a post with an optional photo while a progress dialog is shown, then chooses what to do
 * from the return codes in the CreateContentObject. The photo is either decoded from a file path
 * and turned upright using its EXIF orientation, or taken as a Bitmap already decoded. Return code
 * "200" finishes the activity with result 1 unless Twitter or Facebook answered "401". In that
 * case the user is asked to reconnect and the screen stays open. Code "201" shows a separate
 * notice and also finishes; any other outcome shows an error toast.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.CreateContentObject;

import java.util.Arrays;

public class CreatePost extends BaseAsyncTask {
	
	private ProgressDialog dialog;
	private PostActivity activity;
	private Bitmap photo;
	
	public CreatePost(PostActivity activity, String photoPath) {
		this.activity = activity;
		// With a null path, photo stays null and the post is sent without an image.
		if(photoPath != null) {
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at full size with default options; decodeFile returns null when the file
			// cannot be decoded.
			photo = BitmapFactory.decodeFile(photoPath, options);
			try {
				ExifInterface exif = new ExifInterface(photoPath);
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// The EXIF tag defaults to ORIENTATION_NORMAL when it is absent, and that value is
				// mapped to a rotation in degrees.
				int exifDegree = Fanpple.exifOrientationToDegrees(exifOrientation);
				photo = Fanpple.rotate(photo, exifDegree);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public CreatePost(PostActivity activity, Bitmap photo) {
		this.activity = activity;
		this.photo = photo;
		
	}
	
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(activity, "",activity.getResources().getString(R.string.post_ing), true);
	}
	
	@Override
	protected CreateContentObject doInBackground(Object... o) {
		setThreadPriority();
		// Expects five String arguments: the first two go to createPost unchanged, and the last
		// three are parsed as booleans.
		String[] params = Arrays.copyOf(o, o.length, String[].class);
		
		Log.i("0000",params[0]);
		Log.i("0000",params[1]);
		Log.i("0000",params[2]);
		Log.i("0000",params[3]);
		Log.i("0000",params[4]);
		
		// Boolean.parseBoolean gives true only for "true" in any letter case; for example "yes" or
		// "1" becomes false.
		return Api.instance().createPost(params[0], params[1], Boolean.parseBoolean(params[2]), Boolean.parseBoolean(params[3]), Boolean.parseBoolean(params[4]), photo);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		CreateContentObject object = (CreateContentObject) result;
		// A null result or any fpRetCode other than "200" counts as not created; "201" is then
		// split out before the generic error.
		if (object == null || object.fpRetCode.compareTo("200") != 0) {
			if (object != null && object.fpRetCode.compareTo("201") == 0) {
				Toast.makeText(activity, activity.getString(R.string.post_manager), Toast.LENGTH_SHORT).show();
				activity.setResult(1);
				activity.finish();
			} else {
				Toast.makeText(activity, activity.getString(R.string.post_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			boolean success = true;
			
			// Both social checks run independently, so a single post can show both reconnect
			// prompts.
			if (object.twRetCode != null && object.twRetCode.compareTo("401") == 0) {
				Toast.makeText(activity, activity.getString(R.string.post_twitter_error), Toast.LENGTH_SHORT).show();
				activity.plzTwitter();
				success = false;
			}
			
			if (object.fbRetCode != null && object.fbRetCode.compareTo("401") == 0) {
				Toast.makeText(activity, activity.getString(R.string.post_facebook_error), Toast.LENGTH_SHORT).show();
				activity.plzFacebook();
				success = false;
			}
			
			if (success) {
				// The bitmap is recycled only on full success; on any other path it stays usable
				// for a retry.
				if(photo != null) {
					photo.recycle();
					photo = null;
				}
				activity.setResult(1);
				activity.finish();
			}
			
		}
		// Reached on every path, so the dialog is closed whether or not the activity finishes.
		dialog.cancel();
	}
	
}
