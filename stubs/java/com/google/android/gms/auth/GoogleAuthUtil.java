package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleAuthUtil. getToken gives a token for a Google account
 * of this device's AccountManager: "gtoken:" + account name + ":" + the audience named at the end
 * of the scope ("audience:server:client_id:<id>"), so the API server replacement can tell accounts
 * apart. An account the device does not hold gets a GoogleAuthException.
 */
public final class GoogleAuthUtil {

	/**
	 * Builds the token locally and never throws IOException; the real call fetches it over the
	 * network.
	 */
	public static String getToken(Context context, Account account, String scope) throws IOException,
			GoogleAuthException {
		for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
			if (a.name.equals(account.name))
				return "gtoken:" + account.name + ":" + scope.substring(scope.lastIndexOf(':') + 1);
		}
		throw new GoogleAuthException("Unknown account: " + account.name);
	}
}
