/*
 * Callbacks that GetGoogleIdTokenTask uses to deliver a token or its exception.
 */
package com.caltelor.android_library.listener;

public interface GetTokenListener {
	public void onGetTokenSuccess(String token);
	public void onGetTokenFailed();
	public void onGetTokenFailed(Exception e);
}
