package com.caltelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the API server replacement of stubs/, started once in this process on the
 * port the app's settings name (or already running there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static final String PASSWORD = "pass1234";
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

	/** A new e-mail account, signed in as the app keeps it (me, session cookie). */
	public static User signUp(String name) {
		String email = name + System.nanoTime() + "@mail.example";
		User me = Api.instance().signup(email, PASSWORD, "", "e");
		Fanpple.setMe(me);
		Fanpple.saveCookie();
		return me;
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(Fanpple.context, type));
	}

	/** The next activity the given one started, started itself. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every shown text under the view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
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
		rows.performItemClick(rows.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
