package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' Plus. Plus.AccountApi.getAccountName gives the name of the
 * device's first Google account (from AccountManager), or null when there is none.
 */
public final class Plus {

	public static final Account AccountApi = new Account();

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			android.accounts.Account[] accounts =
					AccountManager.get(client.getContext()).getAccountsByType("com.google");
			// Picks the first Google account rather than the signed-in one.
			return accounts.length > 0 ? accounts[0].name : null;
		}
	}
}
