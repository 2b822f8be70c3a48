/*
 * Drives a post's detail screen end to end under Robolectric: each test signs up, writes a post
 * through the timeline, opens it by tapping its feed row, then taps views and checks both the
 * screen and what the Api holds for that post. The helper open stores the signed-up user and the
 * new post's id in fields, so any assertion against Api.instance() has to come after open in the
 * same test. Some tests delete the post on the server partway through, to check that the screen
 * keeps its earlier state when a call then fails.
 */
package com.caltelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.AppTestCase;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Comment, repost, translate, copy, YouTube link and full-size image in a post. */
public class PostDetailTest extends AppTestCase {

	/**
	 * Set by open, so these always refer to the post opened most recently in the running test.
	 */
	private User me;
	private String id;

	/** Writes the post and opens it from its feed row, as the user does. */
	private Activity open(String text, Bitmap photo) {
		me = signUp("detail");
		FeedRankActivity feed = timeline(text, photo);
		// Asked right after timeline, so the id belongs to the post just written and not to an
		// older post of the same user.
		id = newest(me);
		// Row 0 is the newest post; tapping its content text starts the detail screen, and
		// next(feed) takes that started activity.
		click(rowView(list(feed, R.id.lvContents), 0).findViewById(R.id.tvContent));
		return next(feed);
	}

	/**
	 * Reads the current text of any TextView by id, which also covers the comment EditText, since
	 * EditText extends TextView.
	 */
	private static String shown(Activity post, int id) {
		return ((TextView) post.findViewById(id)).getText().toString();
	}

	@Test
	public void commentIsSentAndShownButAnEmptyOneIsNot() {
		Activity post = open("Comment on this", null);
		ListView comments = (ListView) post.findViewById(R.id.lvComments);
		// Waits for the first comment load to end, so that it can't overwrite the counts checked
		// below.
		await(() -> post.findViewById(R.id.pbLoadingComments).getVisibility() == View.GONE);
		// With the box still empty, the send tap must open no dialog and leave the count at 0.
		click(post.findViewById(R.id.btnSend));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("0", shown(post, R.id.tvComments));

		((EditText) post.findViewById(R.id.etComment)).setText("Nice post!");
		click(post.findViewById(R.id.btnSend));
		// Once the single comment has arrived the list reports 2 items; the server side holds
		// exactly one, as the last two checks show.
		await(() -> comments.getCount() == 2);
		// A comment that is sent clears the input box.
		assertEquals("", shown(post, R.id.etComment));
		assertEquals("1", shown(post, R.id.tvComments));
		assertTrue(texts(comments).contains("Nice post!"));
		assertEquals("Nice post!", Api.instance().getComments(id, 0).get(0).contentNm);
		assertEquals(1, Api.instance().getComments(id, 0).size());

		// the post is gone from the server: the comment fails and its count is taken back
		Api.instance().deletePost(id);
		((EditText) post.findViewById(R.id.etComment)).setText("Too late");
		click(post.findViewById(R.id.btnSend));
		awaitToast(post, R.string.feed_comment_send_error);
		// The shown count stays at the one comment that succeeded.
		assertEquals("1", shown(post, R.id.tvComments));
	}

	@Test
	public void repostAndUndo() {
		Activity post = open("Repost this", null);
		View share = post.findViewById(R.id.vShare);
		click(share);
		awaitToast(post, R.string.post_rt_set);
		assertTrue(share.isSelected());
		// The server records the repost state as "Y" or "N" in rtcontentYn, and the second tap
		// must flip it back.
		assertEquals("Y", Api.instance().getContent(id).rtcontentYn);
		click(share);
		awaitToast(post, R.string.post_rt_delete);
		assertEquals("N", Api.instance().getContent(id).rtcontentYn);
	}

	@Test
	public void translateCopyTheShownTextAndShowTheOriginalAgain() {
		Activity post = open("Short enough to translate", null);
		click(post.findViewById(R.id.vTranslation));
		// The translation comes back with a language tag in front, here "[en] " followed by the
		// original text.
		await(() -> shown(post, R.id.tvContent).equals("[en] Short enough to translate"));
		// Tapping the content copies whatever text is shown, here the translated text and not the
		// text stored on the server.
		click(post.findViewById(R.id.tvContent));
		assertEquals(post.getString(R.string.copy_clipboard), ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("[en] Short enough to translate", clipboard.getText().toString());
		// A second tap on the toggle brings back the original text at once, with nothing to wait
		// for.
		click(post.findViewById(R.id.vTranslation));
		assertEquals("Short enough to translate", shown(post, R.id.tvContent));

		// the post is gone from the server: no translation comes, the original stays
		Api.instance().deletePost(id);
		click(post.findViewById(R.id.vTranslation));
		// The dialog taken right after the tap is the translation's progress dialog; the text is
		// checked only once it has closed.
		Dialog translating = ShadowDialog.getLatestDialog();
		await(() -> !translating.isShowing());
		assertEquals("Short enough to translate", shown(post, R.id.tvContent));

		// Builds a 300-character run of 'x'; a tap on a post this long opens no new dialog, so the
		// latest dialog stays the same and the text is unchanged.
		String longText = new String(new char[300]).replace('\0', 'x');
		// open signs up again and overwrites me and id with this second post.
		Activity longPost = open(longText, null);
		Dialog before = ShadowDialog.getLatestDialog();
		click(longPost.findViewById(R.id.vTranslation));
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(longText, shown(longPost, R.id.tvContent));
	}

	@Test
	public void aYouTubeLinkInTheTextPlaysInThePlayer() {
		// The video id comes from the v= parameter, and the trailing &t=5 must not end up in it.
		Activity post = open("Watch https://www.youtube.com/watch?v=mina0000001&t=5 now", null);
		TextView player = (TextView) post.findViewById(R.id.youtube_view);
		assertEquals(View.VISIBLE, player.getVisibility());
		// The shadowed player shows the loaded video id as its text.
		await(() -> "mina0000001".equals(player.getText().toString()));
	}

	@Test
	public void theFullSizeImageIsShownAndSaved() {
		// Passing a 400x300 bitmap makes the post carry an attachment.
		Activity post = open("With a photo", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		String attachment = Api.instance().getContent(id).attachmentUrl;
		click(post.findViewById(R.id.ivImage));
		Activity image = next(post);
		// The stored attachment URL has a "thumb_" marker, and the full-size screen receives the
		// same URL with that marker removed.
		assertEquals(attachment.replace("thumb_", ""), image.getIntent().getStringExtra("imageUri"));
		click(image.findViewById(R.id.ivFunction));
		assertEquals(image.getString(R.string.photo_save_msg), ShadowToast.getTextOfLatestToast());
		// The saved name is the last path segment without "thumb_", e.g. ".../thumb_a.jpg" gives
		// "a.jpg", saved under "Fanpple/" in external storage.
		String name = attachment.substring(attachment.lastIndexOf('/') + 1).replace("thumb_", "");
		// This check also fails when the file is missing, because File.length returns 0 in that
		// case.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Fanpple/" + name).length() > 0);
	}
}
