/*
 * Exercises the side menu of FeedRankActivity with accounts made through the server API. It shows
 * the signed-in user's photo, nickname, points and unread alarm count. It lists alarms for a
 * message, a follow and a comment and opens the matching screen for each, keeps the current user
 * when the server no longer finds them, runs a conversation from a profile, and handles the
 * homepage and mall rows. Other users are signed up first to act on the main account, which signIn
 * then makes current again.
 */
package com.caltelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.CommentsActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.activity.main.message.MessageDetailActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The side menu, the alarms it lists, conversations, and the homepage and mall rows. */
public class MenuTest extends AppTestCase {

	/** Back to an account made earlier, as the app keeps a signed-in user. */
	private static void signIn(User user) {
		// The user returned by signup for the existing id becomes the current user. saveCookie
		// stores the session so later requests run as that user and not as whoever signed up last.
		Fanpple.setMe(Api.instance().signup(user.userId, PASSWORD, "", "e"));
		Fanpple.saveCookie();
	}

	/** A post of mine, by its id. */
	private static String post(User me, String text) {
		// The new post is made with "MH/" plus the user id as its second argument, and newest then
		// returns its id.
		Api.instance().createPost(text, "MH/" + me.userId, true, false, false, null);
		return newest(me);
	}

	/** A finger drawn from the left edge across the screen. */
	private static void swipe(Activity activity) {
		View root = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10 + i * root.getWidth() / 3f, root.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuShowsMyPhotoNicknamePointsAndUnreadBadge() {
		User me = signUp("menu");
		// A 40 x 40 bitmap is set as the profile photo, so the menu has an image to load.
		Api.instance().modifyProfile("", "", "", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		String post = post(me, "My first post");
		signUp("fan");
		// The fan's g-point and follow make two alarms, and the g-point makes the point count 1.
		Api.instance().setGpointContent(post, true);
		Api.instance().setPlugUser(me.userId, true);
		signIn(me);
		Activity feed = start(FeedRankActivity.class);
		click(feed.findViewById(R.id.ibLFunction));
		TextView points = feed.findViewById(R.id.tvPoint);
		await(() -> "1".equals(points.getText().toString()) && texts(menuList(feed)).contains("Alerts\n2\n"));
		assertTrue(texts(menuList(feed)).startsWith(me.nickNm + "\n"));
		ImageView photo = menuList(feed).getChildAt(0).findViewById(R.id.icPhoto);
		await(() -> photo.getDrawable() != null);
		// my row has a layout of its own, so the list recycles it for no other row
		ListAdapter rows = menuList(feed).getAdapter();
		assertNotEquals(rows.getItemViewType(0), rows.getItemViewType(1));
	}

	@Test
	public void openingTheMenuKeepsMeWhenTheServerDoesNotFindMe() {
		signUp("vanished");
		Activity feed = start(FeedRankActivity.class);
		awaitTasks(); // what the feed, or a test before, asked for has come back
		User me = Fanpple.getMe();
		// The current user object keeps its identity but gets an id the server does not know.
		me.userId = "gone-" + me.userId;
		click(feed.findViewById(R.id.ibLFunction));
		awaitTasks();
		// Opening the menu must keep the same User instance as the current user instead of
		// replacing or clearing it.
		assertSame(me, Fanpple.getMe());
		assertTrue(texts(menuList(feed)).startsWith(me.nickNm + "\n"));
	}

	@Test
	public void alarmRowsOpenTheMessageThePostAndTheProfile() {
		User me = signUp("alarmed");
		String post = post(me, "Alarm me");
		User fan = signUp("writer");
		// The writer's comment, follow and message give three alarms, and the profile text is
		// checked later on the writer's profile.
		Api.instance().createComment(post, "Nice post");
		Api.instance().setPlugUser(me.userId, true);
		Api.instance().createMessage(me.userId, "Hello there");
		Api.instance().setUser("Writes kind words");
		signIn(me);
		Activity feed = start(FeedRankActivity.class);
		// to my profile and back with Back: the menu's pages act on the feed again
		click(feed.findViewById(R.id.ibLFunction));
		menu(feed, 0);
		Activity mine = next(feed);
		mine.onBackPressed();
		returnResult(mine, feed);
		// The swipe reopens the menu, which must show 3 unread alarms.
		swipe(feed);
		await(() -> texts(menuList(feed)).contains("Alerts\n3\n"));
		menu(feed, 4);
		await(() -> menuList(feed).getChildCount() == 3);
		String rows = texts(menuList(feed));
		assertTrue(rows, rows.contains(fan.nickNm + " sent you a message.\n"));
		assertTrue(rows, rows.contains(fan.nickNm + " started following you.\n"));
		assertTrue(rows, rows.contains(me.nickNm + ", your post has 1 new comments.\n"));
		// Viewing the alarm list marks them all as read on the server.
		assertEquals(0, Api.instance().getNewAlarmCount());
		click(feed.findViewById(R.id.ibBack));
		assertTrue(texts(menuList(feed)).startsWith(me.nickNm + "\n"));
		// The alarm list is opened again so that the next menu(feed, …) calls pick alarm rows, not
		// menu rows.
		menu(feed, 4);

		// Alarms are listed newest first: the message, then the follow, then the comment. The
		// three rows open a conversation, the follower's profile and the commented post.
		menu(feed, 0);
		Activity talk = next(feed);
		assertTrue(talk instanceof MessageDetailActivity);
		await(() -> texts(talk).contains("Hello there"));
		menu(feed, 1);
		Activity profile = next(feed);
		assertTrue(profile instanceof ProfileActivity);
		await(() -> texts(profile).contains("Writes kind words"));
		menu(feed, 2);
		Activity comments = next(feed);
		assertTrue(comments instanceof CommentsActivity);
		await(() -> texts(comments).contains("Alarm me") && texts(comments).contains("Nice post"));
	}

	@Test
	public void conversationFromAProfileReadsAndSends() {
		User me = signUp("talker");
		User friend = signUp("friend");
		Api.instance().createMessage(me.userId, "Are you coming tonight?");
		signIn(me);
		// The friend's profile is opened with the friend passed as a Parcelable extra under User's
		// simple class name.
		Activity profile = start(ProfileActivity.class, new Intent(Fanpple.context, ProfileActivity.class).putExtra(User.class.getSimpleName(), friend));
		await(() -> profile.findViewById(R.id.btnSendMessage) != null && profile.findViewById(R.id.btnSendMessage).isShown());
		click(profile.findViewById(R.id.btnSendMessage));
		Activity talk = next(profile);
		ListView messages = talk.findViewById(R.id.lvMessages);
		// read to the end: the spinner above the oldest message is gone, no page is on its way
		await(() -> texts(talk).contains("Are you coming tonight?") && messages.getAdapter().getView(0, null, messages).getVisibility() != View.VISIBLE);
		type(talk, R.id.etMessage, "Yes, at eight.");
		click(talk.findViewById(R.id.btnMessageSend));
		await(() -> texts(talk).contains("Yes, at eight."));
		// The sent message must be on the server as the newest message of the conversation with
		// the friend.
		assertEquals("Yes, at eight.", Api.instance().getSeriesMessages(0, friend.userId).get(0).messageNm);

		// the photo of my friend's message opens my friend's profile
		click(row(messages, R.id.tvMessage, "Are you coming tonight?").findViewById(R.id.ivPhoto));
		// The profile is started with the friend as a Parcelable extra, and it must carry the
		// friend's id and nickname.
		User shown = started(talk, ProfileActivity.class).getParcelableExtra(User.class.getSimpleName());
		assertEquals(friend.userId, shown.userId);
		assertEquals(friend.nickNm, shown.nickNm);
	}

	@Test
	public void homepageRowOpensTheBrowserAndMallRowIsNotReady() {
		signUp("visitor");
		Activity feed = start(FeedRankActivity.class);
		click(feed.findViewById(R.id.ibLFunction));
		menu(feed, 5);
		// Menu row 5 starts an ACTION_VIEW intent for the homepage.
		Intent browse = shadowOf(feed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.homepage.example", browse.getDataString());
		menu(feed, 6);
		// Menu row 6 only shows the "not ready" toast and starts no activity.
		assertEquals(feed.getString(R.string.notready), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feed).getNextStartedActivity());
	}
}
