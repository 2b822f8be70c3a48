/*
 * Checks three app-wide helpers of Fanpple under Robolectric. The first test scales a post image
 * to the screen width. The second turns a photo by a given angle. The third shows that onCreate
 * restores the saved session after the HTTP manager has been replaced.
 */
package com.caltelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.HttpManager;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app-wide rules of Fanpple: image sizes, photo rotation and the saved session. */
public class FanppleTest extends AppTestCase {

	@Test
	public void imagesFillTheDisplayWidthAndKeepTheirShape() {
		((Fanpple) RuntimeEnvironment.getApplication()).setInfoByFirstActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// The sizes are strings, as a server page gives them. 4000 x 3000 is 4:3, so the expected
		// height is width * 3 / 4. For example, a width of 480 gives 360, and integer division
		// drops any fraction.
		Content content = new Content();
		content.imgWidth = "4000";
		content.imgHeight = "3000";
		int width = Fanpple.widthPixels;
		assertArrayEquals(new int[] {width, width * 3 / 4}, Fanpple.getImageDisplaySize(content));
	}

	@Test
	public void rotateTurnsThePhotoAfterShrinkingItsLongSideToTheMaximum() {
		Bitmap photo = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
		// A zero angle must hand back the same Bitmap instance, not a copy.
		assertSame(photo, Fanpple.rotate(photo, 0));
		// The 2048 x 1024 photo is expected to shrink to 1024 x 512, so its long side becomes
		// 1024, and then to turn to 512 wide and 1024 tall.
		Bitmap turned = Fanpple.rotate(photo, 90);
		assertEquals(512, turned.getWidth());
		assertEquals(1024, turned.getHeight());
	}

	@Test
	public void theSavedSessionSurvivesARestart() {
		User me = signUp("cookie");
		// A fresh HttpManager carries no session, so setUser fails. Once onCreate has run again,
		// the saved cookie makes setUser succeed, and the new profile text reaches the server
		// under the same user.
		Fanpple.http = new HttpManager();
		assertFalse(Api.instance().setUser("lost"));
		((Fanpple) RuntimeEnvironment.getApplication()).onCreate();
		assertTrue(Api.instance().setUser("kept"));
		assertEquals("kept", Api.instance().getUser(me.userId).profileNm);
	}
}
