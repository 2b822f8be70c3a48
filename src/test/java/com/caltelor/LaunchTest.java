/*
 * Starts the app the way the launcher does. It resolves the MAIN/LAUNCHER intent for the app's
 * package through the package manager and starts whatever activity the manifest names. One test
 * checks that a fresh install stays on a filled-in first screen. The other checks that saved
 * auto-login preferences move on to the ranking feed by themselves.
 */
package com.caltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher activity, with the Application class. */
public class LaunchTest extends AppTestCase {

	/**
	 * The activity class is looked up from the resolved ResolveInfo rather than named in the test,
	 * so a change in the manifest's launcher entry is followed here.
	 */
	private Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Fanpple.context.getPackageName());
		ResolveInfo info = Fanpple.context.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
	}

	@Test
	public void firstScreenIsTheSignInForm() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Fanpple);
		Activity first = launch();
		String shown = texts(first);
		// The printed class name and screen text help to see which screen came up when the
		// assertion fails.
		System.out.println("First screen: " + first.getClass().getName() + "\n" + shown);
		assertTrue(shown, shown.length() > 0);
		// No activity has been started, so without saved credentials the launcher screen stays
		// where it is.
		assertEquals(null, shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void savedSignInSignsInByItselfAndLandsOnTheRankingFeed() throws Exception {
		User me = signUp("auto");
		// These four preferences make the launcher sign in by e-mail ("e") with the stored id and
		// password.
		Fanpple.msp.put(Fanpple.context, "autoLogin", true);
		Fanpple.msp.put(Fanpple.context, "type_sign", "e");
		Fanpple.msp.put(Fanpple.context, "email", me.userId);
		Fanpple.msp.put(Fanpple.context, "passwd", PASSWORD);
		Activity first = launch();
		// The launcher must have started FeedRankActivity and finished itself. The feed is then
		// started from that same intent so its content can be checked.
		Intent intent = started(first, FeedRankActivity.class);
		assertTrue(first.isFinishing());
		Activity feed = start(FeedRankActivity.class, intent);
		await(() -> texts(feed).contains("Recording the new album today!"));
	}
}
