/*
 * Publishes a fixed preset message with the caller's first execute argument appended. It passes
 * the same createPost flags as the event post, then opens the feed ranking screen and finishes the
 * posting activity. No dialog is shown, and the result is not checked.
 */
package com.caltelor.engine.task;

import android.content.Intent;
import android.graphics.Bitmap;

import com.caltelor.activity.main.SunfullPostActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.CreateContentObject;

import java.util.Arrays;

public class SunfullPostTask extends BaseAsyncTask {

	private Bitmap photo;
	private SunfullPostActivity activity;
	
	public SunfullPostTask(SunfullPostActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
    protected void onPreExecute() {

    }
	
	@Override
	protected CreateContentObject doInBackground(Object... params) {
		setThreadPriority();
		
		String[] param = Arrays.copyOf(params, params.length, String[].class);
		// The message is a constant text with param[0] appended after its final newline. param[1]
		// is passed to createPost separately.
		String message = "#\uc120\ud50c \uc120\uc5b8\ubb38\n\uc800\ub294 \uc120\ud55c \ub9d0\uacfc \uc120\ud55c \uae00\uacfc \uc120\ud55c \ud589\ub3d9\uc73c\ub85c \uc544\ub984\ub2f5\uace0 \ud589\ubcf5\ud55c \uc0ac\ud68c\ub97c \uc774\ub8e9\ud558\ub294\ub370 \uc55e\uc7a5 \uc11c \ub098\uac08 \uac83\uc744 \ub2e4\uc9d0 \ud569\ub2c8\ub2e4.\n\uc120\uc5b8\uc790 " + param[0];
		
		return Api.instance().createPost(message, param[1], true, false, false, photo);
		
	}

	@Override
	protected void onPostExecute(Object resultObj) {
		
		// This runs whatever createPost returned, so the app navigates away even when posting does
		// not succeed.
		activity.startActivity( new Intent(activity, FeedRankActivity.class) );
		activity.forceFinish();
		
	}
}
