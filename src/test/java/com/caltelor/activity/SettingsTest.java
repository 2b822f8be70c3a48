/*
 * Tests the Settings screen after a fresh sign-up. It covers log out clearing the stored session,
 * leaving the app with two back presses, linking and unlinking Facebook and Twitter, changing the
 * password, the notice and help pages, and the mail and version rows. Server state is read back
 * through Api.instance() to confirm each action reached it.
 */
package com.caltelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.activity.main.SettingActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Settings screen, log out, and leaving the app. */
public class SettingsTest extends AppTestCase {

	/**
	 * This is the user signed up by settings(), kept for the server-side checks.
	 */
	private User me;

	private SettingActivity settings(String name) {
		me = signUp(name);
		return start(SettingActivity.class);
	}

	@Test
	public void logOut() {
		SettingActivity s = settings("logout");
		Fanpple.msp.put(s, Fanpple.msp.KEY_AUTOLOGIN, true); // as a sign-in leaves it
		click(s.findViewById(R.id.tvLogout));
		confirm();
		// After confirming, the screen must open SignupActivity and finish. Auto-login must be
		// off, and both the cookie and the saved user must be removed from the preferences.
		started(s, SignupActivity.class);
		assertTrue(s.isFinishing());
		assertFalse(Fanpple.msp.getValue(s, Fanpple.msp.KEY_AUTOLOGIN, false));
		assertEquals(null, Fanpple.pref.getString("cookie", null));
		assertEquals(null, Fanpple.pref.getString("me", null));
	}

	@Test
	public void backTwiceWithinOneAndAHalfSecondsLeaves() throws Exception {
		signUp("back"); // no screen is left over from other tests: this is the only one
		FeedRankActivity last = start(FeedRankActivity.class);
		// Back on SDK 35 asks the system, which answers with finish(); Robolectric has no such answer, so finish() is called
		last.finish();
		// Letting 1.6 s pass puts the next press outside the 1.5 s window. That press only arms
		// the exit, so the screen stays, and the third press falls inside the window and finishes
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		last.finish();
		assertFalse(last.isFinishing());
		last.finish();
		assertTrue(last.isFinishing());
	}

	/** Links through the web page (driven as the real page would go), then unlinks with a second tap. */
	private void linkAndUnlink(SettingActivity s, int row, int box, String sns, String linked, String unlinked) throws Exception {
		// The first tap on the row starts the link flow. On success a toast appears, the server's
		// flag for that network reads "Y", and the checkbox is ticked.
		click(s.findViewById(row));
		link(s);
		assertEquals(linked, ShadowToast.getTextOfLatestToast());
		assertEquals("Y", sns.equals("facebook") ? Api.instance().getUser(me.userId).facebookIF : Api.instance().getUser(me.userId).twitterIF);
		CheckBox cb = s.findViewById(box);
		assertTrue(cb.isChecked());

		// A second tap on the same row unlinks. The result arrives later, so the test waits for
		// the checkbox to clear before checking the toast and the "N" flag.
		click(s.findViewById(row));
		await(() -> !cb.isChecked());
		assertEquals(unlinked, ShadowToast.getTextOfLatestToast());
		User now = Api.instance().getUser(me.userId);
		assertEquals("N", sns.equals("facebook") ? now.facebookIF : now.twitterIF);
	}

	@Test
	public void linkAndUnlinkFacebookAndTwitter() throws Exception {
		SettingActivity s = settings("sns");
		linkAndUnlink(s, R.id.tvFacebook, R.id.cbFacebook, "facebook", s.getString(R.string.setting_category_sns_facebook_success),
				s.getString(R.string.setting_category_sns_facebook_delete_success));
		linkAndUnlink(s, R.id.tvTwitter, R.id.cbTwitter, "twitter", s.getString(R.string.setting_category_sns_twitter_success),
				s.getString(R.string.setting_category_sns_twitter_delete_success));
	}

	@Test
	public void changePasswordOfAtLeastFourCharacters() {
		SettingActivity s = settings("pw");
		// " abc " is five characters long but only three without its spaces. It is expected to be
		// refused, so the spaces do not count toward the minimum of four.
		enter(s.findViewById(R.id.tvPassword), " abc ");
		assertEquals(s.getString(R.string.setting_category_account_changePassword_error_minsize), ShadowToast.getTextOfLatestToast());

		enter(s.findViewById(R.id.tvPassword), "newpass");
		awaitToast(s, R.string.setting_category_account_changePassword_success);
		// Only the new password must log in afterwards, so the old one has to stop working.
		assertTrue(Api.instance().login(me.userId, "newpass"));
		assertFalse(Api.instance().login(me.userId, PASSWORD));
	}

	@Test
	public void noticeAndHelpPages() {
		SettingActivity s = settings("web");
		// The notice row opens a web screen, and the URL its WebView loaded is checked.
		click(s.findViewById(R.id.tvNotice));
		Activity web = next(s);
		WebView wv = webView(web.getWindow().getDecorView());
		assertEquals("http://docs.example/blog", shadowOf(wv).getLastLoadedUrl());
		// The help row is checked only through the "url" extra of the intent it starts.
		click(s.findViewById(R.id.tvHelp));
		assertEquals("http://docs.example/help", shadowOf(s).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void mailToSupportAndVersionLine() {
		SettingActivity s = settings("mail");
		click(s.findViewById(R.id.tvMail));
		// The mail row must start an ACTION_SENDTO intent with a mailto address.
		Intent mail = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@app.example", mail.getDataString());
		assertEquals("Version : 0.5.6 (Build 156)", ((TextView) s.findViewById(R.id.tvVersion)).getText().toString());
	}
}
