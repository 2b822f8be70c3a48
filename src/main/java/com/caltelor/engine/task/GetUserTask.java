package com.caltelor.engine.task;

import android.widget.TextView;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.main.MenuActivity;
import com.caltelor.activity.main.feeds.FanPageActivity;
import com.caltelor.activity.main.feeds.ProfileActivity;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.Arrays;

/**
 * 유저정보를 받아온다
 */

public class GetUserTask extends BaseAsyncTask{

    private MenuActivity menuActivity;
    private ProfileActivity.ProfileHolder profileHolder;
    private FanPageActivity.ProfileHolder fanPageHolder;

    /**
     * Each constructor sets exactly one target. The other two stay null and are skipped in
     * onPostExecute.
     */
    public GetUserTask(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }
    public GetUserTask(ProfileActivity.ProfileHolder ph) {
        this.profileHolder = ph;
    }
    public GetUserTask(FanPageActivity.ProfileHolder ph) {
        this.fanPageHolder = ph;
    }
    @Override
    protected User doInBackground(Object... o) {
        setThreadPriority();
        String[] params = Arrays.copyOf(o, o.length, String[].class);

        User user = Api.instance().getUser(params[0]);
        // gpList is loaded only when the user was found, always from position 0.
        if(user!=null) {
            if ("S".equals(user.typeCd)) {
                user.gpList = Api.instance().getUsers(user.userId, 0, 2);
            } else {
                user.gpList = Api.instance().getUsers(user.userId, 0, 1);
            }
        }
        return user;
    }

    @Override
    protected void onPostExecute(Object o) {

        // The argument is cast to User, so doInBackground must return a User or null.
        User user = (User) o;
        if(menuActivity!=null && user!=null) {
            // The menu path replaces the current user first, then reads gpoint back through
            // Fanpple.getMe(). A user that was not found leaves the current one.
            Fanpple.setMe(user);
            TextView tvPoint = (TextView)menuActivity.findViewById(R.id.tvPoint);
            tvPoint.setText(Fanpple.getMe().gpoint);

        }
        if(profileHolder != null){
            profileHolder.update(user);
        }
        // The fan page keeps the user it was opened with when the fetch fails.
        if(fanPageHolder != null && user != null){
            fanPageHolder.update(user);
        }
    }
}
