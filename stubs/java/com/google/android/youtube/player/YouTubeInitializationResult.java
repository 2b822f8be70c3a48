package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, the reason passed to
 * onInitializationFailure. The stand-in player never fails, so it names no reason.
 */
public enum YouTubeInitializationResult {
}
