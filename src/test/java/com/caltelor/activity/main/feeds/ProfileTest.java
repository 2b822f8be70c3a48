/*
 * Checks profile screens against the Api: the user's own profile reached through menu item 0,
 * nickname editing in Settings, a photo change through camera and crop, a star's profile with its
 * video feed and video screen, and the photo gallery. Header views are read through header and the
 * text helper. Each test first sets up state through Api.instance(), then opens the screen and
 * waits for asynchronous loads before asserting.
 */
package com.caltelor.activity.main.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.SettingActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * My profile from the menu (header, feed, photo, description, nickname, and the nickname in Settings), a star's
 * video feed and the photo gallery.
 */
public class ProfileTest extends AppTestCase {

	/**
	 * Menu item 0 of the home screen opens the signed-in user's profile.
	 */
	private ProfileActivity myProfile() {
		FeedRankActivity home = start(FeedRankActivity.class);
		menu(home, 0);
		return (ProfileActivity) next(home);
	}

	/**
	 * Returns the current text of the header view with the given id.
	 */
	static String text(Activity p, int id) {
		return AppTestCase.<TextView>header(p, id).getText().toString();
	}

	@Test
	public void menuOpensMyProfileWithHeaderAndFeedWhereIEditDescriptionAndNickname() {
		// "profile" signs up last, and the header counts below show the Api calls act for it:
		// following 1 after setPlugUser on the fan, followers 0.
		User fan = signUp("follower");
		User me = signUp("profile");
		String post = "My own post " + me.userId;
		Api.instance().setUser("I like stars");
		Api.instance().createPost(post, "MH/" + me.userId, true, false, false, null);
		Api.instance().setPlugUser(fan.userId, true);
		ProfileActivity p = myProfile();
		await(() -> texts(p).contains(post) && text(p, R.id.tvFanppling).equals("1"));
		assertEquals(me.nickNm, text(p, R.id.tvName));
		assertEquals("0", text(p, R.id.tvFanppler));
		assertEquals("0", text(p, R.id.tvJoined));
		assertEquals("I like stars", text(p, R.id.tvDescription));

		// The new description must show on screen and be stored as profileNm.
		enter(header(p, R.id.tvDescription), "Fan of good music");
		awaitToast(p, R.string.profile_introduce_update_success);
		assertEquals("Fan of good music", text(p, R.id.tvDescription));
		assertEquals("Fan of good music", Api.instance().getUser(me.userId).profileNm);

		// Surrounding spaces are trimmed before saving, so "  Renamed  " becomes "Renamed".
		enter(header(p, R.id.tvName), "  Renamed  ");
		await(() -> text(p, R.id.tvName).equals("Renamed"));
		assertEquals("Renamed", Api.instance().getUser(me.userId).nickNm);
	}

	@Test
	public void nicknameInSettingsRefusesAnEmptyOne() {
		User me = signUp("nick");
		SettingActivity s = start(SettingActivity.class);
		// A name made only of spaces counts as empty and gets the minimum-size toast; the valid
		// name after it is the one saved.
		enter(s.findViewById(R.id.tvUser), "   ");
		assertEquals(s.getString(R.string.setting_category_account_changePassword_error_minsize), ShadowToast.getTextOfLatestToast());
		enter(s.findViewById(R.id.tvUser), "Nick Two");
		awaitToast(s, R.string.setting_category_account_changeNickname_success);
		assertEquals("Nick Two", Api.instance().getUser(me.userId).nickNm);
	}

