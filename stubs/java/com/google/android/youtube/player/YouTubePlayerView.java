package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. It plays nothing: initialize
 * reports success (posted, like the real asynchronous start) with a player whose loadVideo shows
 * the id of the video it would play as this view's text.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the developer key and never calls onInitializationFailure, unlike the real view.
	 */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		final YouTubePlayer player = new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				setText(videoId);
			}
		};
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}
}
