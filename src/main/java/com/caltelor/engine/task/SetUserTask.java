/*
 * Updates one profile field, chosen by the constructor. The one-argument form saves a description
 * passed to execute; the two-argument form saves a new nickname. Nickname mode goes through
 * modifyProfile with an empty password and no photo, then reloads the current user. onPostExecute
 * closes the dialog and reports to updateIntroduce or updatenick, depending on mode.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

public class SetUserTask extends BaseAsyncTask {

	
	/**
	 * mode selects both the API call in doInBackground and the callback in onPostExecute.
	 */
	final private int MODE_SET_DESCRIPTION	= 0;
	final private int MODE_SET_NICK			= 1;

	private ProfileActivity activity;
	private ProgressDialog dialog;
	private int mode;
	private String nick;
	
	public SetUserTask(ProfileActivity activity) {
		this.activity = activity;
		mode	= MODE_SET_DESCRIPTION;
	}

	public SetUserTask(ProfileActivity activity, String nick)
	{
		this.activity = activity;
		this.nick = nick;
		mode	= MODE_SET_NICK;
	}
	
	@Override
	protected void onPreExecute() {
		// The same progress text is shown in both modes.
		dialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.profile_introduce_update), true);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		setThreadPriority();
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		Boolean ok	= new Boolean(false);
		
		if( mode == MODE_SET_DESCRIPTION )
		{
			// param[0] is the description text. In nickname mode the execute arguments are read
			// for nothing beyond the copy.
			if (Api.instance().setUser(param[0])) {
				ok	= new Boolean(true);
			}
		}
		else
		{
			if (Api.instance().modifyProfile("", nick, Fanpple.getMe().profileNm, null))
			{
				Fanpple.setMe(Api.instance().getUser(Fanpple.getMe().userId));
				ok	= new Boolean(true);
			}
		}
		
		return ok;
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		Boolean result = (Boolean) resultObj;

		dialog.cancel();	
		
		if( mode == MODE_SET_DESCRIPTION )
		{
			activity.updateIntroduce(result);
		}
		else
		{
			activity.updatenick(result);
		}
	}
	
}
