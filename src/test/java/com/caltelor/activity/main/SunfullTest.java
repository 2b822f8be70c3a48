/*
 * Covers the campaign screens: a hub opened after sign-up, a declaration form that posts to the
 * user's own page, and a contest form that posts a work with a gallery photo and mails the entry
 * to a support account. A stand-alone ContentProvider registered under the "gallery" authority
 * answers every query with one row naming a picture file that the test wrote, so the picker's
 * result points at a real JPEG. The link tests check only the data string of the VIEW intent that
 * a tap starts.
 */
package com.caltelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.LoginActivity;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.Message;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The campaign hub, the declaration, the contest entry and the campaign web links. */
public class SunfullTest extends AppTestCase {

	/** The gallery app's picture list: every picture is the one file named in its path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Must be set before the provider is queried; query dereferences it without a check, so
		 * querying while it is unset throws a NullPointerException.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the uri, projection or selection, the cursor holds one row with the file
			// path in the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
			cursor.addRow(new Object[] {picture.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports a JPEG type, matching the picture file the test writes.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Activity hub() {
		// The hub needs a signed-in user, so every call signs up first.
		signUp("sunfull");
		return start(SunfullActivity.class);
	}

	/** The address a tap on the view sends to the browser. */
	private static String browsed(Activity activity, int viewId) {
		click(activity.findViewById(viewId));
		// getNextStartedActivity removes the intent it returns, so each call to browsed uses up
		// exactly the intent started by its own tap.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void hubRowsOpenTheDeclarationAndTheContest() {
		Activity hub = hub();
		click(hub.findViewById(R.id.tvUser));
		Intent declaration = started(hub, SunfullPostActivity.class);
		// The declaration carries the tag "MH/" plus the user's own id, the same tag used for
		// posts on one's own page.
		assertEquals("MH/" + Fanpple.getMe().userId, declaration.getStringExtra("tags"));
		click(hub.findViewById(R.id.tvContest));
		started(hub, SunfullEventActivity.class);
	}

	@Test
	public void declarationNeedsANameAndIsPostedOnMyPage() {
		Activity hub = hub();
		click(hub.findViewById(R.id.tvUser));
		Activity form = next(hub);
		EditText name = form.findViewById(R.id.etName);
		// A one-letter name is refused with a toast, and no screen is started.
		name.setText("K");
		click(form.findViewById(R.id.ivPost));
		assertEquals("선언자에 본인 이름을 넣어주세요", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());
		name.setText("Kim Minsu");
		click(form.findViewById(R.id.ivPost));
		started(form, FeedRankActivity.class);
		User me = Fanpple.getMe();
		Content posted = Api.instance().getHomeContents(me.userId, 0).get(0);
		// The text must open with the declaration heading line and close with a signer line that
		// holds the typed name; the message argument prints the actual text when the check fails.
		assertTrue(posted.contentNm, posted.contentNm.startsWith("#선플 선언문\n") && posted.contentNm.endsWith("\n선언자 Kim Minsu"));
		assertEquals("MH/" + me.userId, posted.tags);
	}

	@Test
	public void contestEntryPostsTheWorkWithItsPhotoAndMailsTheForm() throws Exception {
		// The picture is created in the cache dir and filled with JPEG data before the provider is
		// registered.
		Gallery.picture = new File(Fanpple.context.getCacheDir(), "work.jpg");
		jpeg(Gallery.picture);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Activity hub = hub();
		click(hub.findViewById(R.id.tvContest));
		Activity form = next(hub);
		type(form, R.id.etName, "Kim");
		type(form, R.id.etPhone, "010-1234");
		type(form, R.id.etTitle, "Kind words");
		type(form, R.id.etContent, "A poem");
		click(form.findViewById(R.id.btAttach));
		// The attach button opens an in-between activity that itself starts ACTION_PICK; its
		// result, a content uri on the fake gallery, is handed back, and the activity must then
		// finish.
		Activity camera = next(form);
		Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertTrue(camera.isFinishing());
		click(form.findViewById(R.id.ivPost));
		started(form, FeedRankActivity.class);
		// The entry is listed under the event mail account, yet its userId must still be the
		// signed-in user.
		Content posted = Api.instance().getHomeContents("event@mail.example", 0).get(0);
		// Title and work are joined by a blank line: "Kind words" + "\n\n" + "A poem".
		assertEquals("Kind words\n\nA poem", posted.contentNm);
		assertEquals(Fanpple.getMe().userId, posted.userId);
		assertTrue(posted.attachmentUrl, posted.attachmentUrl.length() > 0);
		// Each field is sent as a bracketed label followed by its value, and the fields are joined
		// with '&'.
		String mailed = "[이름]Kim&[전화번호]010-1234&[제목]Kind words&[작품]A poem";
		// The mail goes out asynchronously, so the test waits for the count before reading it.
		await(() -> Api.instance().getSeriesMessages(0, "support@mail.example").size() == 1);
		assertEquals(mailed, Api.instance().getSeriesMessages(0, "support@mail.example").get(0).messageNm);

		// a second tap mails the form as it is, not after the first one
		click(form.findViewById(R.id.ivPost));
		await(() -> Api.instance().getSeriesMessages(0, "support@mail.example").size() == 2);
		// Every message sent to the support account is checked, so a body that grew with each tap
		// would fail here.
		for (Message sent : Api.instance().getSeriesMessages(0, "support@mail.example")) {
			assertEquals(mailed, sent.messageNm);
		}
	}

	@Test
	public void campaignLinksOpenTheCampaignSites() {
		// The login screen's logo leads to the campaign site before anyone has signed in.
		Activity login = start(LoginActivity.class);
		assertEquals("http://www.sunfull.or.kr", browsed(login, R.id.sunfull_logo));
		Activity hub = hub();
		assertEquals("http://www.sunfull.or.kr/web/sub05/sub1.html?grp=005001", browsed(hub, R.id.tvPassword));
		assertEquals("http://www.portal.example/sunfull", browsed(hub, R.id.tvUrlcheck));
		click(hub.findViewById(R.id.tvUser));
		// next(hub) is the declaration form opened by the tvUser tap, and its logo leads to the
		// same site.
		assertEquals("http://www.sunfull.or.kr", browsed(next(hub), R.id.ivSunfull));
	}
}
