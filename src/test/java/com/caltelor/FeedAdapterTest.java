/*
 * Drives FeedAdapter and MessageAdapter directly, with real activities and pull-to-refresh lists.
 * This covers the paging handshake: addItemList starts a task, returns false while that task runs,
 * and stops at the end until refreshUpdate. It also covers dropping a page whose mode changed or
 * that a refresh overtook. The ranked modes are fed a hand-made page through reflection, so their
 * sorting and cutoff can be checked without a server.
 */
package com.caltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.adapter.MessageAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.task.GetFanPageTask;
import com.caltelor.engine.task.GetFeedRankTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** FeedAdapter's paging rules with the tasks of its modes, as the feed screens drive it, and the inbox's. */
public class FeedAdapterTest extends AppTestCase {

	/**
	 * This is the footer given to the adapter made most recently. Its visibility shows whether
	 * paging has ended: INVISIBLE once no more pages will be asked for.
	 */
	private FrameLayout footer;

	/**
	 * Each call makes a new activity and a new footer and overwrites the footer field, so the
	 * checks always see the footer of the adapter just built.
	 */
	private FeedAdapter adapter(User user) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		footer = new FrameLayout(activity);
		return new FeedAdapter(activity, user, new PullToRefreshListView(activity, null), footer);
	}

	/** Two posts of a new user on their own page (newest first); the older one is bookmarked. */
	private User userWithTwoPosts() {
		User me = signUp("feed");
		Api.instance().createPost("older", null, true, false, false, null);
		Api.instance().createPost("newer", null, true, false, false, null);
		// Index 1 is the older post, because the home page lists the newest post first.
		Api.instance().setBookmarkContent(Api.instance().getHomeContents(me.userId, 0).get(1).contentId, true);
		return me;
	}

	/**
	 * Joins the rows' contentNm values, each followed by a space, so two rows read "newer older ".
	 */
	private static String rows(FeedAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(((Content) adapter.getItem(i)).contentNm).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void pagingWaitsForTheRunningTaskAndStopsAtTheEndUntilAReset() {
		FeedAdapter adapter = adapter(userWithTwoPosts());
		// The first call starts a task and returns true. The second call comes while that task
		// still runs, so it is refused.
		assertTrue(adapter.addItemList());
		assertFalse(adapter.addItemList());
		await(() -> adapter.getCount() == 2);
		// A second page is asked for and comes back empty. The footer then turns INVISIBLE, paging
		// ends, and later calls return false with the count still at 2.
		assertTrue(adapter.addItemList());
		await(() -> footer.getVisibility() == View.INVISIBLE);
		assertFalse(adapter.addItemList());
		assertEquals(2, adapter.getCount());
		// refreshUpdate clears the end state and reloads from the first page, giving the same two
		// posts in the same order.
		adapter.refreshUpdate();
		await(() -> adapter.getCount() == 2);
		assertEquals("newer older ", rows(adapter));
	}

	/** Each task of the feed modes drops its page when the mode changed while it ran. */
	@Test
	public void aModeChangeEmptiesTheListAndDropsThePageOfTheOldMode() {
		// Each pair is {mode loaded first, mode switched to}. Every feed mode is left once for
		// bookmarks, and bookmarks are left once for the profile.
		int[][] changes = {{MenuActivity.MODE_PROFILE, MenuActivity.MODE_BOOKMARK}, {MenuActivity.MODE_RANK_TIME, MenuActivity.MODE_BOOKMARK},
				{MenuActivity.MODE_FANPAGE_TIME, MenuActivity.MODE_BOOKMARK}, {MenuActivity.MODE_BOOKMARK, MenuActivity.MODE_PROFILE}};
		User me = userWithTwoPosts();
		for (int[] change : changes) {
			FeedAdapter adapter = adapter(me);
			adapter.setModeInitialize(change[0]);
			adapter.addItemList();
			await(() -> adapter.getCount() > 0);
			// The refresh starts a task of the old mode. The mode change right after must empty
			// the list and make that task's page be dropped when it arrives.
			adapter.refreshUpdate();
			assertTrue(adapter.setModeInitialize(change[1]));
			assertEquals(0, adapter.getCount());
			// Asking for the mode that is already set is not a change, so it returns false.
			assertFalse(adapter.setModeInitialize(change[1]));
			await(() -> adapter.getCount() > 0);
			// Only the older post is bookmarked, so bookmark mode shows just "older ". Profile
			// mode shows both posts, newest first.
			assertEquals(change[1] == MenuActivity.MODE_BOOKMARK ? "older " : "newer older ", rows(adapter));
		}
	}

	@Test
	public void aRefreshDropsTheInboxPageAskedForBeforeIt() {
		User me = signUp("inbox");
		signUp("friend");
		Api.instance().createMessage(me.userId, "Hi");
		// Signing up again with the first account's id makes that account the current user, so the
		// friend's message is in its inbox.
		Fanpple.setMe(Api.instance().signup(me.userId, PASSWORD, "", "e"));
		Fanpple.saveCookie();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageAdapter inbox = new MessageAdapter(activity, new PullToRefreshListView(activity, null), new RelativeLayout(activity));
		// The first page is asked for and then overtaken by a refresh at once. If the earlier page
		// were kept, the single message would show twice instead of once.
		inbox.addItemList();
		inbox.refreshUpdate();
		awaitTasks();
		assertEquals(1, inbox.getCount());
	}

	/** A page of 14 posts in falling sortOrder, given to the task as if the server had sent it. */
	private static void deliverFourteen(Object task) throws Exception {
		ArrayList<Content> page = new ArrayList<Content>();
		for (int i = 13; i >= 0; i--) {
			Content c = new Content();
			c.sortOrder = String.valueOf(i);
			page.add(c);
		}
		Field contents = task.getClass().getDeclaredField("contents");
		contents.setAccessible(true);
		contents.set(task, page);
		Method onPostExecute = task.getClass().getDeclaredMethod("onPostExecute", Object.class);
		onPostExecute.setAccessible(true);
		onPostExecute.invoke(task, (Object) null);
	}

	@Test
	public void dayAndWeekRanksShowTheTopTenInNumericOrderAndEnd() throws Exception {
		int[] modes = {MenuActivity.MODE_RANK_DAILY, MenuActivity.MODE_FANPAGE_WEEKLY, MenuActivity.MODE_RANK_TIME};
		for (int mode : modes) {
			FeedAdapter adapter = adapter(new User());
			adapter.mode = mode;
			// The weekly fan page mode uses GetFanPageTask. The daily rank and time rank modes use
			// GetFeedRankTask, all with page 0.
			deliverFourteen(mode == MenuActivity.MODE_FANPAGE_WEEKLY ? new GetFanPageTask(adapter, 0) : new GetFeedRankTask(adapter, 0));
			boolean ranked = mode != MenuActivity.MODE_RANK_TIME;
			// Ranked modes keep only the first 10. With sortOrder as strings, "10" would sort just
			// after "1", so rows 0..9 holding "0".."9" show that the order is numeric.
			assertEquals(ranked ? 10 : 14, adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++) {
				assertEquals(String.valueOf(i), ((Content) adapter.getItem(i)).sortOrder);
			}
			// A ranked list is complete after one page, so its footer hides. The time mode keeps
			// its footer visible for more pages.
			assertEquals(ranked ? View.INVISIBLE : View.VISIBLE, footer.getVisibility());
		}
	}
}
