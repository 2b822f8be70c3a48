/*
 * Runs the ranking feed screen against the server API. It switches between the daily, weekly and
 * timeline tabs, refreshes by pulling and loads further pages by scrolling. From a feed row it
 * opens a post, pages through its comments, gives and withdraws a g-point, and deletes the user's
 * own post both from the post screen and from the row.
 */
package com.caltelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelor.AppTestCase;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The ranking feed, and opening a post, giving a g-point and deleting from it. */
public class FeedTest extends AppTestCase {

	@Test
	public void dailyWeeklyTimelineTabsPullToRefreshAndPaging() {
		User me = signUp("feed");
		// Twelve posts are made, enough to fill one page of 10 with two left over.
		String[] posts = new String[12];
		for (int i = 0; i < posts.length; i++) {
			posts[i] = "Timeline post " + i + " of " + me.userId;
			Api.instance().createPost(posts[i], "N/A", true, false, false, null);
		}
		FeedRankActivity feed = start(FeedRankActivity.class);
		ListView list = list(feed, R.id.lvContents);
		// The daily tab is selected first and shows 10 rows. A post that the weekly list is
		// expected to hold must not appear here.
		await(() -> rows(list) == 10);
		assertTrue(feed.findViewById(R.id.tvRankDaily).isSelected());
		assertFalse(lists(list, "Thank you for 100 days together."));

		click(feed.findViewById(R.id.tvRankWeekly));
		assertTrue(feed.findViewById(R.id.tvRankWeekly).isSelected());
		await(() -> rows(list) == 10);
		assertTrue(lists(list, "Thank you for 100 days together."));

		click(feed.findViewById(R.id.tvTimeline));
		await(() -> rows(list) >= 10);
		// The timeline is newest first, so posts[11], the last one created, is the top row.
		assertEquals(posts[11], item(list, 0).contentNm);
		assertTrue(texts(list).contains(posts[11]));

		View ptr = feed.findViewById(R.id.lvContents);
		Api.instance().createPost("Fresh after the pull " + me.userId, "N/A", true, false, false, null);
		pull(ptr);
		// After a new post and a pull to refresh, the fresh post must be the new top row.
		await(() -> rows(list) > 0 && item(list, 0).contentNm.startsWith("Fresh after the pull"));
		list.setSelection(list.getCount() - 1);
		// Scrolling to the last row loads the next page. The rows are fresh, posts[11] ...
		// posts[3] and then posts[2], so row 10 is posts[2].
		await(() -> rows(list) > 10);
		assertEquals(posts[2], item(list, 10).contentNm);
		// the tasks' priority is their workers', not the UI thread's
		assertEquals(0, Process.getThreadPriority(Process.myTid()));
	}

	@Test
	public void aFeedRowOpensThePostWithItsCommentsAndMore() {
		User me = signUp("reader");
		FeedRankActivity feed = timeline("Post with many comments " + me.userId, null);
		String id = newest(me);
		for (int i = 1; i <= 17; i++) {
			Api.instance().createComment(id, "Comment number " + i);
		}
		click(rowView(list(feed, R.id.lvContents), 0).findViewById(R.id.tvContent));
		Activity post = next(feed);
		ListView comments = (ListView) post.findViewById(R.id.lvComments);
		// The extra 1 is the post's own row above the comments. The first page holds 15 comments,
		// newest first.
		await(() -> comments.getCount() == 1 + 15);
		String shown = texts(post);
		assertTrue(shown, shown.contains("Post with many comments " + me.userId) && shown.contains(me.nickNm) && shown.contains("17"));
		assertTrue(shown, shown.contains("Comment number 17"));
		// The first page shows comments 17 down to 3, so comment 2 is absent. The line break keeps
		// the check from matching a longer number.
		assertFalse(shown, shown.contains("Comment number 2\n"));
		click(post.findViewById(R.id.tvMoreComments));
		// "More" loads the last two comments, so comment 1 ends up at position 17, and the "more"
		// group hides because none are left.
		await(() -> comments.getCount() == 1 + 17);
		assertEquals("Comment number 1", ((Content) comments.getItemAtPosition(17)).contentNm);
		assertEquals(View.GONE, post.findViewById(R.id.rlMoreGroup).getVisibility());
	}

	@Test
	public void gPointGivenInAFeedRowAndWithdrawnInThePost() {
		User me = signUp("liker");
		FeedRankActivity feed = timeline("Like me " + me.userId, null);
		View row = rowView(list(feed, R.id.lvContents), 0);
		click(row.findViewById(R.id.vLike));
		// A tap on the row's like view gives a g-point. The row count shows 1, and the server
		// marks the post as given by this user ("Y").
		await(() -> "1".equals(((TextView) row.findViewById(R.id.tvGpoints)).getText().toString()));
		assertEquals("Y", Api.instance().getContent(newest(me)).gcountYn);

		click(row.findViewById(R.id.tvContent));
		Activity post = next(feed);
		TextView gpoints = (TextView) post.findViewById(R.id.tvGpoints);
		assertEquals("1", gpoints.getText().toString());
		click(post.findViewById(R.id.vLike));
		// Withdrawing in the post screen sets the count back to "0". On the server gcountYn
		// becomes "N" and gcount becomes "0".
		await(() -> "0".equals(gpoints.getText().toString()));
		Content onServer = Api.instance().getContent(newest(me));
		assertEquals("N", onServer.gcountYn);
		assertEquals("0", onServer.gcount);
	}

	@Test
	public void myPostDeletedFromThePostAndFromAFeedRow() {
		User me = signUp("deleter");
		FeedRankActivity feed = timeline("Delete me in the post " + me.userId, null);
		String id = newest(me);
		click(rowView(list(feed, R.id.lvContents), 0).findViewById(R.id.tvContent));
		Activity post = next(feed);
		// The options panel is hidden until the option icon is tapped. Only then can Delete be
		// reached.
		assertEquals(View.GONE, post.findViewById(R.id.vOptions).getVisibility());
		click(post.findViewById(R.id.ivOption));
		assertEquals(View.VISIBLE, post.findViewById(R.id.vOptions).getVisibility());
		click(post.findViewById(R.id.tvDelete));
		confirm();
		// A confirmed delete closes the post screen with the success toast and removes the post
		// from the server.
		await(post::isFinishing);
		assertEquals(post.getString(R.string.post_delete_success_message), ShadowToast.getTextOfLatestToast());
		assertEquals(null, Api.instance().getContent(id));

		feed = timeline("Delete me in the feed " + me.userId, null);
		ListView list = list(feed, R.id.lvContents);
		id = newest(me);
		click(rowView(list, 0).findViewById(R.id.tvDelete));
		confirm();
		// Deleting from a feed row must drop that row, so the new top row is not a "Delete me"
		// post.
		await(() -> rows(list) > 0 && !item(list, 0).contentNm.startsWith("Delete me"));
		assertEquals(null, Api.instance().getContent(id));
	}
}
