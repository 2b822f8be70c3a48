/*
 * Reuses FanUserActivity whole and changes only the mode and the title. The "mode" extra goes into
 * the launching intent before super.onCreate, and the title is replaced only after super.onCreate
 * has run.
 */
package com.caltelor.activity.main.user;

import android.os.Bundle;

import com.caltelor.R;
import com.caltelor.engine.adapter.UserAdapter;

/**
 * G-point ranking of the supporters of the User extra: FanUserActivity's list in UserAdapter's
 * ranking mode, with crowns for the top three.
 */
public class UserRankActivity extends FanUserActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// FanUserActivity reads the list mode from this extra.
		getIntent().putExtra("mode", UserAdapter.USER_MODE_GPOINT_RANK);
		super.onCreate(savedInstanceState);
		tvTitle.setText(R.string.user_rank_title);
	}
}
