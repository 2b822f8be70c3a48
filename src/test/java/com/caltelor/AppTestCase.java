/*
 * Base class for app tests that drive real activities against a local API server. Before each test
 * it makes sure the server is up and clears the app's static state by reflection. Helpers then
 * start activities, idle the main looper, wait for background tasks within a time limit, and read
 * or touch views, lists and dialogs the way a user would. Account and post helpers call Api
 * directly, so tests can set up data without going through screens.
 */
package com.caltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the API server replacement of stubs/, started once in this process on the
 * port the app's settings name (or already running there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static final String PASSWORD = "pass1234";
	public static final String MINA = "mina@star.example";
	/**
	 * Static, so the server starts once per test JVM. It stays null when the port is already
	 * taken, and startServer then tries again before each test.
	 */
	private static ApiServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			try {
				server = ApiServer.start(Uri.parse(Fanpple.context.getString(R.string.api_base_url)).getPort());
			} catch (BindException e) {
				// already running: use that one
			}
		}
	}

	/** As a new process starts: the app keeps these in statics, which would outlive a test. */
	@Before
	public void freshProcess() throws Exception {
		// Each name is a static field relative to com.caltelor. For example,
		// "activity.main.PostActivity.photo" splits at the last dot into class
		// com.caltelor.activity.main.PostActivity and field photo. Each listed field must be
		// static and non-primitive, since it is set to null.
		for (String name : new String[] {"Fanpple.me", "Fanpple.lvMenuBasicAdapter", "activity.BaseActivity.activities",
				"activity.main.CameraActivity.resultPath", "activity.main.CameraActivity.resultBitmap",
				"activity.main.PostActivity.photoPath", "activity.main.PostActivity.photo", "activity.main.SunfullEventActivity.photoPath"}) {
			int dot = name.lastIndexOf('.');
			Field field = Class.forName("com.caltelor." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds (tasks run on background threads). */
	public static void await(BooleanSupplier condition) {
		// The deadline is 15 seconds. Each turn idles the main looper so results posted by
		// background tasks run before the check, then sleeps 10 ms so those threads can work.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/** Waits until no task runs, then lets the main looper take their results. */
	public static void awaitTasks() {
		// Both the active count and the queue must reach zero. The final idle delivers results
		// posted after the last check.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new e-mail account, signed in as the app keeps it (me, session cookie). */
	public static User signUp(String name) {
		// System.nanoTime makes each address unique, so repeated runs against one server do not
		// collide on sign-up.
		String email = name + System.nanoTime() + "@mail.example";
		User me = Api.instance().signup(email, PASSWORD, "", "e");
		Fanpple.setMe(me);
		Fanpple.saveCookie();
		return me;
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the idle then runs
		// what those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(Fanpple.context, type));
	}

	/** The next activity the given one started, started itself. */
	public static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started. Calling next twice therefore moves on to a later start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void touch(View v, int action, float y) {
		// Every synthetic touch lands at x = 100; only y varies.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	/** A pull down from the top of the list. */
	public static void pull(View ptr) {
		// Goes down near the top, moves 290 pixels down, then releases at the same point.
		touch(ptr, MotionEvent.ACTION_DOWN, 10);
		touch(ptr, MotionEvent.ACTION_MOVE, 300);
		touch(ptr, MotionEvent.ACTION_UP, 300);
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every shown text under the view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// A hidden or gone view hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and other TextView subclasses count too. An empty text adds no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The list of the side menu's page on show (once the alarm page was made, findViewById finds its list first). */
	public static ListView menuList(Activity activity) {
		// The pager keeps several pages as children, and only the page on show is visible.
		ViewGroup pager = activity.findViewById(R.id.vpMenu);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i).findViewById(R.id.lvMenu);
			}
		}
		return null;
	}

	/** Taps row `row` of the side menu's page on show, as its list does. */
	public static void menu(Activity activity, int row) {
		ListView rows = menuList(activity);
		// getChildAt(row) counts shown children, so this assumes the list is scrolled to its top.
		// Both the position and the id are passed as row.
		rows.performItemClick(rows.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Waits until a screen has started the next activity, checks its class and takes it off the started list. */
	public static Intent started(Activity from, Class<?> type) {
		// peek leaves the intent in place so the wait does not consume it; get then takes it off
		// the list.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the finished child's result back to the parent, as Android does. */
	public static void returnResult(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		// The child's own starting intent stands in for the request, together with the result code
		// and data the child set before finishing.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void awaitToast(Activity activity, int id) {
		await(() -> activity.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the positive button of the dialog on show. */
	public static void confirm() {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Types into the dialog the view opens and saves. */
	public static void enter(View opener, String text) {
		// The opened dialog must contain the field etItroduce; confirm then taps its positive
		// button.
		click(opener);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etItroduce)).setText(text);
		confirm();
	}

	/** A small JPEG picture at the path, as a camera or the crop screen leaves it. */
	public static void jpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 64 by 48 bitmap is enough for screens that only need a decodable JPEG.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	public static WebView webView(View v) {
		// A depth-first search that stops at the first WebView found; a WebView's own children are
		// not searched.
		for (int i = 0; v instanceof ViewGroup && !(v instanceof WebView) && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return v instanceof WebView ? (WebView) v : null;
	}

	/**
	 * The Facebook / Twitter link page the activity started, driven as the real page goes: the server links the
	 * signed-in account and sends the browser on; the page's result goes back to the activity.
	 */
	public static Activity link(Activity from) throws Exception {
		Activity page = next(from);
		WebView wv = webView(page.getWindow().getDecorView());
		String authUrl = shadowOf(wv).getLastLoadedUrl();
		// Requests the auth address directly with the WebView's cookies for it, so the server sees
		// the signed-in session. The redirect is not followed.
		HttpURLConnection c = (HttpURLConnection) new URL(authUrl).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(authUrl));
		// Reading Location sends the request. The redirect target is handed to the page's
		// WebViewClient as if the browser had started loading it.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, c.getHeaderField("Location"), null);
		returnResult(page, from);
		return page;
	}

	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The number of rows, without header and footer. */
	public static int rows(ListView list) {
		// Example: 12 items with one header and one footer give 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The post of row i. */
	public static Content item(ListView list, int i) {
		return (Content) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** The shown view of row i (the list is at its top). */
	public static View rowView(ListView list, int i) {
		// The adapter position minus the first visible position gives the child index. For
		// example, one header, row 2 and no scrolling give child 3.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** The shown row of the list whose view of the given id shows the text. */
	public static View row(ListView list, int id, String text) {
		// Only rows currently laid out are searched, so an off-screen row is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Whether a post of the list has the text. */
	public static boolean lists(ListView list, String text) {
		// Headers and footers are skipped by the Content type check.
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof Content && text.equals(((Content) row).contentNm)) {
				return true;
			}
		}
		return false;
	}

	/** A view of the profile header, the list's first row. */
	public static <T extends View> T header(Activity profile, int id) {
		View v = profile.findViewById(R.id.tvJoined);
		// Climbs from tvJoined to the ancestor whose parent is the list; that ancestor is the
		// header row where the id is looked up.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v.findViewById(id);
	}

	/** The id of the newest post on the user's page. */
	public static String newest(User user) {
		// Takes the first item of the first page, so an empty or failed answer throws.
		return Api.instance().getHomeContents(user.userId, 0).get(0).contentId;
	}

	/** A feed on the timeline tab whose first row is my new post. */
	public static FeedRankActivity timeline(String text, Bitmap photo) {
		// Posts as the signed-in session, to the Fanpple timeline only, with the tags "N/A".
		Api.instance().createPost(text, "N/A", true, false, false, photo);
		FeedRankActivity feed = start(FeedRankActivity.class);
		click(feed.findViewById(R.id.tvTimeline));
		ListView list = list(feed, R.id.lvContents);
		// Waits until the refreshed list shows the new post first, not just until any rows appear.
		await(() -> rows(list) > 0 && text.equals(item(list, 0).contentNm));
		return feed;
	}
}
