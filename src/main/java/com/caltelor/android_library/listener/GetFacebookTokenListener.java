/*
 * Callbacks for a Facebook token request's success, or its failure with or without an exception.
 */
package com.caltelor.android_library.listener;

public interface GetFacebookTokenListener {
	public void onGetFacebookTokenSuccess(String fb_token);
	public void onGetFacebookTokenFailed();
	public void onGetFacebookTokenFailed(Exception e);

}
