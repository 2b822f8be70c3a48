package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' GoogleAuthException: GoogleAuthUtil.getToken throws it when
 * no token can be given for the account.
 */
public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
