/*
 * One long test walks from home through the star list and a star's profile to that star's fan
 * page, then checks the page's feed tabs, its write and title buttons, the g-point ranking strip
 * and the header photo. A post tagged "SH/" plus the star's id is created first, with a nanoTime
 * suffix that makes its text unique, and it must appear in the fan page feed.
 */
package com.caltelor.activity.main.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.caltelor.AppTestCase;
import com.caltelor.R;
import com.caltelor.activity.main.ImageActivity;
import com.caltelor.activity.main.PostActivity;
import com.caltelor.activity.main.user.StarListActivity;
import com.caltelor.activity.main.user.UserRankActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;

/** The star list, a star's profile and a star's fan page. */
public class FanPageTest extends AppTestCase {

	@Test
	public void starListOpensTheFanPageWithItsTabsButtonsAndHeader() {
		signUp("fanpage");
		String mine = "On Mina's page " + System.nanoTime();
		// The "SH/" tag puts this post on the star's fan page.
		Api.instance().createPost(mine, "SH/" + MINA, true, false, false, null);
		FeedRankActivity home = start(FeedRankActivity.class);
		// Menu item 1 opens the star list.
		menu(home, 1);
		Activity stars = next(home);
		assertTrue(stars instanceof StarListActivity);
		ListView starList = list(stars, R.id.pvContents);
		// Rows load asynchronously, so the test waits for the star's row before clicking it.
		await(() -> row(starList, R.id.tvName, "Mina") != null);
		click(row(starList, R.id.tvName, "Mina").findViewById(R.id.rlView));
		ProfileActivity profile = (ProfileActivity) next(stars);
		await(() -> texts(profile).contains("Singer. Thank you for every g-point!"));
		click(header(profile, R.id.vFanPage));
		FanPageActivity page = (FanPageActivity) next(profile);
		ListView feed = list(page, R.id.lvContents);
		await(() -> texts(feed).contains(mine));

		// The daily tab lists only recent posts; the 100-days post appears only after switching to
		// weekly.
		click(page.findViewById(R.id.tvRankDaily));
		assertTrue(page.findViewById(R.id.tvRankDaily).isSelected());
		await(() -> texts(feed).contains("Recording the new album today!"));
		assertFalse(texts(feed).contains("Thank you for 100 days together."));
		click(page.findViewById(R.id.tvRankWeekly));
		await(() -> texts(feed).contains("Thank you for 100 days together."));

		click(page.findViewById(R.id.ibRFunction));
		// The write button hands on the page's tag, so a new post lands on the same fan page.
		assertEquals("SH/" + MINA, started(page, PostActivity.class).getStringExtra("tags"));
		click(page.findViewById(R.id.tvTitle));
		assertEquals(MINA, ((User) started(page, ProfileActivity.class).getParcelableExtra(User.class.getSimpleName())).userId);

		View strip = page.findViewById(R.id.llGpointRanking);
		await(() -> strip.getVisibility() == View.VISIBLE);
		// The parent has to be visible as well, otherwise a visible strip could still be hidden
		// from view.
		assertEquals(View.VISIBLE, ((View) strip.getParent()).getVisibility());
		click(strip);
		assertEquals(MINA, ((User) started(page, UserRankActivity.class).getParcelableExtra(User.class.getSimpleName())).userId);
		View header = (View) page.findViewById(R.layout.view_header).getParent();
		// The header photo opens the full-size image screen.
		click(header.findViewById(R.id.ivPhoto));
		started(page, ImageActivity.class);
	}
}
