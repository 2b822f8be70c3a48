/*
 * Callbacks for a Google token request: the token, or failure with or without an exception.
 */
package com.caltelor.android_library.listener;

public interface GetGoogleTokenListener
{
	public void onGetGoogleTokenSuccess(String gg_token);
	public void onGetGoogleTokenFailed();
	public void onGetGoogleTokenFailed(Exception e);
}
