/*
 * Tests the post-writing screen: opening it from a star's profile, attaching a camera photo
 * through a chooser and an in-between camera activity, keeping the photo across a recreate, and
 * posting with a Twitter share. postsSaying counts the user's home posts whose text equals a given
 * string, which lets the Twitter test show that a failed share followed by a re-link does not post
 * twice. The first test builds PostActivity through an ActivityController so that it can recreate
 * the screen partway through.
 */
package com.caltelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.activity.main.sns.TwitterActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Writing a post from a star's page, with a camera photo, the Twitter toggle and the 401 re-link flow. */
public class WritePostTest extends AppTestCase {

	/**
	 * Only the first page of home contents is scanned, matching the text exactly; two posts saying
	 * "Shared to Twitter" would give 2.
	 */
	static int postsSaying(User me, String text) {
		int n = 0;
		for (Content c : Api.instance().getHomeContents(me.userId, 0)) {
			n += text.equals(c.contentNm) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theWriteButtonOfAStarsPagePostsTextAndACameraPhoto() throws Exception {
		User me = signUp("writer");
		User star = Api.instance().getUser(MINA);
		// The star travels as a parcelable extra keyed by User's simple class name, the same key
		// used for every profile start in these tests.
		ProfileActivity profile = start(ProfileActivity.class, new Intent(Fanpple.context, ProfileActivity.class).putExtra(User.class.getSimpleName(), star));
		await(() -> texts(profile).contains(star.profileNm));
		click(profile.findViewById(R.id.ibRFunction));
		// Built by hand from the started intent, so that the controller is kept for the recreate
		// below.
		ActivityController<PostActivity> screen = Robolectric.buildActivity(PostActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
		Activity post = screen.get();

		click(post.findViewById(R.id.tvRFunction));
		// Posting with no text shows a toast and keeps the screen open.
		assertEquals(post.getString(R.string.post_not_content), ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());

		((EditText) post.findViewById(R.id.etContent)).setText("A photo for Mina");
		click(post.findViewById(R.id.ivAlbums));
		// Item 1 of the chooser is the camera; the flow below depends on that order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity camera = next(post);
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The fake camera writes a JPEG to the EXTRA_OUTPUT path and then reports RESULT_OK with
		// no data.
		jpeg(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		returnResult(camera, post);
		assertTrue(((ImageView) post.findViewById(R.id.ivAlbums)).getDrawable() instanceof BitmapDrawable);

		// turning the device makes the screen anew: it still shows the photo it posts
		Activity turned = screen.recreate().get();
		assertNotNull(((BitmapDrawable) ((ImageView) turned.findViewById(R.id.ivAlbums)).getDrawable()).getBitmap());
		click(turned.findViewById(R.id.tvRFunction));
		await(turned::isFinishing);
		// Result code 1 tells the caller that a post was made.
		assertEquals(1, shadowOf(turned).getResultCode());
		Content written = Api.instance().getHomeContents(me.userId, 0).get(0);
		assertEquals("A photo for Mina", written.contentNm);
		// The tag "SH/" plus the star's id ties the post to the star page the write began from.
		assertEquals("SH/" + MINA, written.tags);
		assertTrue(written.attachmentUrl.length() > 0);
	}

	@Test
	public void theTwitterToggleLinksAndA401RelinksThenSharesWithoutPostingTwice() throws Exception {
		User me = signUp("sharer");
		// Started directly with the tags extra that a star's page would supply.
		Activity post = start(PostActivity.class, new Intent(Fanpple.context, PostActivity.class).putExtra("tags", "SH/" + MINA));
		ImageView twitter = (ImageView) post.findViewById(R.id.ivTwitter);
		click(twitter);
		// The first tap links the account: link returns the linking screen, after which the toggle
		// is selected and the server has twitterIF "Y".
		assertTrue(link(post) instanceof TwitterActivity);
		assertTrue(twitter.isSelected());
		assertEquals("Y", Api.instance().getUser(me.userId).twitterIF);

		// the link expires on the server: the post is made, the share answers 401
		Api.instance().deleteSns("twitter");
		((EditText) post.findViewById(R.id.etContent)).setText("Shared to Twitter");
		click(post.findViewById(R.id.tvRFunction));
		awaitToast(post, R.string.post_twitter_error);
		assertFalse(post.isFinishing());
		// The 401 comes after the post is saved, so exactly one post exists and the screen stays
		// open.
		assertEquals(1, postsSaying(me, "Shared to Twitter"));

		// After the error the screen starts linking again; once relinked it shares, finishes with
		// result 1, and the post count is still 1.
		assertTrue(link(post) instanceof TwitterActivity);
		await(post::isFinishing);
		assertEquals(1, shadowOf(post).getResultCode());
		assertEquals("Y", Api.instance().getUser(me.userId).twitterIF);
		assertEquals(1, postsSaying(me, "Shared to Twitter"));
	}
}
