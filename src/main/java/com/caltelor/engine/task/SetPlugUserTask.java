/*
 * Follows or unfollows another user, choosing the direction from the user's current isFollowee
 * flag, and keeps a follow button in step with the result. On success it restyles the button,
 * moves the current user's followee total by one, updates the flag and shows a toast. On failure
 * it flips the button's selected state back when the button still belongs to this user, then shows
 * an error toast.
 */
package com.caltelor.engine.task;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

public class SetPlugUserTask extends BaseAsyncTask {
	
	private boolean isSet;
	private Context context;
	private User user;
	private ViewGroup btnDoFanppling;
	
	public SetPlugUserTask(Context activity, ViewGroup button, User user) {
		context = activity;
		btnDoFanppling = button;
		this.user = user;
		// The direction is fixed at construction. Any value other than "Y", including null, means
		// follow; "Y" means unfollow.
		isSet = !("Y".equals(user.isFollowee));
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		if (Api.instance().setPlugUser(user.userId, isSet)) {
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean)resultObj;
		
		if (result) {
			updatePluged(isSet);
			if (isSet) {
				// feTotalCount is a decimal string; for example, "7" becomes "8" on follow and "6"
				// on unfollow.
				Fanpple.getMe().feTotalCount = String.valueOf(Integer.parseInt(Fanpple.getMe().feTotalCount)+1);
				user.isFollowee	= "Y";
				Toast.makeText(context, R.string.profile_user_plug, Toast.LENGTH_SHORT).show();
			} else {
				Fanpple.getMe().feTotalCount = String.valueOf(Integer.parseInt(Fanpple.getMe().feTotalCount)-1);
				user.isFollowee	= "N";
				Toast.makeText(context, R.string.profile_user_unplug, Toast.LENGTH_SHORT).show();
			}
		} else {
			// The button's tag holds the User it shows. Comparing ids leaves the button alone if
			// it now shows someone else; otherwise its selected state is toggled.
			if (user.userId.compareTo(((User)btnDoFanppling.getTag()).userId) == 0) {
				btnDoFanppling.setSelected(!btnDoFanppling.isSelected());
			}
			if (isSet) {
				Toast.makeText(context, R.string.profile_user_plug_error, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.profile_user_unplug_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * setPlugUser 성공시 버튼의 UI를 업데이트한다.
	 * @param isPluged
	 */
	public void updatePluged(boolean isPluged) {
		// Child 0 must be an ImageView and child 1 a TextView, or the casts below throw
		// ClassCastException.
		btnDoFanppling.setSelected(isPluged);
		
		if (isPluged) {
			btnDoFanppling.setBackgroundResource(R.drawable.bt_fllowing);
			((TextView) btnDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
			((TextView) btnDoFanppling.getChildAt(1)).setText(context.getString(R.string.do_unfollow));
			((ImageView) btnDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllowing);
		} else {
			btnDoFanppling.setBackgroundResource(R.drawable.bt_fllow);
			((TextView) btnDoFanppling.getChildAt(1)).setTextColor(Color.parseColor("#34B5E5"));
			((TextView) btnDoFanppling.getChildAt(1)).setText(context.getString(R.string.do_follow));
			((ImageView) btnDoFanppling.getChildAt(0)).setImageResource(R.drawable.ico_fllow);
		}
		
	}
}
