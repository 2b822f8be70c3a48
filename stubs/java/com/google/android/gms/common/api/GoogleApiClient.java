package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' GoogleApiClient. It only carries the Context that
 * Plus.AccountApi reads the device's accounts with.
 */
public class GoogleApiClient {

	private final Context context;

	/**
	 * Real clients come from GoogleApiClient.Builder.
	 */
	public GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
