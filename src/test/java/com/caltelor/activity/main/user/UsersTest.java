/*
 * Exercises the follow and ranking screens against the Api: the ranking screen from menu item 3
 * with its default list, daily tab, follow toggle and search, and a profile whose follow button,
 * follower and following lists and g-point supporter ranking are checked. follows reports whether
 * the user follows someone by scanning getFanUsers(me, 0, 1, ""), so it reflects the server rather
 * than the screen.
 */
package com.caltelor.activity.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltelor.AppTestCase;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.feeds.FeedRankActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import org.junit.Test;

import java.util.List;

/** Follow / unfollow, following / followers, the supporters ranking, and the ranking and search. */
public class UsersTest extends AppTestCase {

	/**
	 * Only page 0 is scanned, so a followed user listed on a later page would read as not
	 * followed.
	 */
	static boolean follows(User me, String userId) {
		List<User> following = Api.instance().getFanUsers(me.userId, 0, 1, "");
		return following.stream().anyMatch(u -> u.userId.equals(userId));
	}

	@Test
	public void hotStarsFanRankingAndSearchWhoseRowsFollowAndOpenProfiles() throws Exception {
		User other = signUp("searched");
		User me = signUp("ranking");
		FeedRankActivity home = start(FeedRankActivity.class);
		menu(home, 3);
		Activity r = next(home);
		ListView list = list(r, R.id.pvContents);
		await(() -> row(list, R.id.tvName, "Haneul") != null);
		// The default list holds one star and not the other; the daily tab swaps them.
		assertNull(row(list, R.id.tvName, "Mina"));
		assertEquals(View.VISIBLE, row(list, R.id.tvName, "Haneul").findViewById(R.id.tvGpoints).getVisibility());

		click(r.findViewById(R.id.tvRankDaily));
		await(() -> row(list, R.id.tvName, "Mina") != null);
		assertNull(row(list, R.id.tvName, "Haneul"));
		// The same row button follows, and the second tap unfollows only after confirm.
		click(row(list, R.id.tvName, "Mina").findViewById(R.id.rlDoFanppling));
		awaitToast(r, R.string.profile_user_plug);
		assertTrue(follows(me, MINA));
		click(row(list, R.id.tvName, "Mina").findViewById(R.id.rlDoFanppling));
		confirm();
		awaitToast(r, R.string.profile_user_unplug);
		assertFalse(follows(me, MINA));

		click(r.findViewById(R.id.tvTimeline));
		click(r.findViewById(R.id.ivSearch));
		// An empty search has no state to wait for, so the main looper is idled for about a second
		// (20 × 50 ms) to let any reply arrive.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, rows(list));
		// With no rows, the list's last child is left invisible.
		assertEquals(View.INVISIBLE, list.getChildAt(list.getChildCount() - 1).getVisibility());
		((EditText) r.findViewById(R.id.etSearch)).setText(other.nickNm);
		click(r.findViewById(R.id.ivSearch));
		await(() -> row(list, R.id.tvName, other.nickNm) != null);
		// Exactly one row matches the other user's nickname.
		assertEquals(1, rows(list));
		click(row(list, R.id.tvName, other.nickNm).findViewById(R.id.rlView));
		ProfileActivity p = (ProfileActivity) next(r);
		await(() -> texts(p).contains(other.nickNm));
	}

	@Test
	public void followFromAProfileAndSeeItsFollowingFollowersAndSupporters() {
		// The idol posts and follows a star before "viewer" signs up; the viewer then gives the
		// idol's post a g-point.
		User idol = signUp("idol");
		Api.instance().createPost("Idol post", "MH/" + idol.userId, true, false, false, null);
		Api.instance().setPlugUser(MINA, true);
		User me = signUp("viewer");
		Api.instance().setGpointContent(Api.instance().getHomeContents(idol.userId, 0).get(0).contentId, true);
		Intent intent = new Intent(Fanpple.context, ProfileActivity.class).putExtra(User.class.getSimpleName(), Api.instance().getUser(idol.userId));
		ProfileActivity p = start(ProfileActivity.class, intent);
		// llNotRelation shows once the profile knows the viewer doesn't follow the idol yet.
		await(() -> header(p, R.id.llNotRelation).getVisibility() == View.VISIBLE);
		click(header(p, R.id.rlDoFanppling));
		awaitToast(p, R.string.profile_user_plug);
		assertTrue(follows(me, idol.userId));

		click(header(p, R.id.rlFanppler));
		Activity followers = next(p);
		// The followers list holds the viewer right after the follow.
		await(() -> texts(followers).contains(me.nickNm));
		assertTrue(texts(followers).contains(p.getString(R.string.profile_Fanppler)));
		click(header(p, R.id.rlFanppling));
		Activity following = next(p);
		await(() -> texts(following).contains("Mina"));
		// The idol's following list shows the star, not the viewer.
		assertFalse(texts(following).contains(me.nickNm));

		click(header(p, R.id.llGpointRanking));
		Activity ranking = next(p);
		ListView supporters = list(ranking, R.id.pvContents);
		await(() -> row(supporters, R.id.tvName, me.nickNm) != null);
		assertEquals(View.VISIBLE, row(supporters, R.id.tvName, me.nickNm).findViewById(R.id.ivRank).getVisibility());
		// One g-point was given, so the supporter row reads "1 " plus the g-points label and shows
		// a rank icon.
		assertTrue(texts(supporters).contains("1 " + p.getString(R.string.profile_Gpoints)));

		click(header(p, R.id.rlDoFanppling));
		awaitToast(p, R.string.profile_user_unplug);
		assertFalse(follows(me, idol.userId));
	}
}
