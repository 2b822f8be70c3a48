/*
 * Fetches a Google ID token for a server audience off the UI thread and hands it to the launching
 * activity. The constructor reads the server client ID from the app's manifest meta-data.
 * doInBackground picks the account, builds the audience scope and calls GoogleAuthUtil, keeping
 * any failure in a field. onPostExecute then reports success or failure through the activity,
 * which must implement GetTokenListener.
 */
package com.caltelor.android_library.engine.task;

import android.accounts.Account;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.caltelor.android_library.R;
import com.caltelor.android_library.common.util.AndroidUtil;
import com.caltelor.android_library.common.util.Log;
import com.caltelor.android_library.listener.GetTokenListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class GetGoogleIdTokenTask extends AsyncTask
{

	public final static String TAG = "GetGoogleIdTokenTask";
	/**
	 * Serves as the context for the package manager, the auth call and the toast, and as the
	 * GetTokenListener that receives the result.
	 */
	Activity activity;

	String mAccountName;
	String google_server_id;

	GoogleApiClient mGoogleApiClient;

	/**
	 * Set on the background thread only when getToken throws; it stays null when getToken simply
	 * returns null.
	 */
	Exception error;

	public GetGoogleIdTokenTask(Activity activity, GoogleApiClient mGoogleApiClient,
			String AccountName)
	{
		this.activity = activity;
		this.mGoogleApiClient = mGoogleApiClient;
		this.mAccountName = AccountName;

		try
		{
			ApplicationInfo ai =
					activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing or empty "google_server_id" entry makes the constructor throw, so no task
			// is created without one.
			google_server_id = ai.metaData.getString("google_server_id");

			if (google_server_id == null || google_server_id.equals(""))
				throw new NullPointerException("google_server_id must be specified in AndroidManifest.xml");

		}
		catch (PackageManager.NameNotFoundException e)
		{
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionAsString = sw.toString();
			Log.e(TAG, exceptionAsString);

		}
	}

	@Override
	protected String doInBackground(Object... params)
	{

		// A given account name wins; only when none was passed is the name read from the Plus API
		// through the client.
		String accountName = null;
		if (mAccountName == null)
		{
			accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
		}
		else
		{
			accountName = mAccountName;
		}

		android.accounts.Account account = new android.accounts.Account(accountName, "com.google");

		// With google_server_id "abc" the scope is "audience:server:client_id:abc", which requests
		// an ID token for that audience rather than an OAuth access token.
		String scopes = "audience:server:client_id:" + google_server_id; // Not
																			// the app's
																			// client
																			// ID.

		String token = null;
		// On failure the error is kept and null is returned, so onPostExecute tells the listener
		// on the UI thread and also shows the error toast.
		try
		{
			token = GoogleAuthUtil.getToken(activity.getApplicationContext(), account, scopes);
		}
		catch (IOException e)
		{
			error = e;
		}
		catch (GoogleAuthException e)
		{
			error = e;

		}
		return token;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		Log.d(TAG, "GOOGLE ID token: " + result);

		// The cast needs the activity to implement GetTokenListener; otherwise it throws
		// ClassCastException.
		if (result != null)
		{
			((GetTokenListener) activity).onGetTokenSuccess((String) result);
		}
		else
		{
			if (error != null)
				((GetTokenListener) activity).onGetTokenFailed(error);
			Log.e(TAG, "Can not doGet GOOGLE ID token: " + result);
			AndroidUtil.toastMessage(activity,
					activity.getString(R.string.get_google_token_error));
		}
	}
}
