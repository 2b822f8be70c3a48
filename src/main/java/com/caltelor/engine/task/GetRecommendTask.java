/*
 * Requests recommended users for the current user, with a position taken from an Integer argument
 * and a type fixed at construction.
 */
package com.caltelor.engine.task;

import com.caltelor.Fanpple;
import com.caltelor.activity.main.user.RankingAndSearchActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 로그인한 유저에게 추천 유저를 가져온다
 */

public class GetRecommendTask extends BaseAsyncTask{

    // 추천 팬/스타  보여주는 화면
    private RankingAndSearchActivity recommendUserActivity;

    // 추천 팬/스타 저장하는곳
    private ArrayList<User> stars;

    /**
     * Type code passed as the third argument to getRecommendUsers.
     */
    private int type;

    // Create a Task
    public GetRecommendTask(RankingAndSearchActivity activity, int type) {
        this.recommendUserActivity=activity;
        this.type = type;
        stars = new ArrayList<User>();

    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();
        Integer[] params = Arrays.copyOf(o, o.length, Integer[].class);

        // Fanpple.getMe() must already hold a user, since its userId is read here; the fourth
        // argument is passed as null.
        stars = Api.instance().getRecommendUsers(Fanpple.getMe().userId, params[0], type,null);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
    }
}
