/*
 * Drives the sign-in screens as a user would. On SignupActivity, e-mail sign-up must refuse a bad
 * address and an empty password before creating the account. Facebook and Google sign in with an
 * account placed in Robolectric's AccountManager. On LoginActivity a wrong password is refused,
 * and a second start signs in by itself. Every success must reach FeedRankActivity and leave
 * Fanpple.getMe() set to the new user.
 */
package com.caltelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.LoginActivity;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in / up by e-mail, Facebook and Google on SignupActivity, and log in on LoginActivity. */
public class SignInTest extends AppTestCase {

	/** Waits until the screen has gone on to the ranking feed, and returns the one signed in. */
	private static User landsOnFeed(Activity a) {
		started(a, FeedRankActivity.class);
		assertTrue(a.isFinishing());
		return Fanpple.getMe();
	}

	/**
	 * Registers a device account of the given type and returns its unique name. substring(4) drops
	 * the first four characters of the type, so "com.google" gives a name that starts with
	 * "google", followed by System.nanoTime() to keep it apart from other tests' accounts.
	 */
	private static String addAccount(String type) {
		String name = type.substring(4) + System.nanoTime() + "@mail.example";
		shadowOf(AccountManager.get(Fanpple.context)).addAccount(new Account(name, type));
		return name;
	}

	@Test
	public void emailSignUpRefusesMistakesThenCreatesTheAccount() {
		SignupActivity a = start(SignupActivity.class);
		type(a, R.id.etEmail, "not-an-email");
		type(a, R.id.etPassword, PASSWORD);
		click(a.findViewById(R.id.btnSignIn));
		// The address is checked before the password, so "not-an-email" with a valid password
		// gives the invalid e-mail toast.
		assertEquals(a.getString(R.string.signin_invalid_email), ShadowToast.getTextOfLatestToast());
		String email = "new" + System.nanoTime() + "@mail.example";
		type(a, R.id.etEmail, email);
		type(a, R.id.etPassword, "");
		click(a.findViewById(R.id.btnSignIn));
		assertEquals(a.getString(R.string.signin_empty_password), ShadowToast.getTextOfLatestToast());
		// Neither mistake may open a dialog or start another screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).peekNextStartedActivity());

		type(a, R.id.etPassword, PASSWORD);
		click(a.findViewById(R.id.btnSignIn));
		// With both fields valid, the account is created. The screen moves to the feed, the e-mail
		// is stored in the preferences, and the server accepts the password.
		assertEquals(email, landsOnFeed(a).userId);
		assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(email, Fanpple.msp.getValue(a, Fanpple.msp.KEY_EMAIL, ""));
		assertTrue(Api.instance().login(email, PASSWORD));
	}

	@Test
	public void facebookSignIn() {
		String name = addAccount("com.facebook.auth.login");
		SignupActivity a = start(SignupActivity.class);
		click(a.findViewById(R.id.btnFacebook));
		assertEquals(name, landsOnFeed(a).userId);
		// A Facebook sign-in is stored with the sign-in type "f".
		assertEquals("f", Fanpple.msp.getValue(a, Fanpple.msp.KEY_TYPE_SIGNIN, ""));
		assertEquals(name, Api.instance().getUser(name).userId);
	}

	@Test
	public void googleSignInNeedsAnAccountOnTheDevice() {
		SignupActivity a = start(SignupActivity.class);
		click(a.findViewById(R.id.btnGoogle));
		// With no Google account on the device, the button only shows a toast and goes nowhere.
		assertEquals("noAccountInfo", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).peekNextStartedActivity());

		String name = addAccount("com.google");
		click(a.findViewById(R.id.btnGoogle));
		assertEquals(name, landsOnFeed(a).userId);
		// After Google sign-in, the stored token starts with "gtoken:", the account name and a
		// colon.
		assertTrue(Fanpple.msp.getValue(a, Fanpple.msp.KEY_TOKEN, "").startsWith("gtoken:" + name + ":"));
		assertEquals(name, Api.instance().getUser(name).userId);
	}

	@Test
	public void loginActivityTypedThenAutomatic() {
		User me = signUp("login");
		// The current user is cleared, so LoginActivity has to sign in itself. It is started with
		// an ACTION_SEND intent carrying text.
		Fanpple.setMe(null);
		LoginActivity a = start(LoginActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hi")
				.setClass(Fanpple.context, LoginActivity.class));
		type(a, R.id.etEmail, me.userId);
		type(a, R.id.etPassword, "wrong");
		// The login button must be clickable once both fields hold text, even with a wrong
		// password.
		assertTrue(a.findViewById(R.id.btnLogin).isClickable());
		click(a.findViewById(R.id.btnLogin));
		awaitToast(a, R.string.login_error);
		assertNull(shadowOf(a).peekNextStartedActivity());

		type(a, R.id.etPassword, PASSWORD);
		click(a.findViewById(R.id.btnLogin));
		assertEquals(me.userId, landsOnFeed(a).userId);

		Fanpple.setMe(null);
		// A second start without typing must still sign in and land on the feed, using what the
		// successful typed login saved.
		LoginActivity again = start(LoginActivity.class);
		assertEquals(me.userId, landsOnFeed(again).userId);
	}
}
