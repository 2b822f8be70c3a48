package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer: the player handed to
 * OnInitializedListener once a YouTubePlayerView is initialized. No video is played; see
 * YouTubePlayerView.
 */
public interface YouTubePlayer {

	public void loadVideo(String videoId);

	/** What was initialized: the YouTubePlayerView. */
	public interface Provider {
	}

	public interface OnInitializedListener {
		public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		public void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
