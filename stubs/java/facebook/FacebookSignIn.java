package facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.caltelor.android_library.listener.GetFacebookTokenListener;

/**
 * Stand-in for Facebook sign-in. requestToken hands the listener the token "fbtoken:" + the name of
 * the account it stands for: the device's first account of any type (from AccountManager), or
 * "facebook-user" when the device has none.
 */
public final class FacebookSignIn {

	public static void requestToken(Activity activity, GetFacebookTokenListener listener) {
		Account[] accounts = AccountManager.get(activity).getAccounts();
		listener.onGetFacebookTokenSuccess("fbtoken:" + (accounts.length > 0 ? accounts[0].name : "facebook-user"));
	}
}