	@Test
	public void myPhotoChangesThroughCameraAndCrop() throws Exception {
		User me = signUp("photo");
		ProfileActivity p = myProfile();
		// Waits for the name to load and for the screen to see it as the user's own profile before
		// tapping the photo.
		await(() -> text(p, R.id.tvName).length() > 0 && p.getIsMe());
		click(header(p, R.id.ivPhoto));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity camera = next(p);
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		// After the capture result, the same activity starts a crop request, which also writes to
		// its EXTRA_OUTPUT file.
		Intent crop = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", true));
		returnResult(camera, p);
		awaitToast(p, R.string.profile_photo_update_success);
		assertNotEquals(me.photoUrl, Api.instance().getUser(me.userId).photoUrl);
		// The cached signed-in user must carry the server's new photoUrl.
		assertEquals(Api.instance().getUser(me.userId).photoUrl, Fanpple.getMe().photoUrl);
	}

	@Test
	public void starProfileTabsAndItsVideoFeedWhoseVideoIPlayAndShare() {
		signUp("video");
		User mina = Api.instance().getUser(MINA);
		ProfileActivity p = start(ProfileActivity.class, new Intent(Fanpple.context, ProfileActivity.class).putExtra(User.class.getSimpleName(), mina));
		ListView feed = list(p, R.id.lvContents);
		// The rank bar turns visible once the star's profile has loaded.
		await(() -> p.findViewById(R.id.vgRankBar).getVisibility() == View.VISIBLE);
		feed.setSelection(feed.getCount() - 1); // the tall header hides the footer that asks for the feed
		await(() -> lists(feed, "Recording the new album today!"));
		click(p.findViewById(R.id.tvRankWeekly));
		feed.setSelection(feed.getCount() - 1);
		await(() -> lists(feed, "Thank you for 100 days together."));
		assertFalse(lists(feed, "Concert tickets booked!")); // older than a week

		click(header(p, R.id.vVideoPage));
		// a pull before the player is ready finds no list to reload yet
		ActivityController<YoutubeActivity> screen = Robolectric.buildActivity(YoutubeActivity.class, shadowOf(p).getNextStartedActivity()).create();
		pull(screen.get().findViewById(R.id.lvContents));
		// The rest of the lifecycle then runs, and the list loads.
		Activity videos = screen.start().resume().visible().get();
		ListView list = list(videos, R.id.lvContents);
		String title = "Mina - Spring Letter (Official MV)";
		await(() -> row(list, R.id.tvTitle, title) != null);
		TextView player = videos.findViewById(R.id.youtube_view);
		click(row(list, R.id.tvTitle, title).findViewById(R.id.tvTitle));
		assertEquals(View.VISIBLE, player.getVisibility());
		// Tapping a row's title plays that video, and the player shows its id.
		assertEquals("mina0000001", player.getText().toString());

		click(row(list, R.id.tvTitle, title).findViewById(R.id.ivShare_video));
		Activity post = next(videos);
		// Sharing fills the post text with a short YouTube link and a newline.
		assertEquals("http://youtu.be/mina0000001\n", ((TextView) post.findViewById(R.id.etContent)).getText().toString());
		click(post.findViewById(R.id.tvRFunction));
		await(post::isFinishing);
		// The shared post comes first on the star's fan page in time order.
		assertEquals("http://youtu.be/mina0000001\n", Api.instance().getFanpageContents(MINA, 0, MenuActivity.MODE_FANPAGE_TIME).get(0).contentNm);
	}

	@Test
	public void galleryShowsThePhotosOfTheProfile() {
		User me = signUp("gallery");
		// A 40x30 bitmap on one's own post gives the gallery exactly one photo.
		Api.instance().createPost("With a photo", "MH/" + me.userId, true, false, false, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		ProfileActivity p = myProfile();
		click(header(p, R.id.btnGellary));
		Activity gallery = next(p);
		GridView grid = gallery.findViewById(R.id.gvImages);
		await(() -> grid.getCount() == 1);
		String cell = (String) grid.getItemAtPosition(0);
		// Cells hold thumbnail URLs; tapping one opens the image screen with "thumb_" removed.
		assertTrue(cell, cell.contains("/thumb_"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(cell.replace("thumb_", ""), shadowOf(gallery).getNextStartedActivity().getStringExtra("imageUri"));
	}
}
