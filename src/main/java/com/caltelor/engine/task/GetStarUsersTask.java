/*
 * Loads users for the star menu from the current user's id and an Integer position, and feeds them
 * to a StarMenuAdapter. A non-empty result is sorted by User's natural order and added, while a
 * null or empty one calls isItemEnd.
 */
package com.caltelor.engine.task;

import com.caltelor.Fanpple;
import com.caltelor.engine.adapter.menu.StarMenuAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class GetStarUsersTask extends BaseAsyncTask{

    private StarMenuAdapter menuAdapter;

    private ArrayList<User> stars;



    // Create a Task
    public GetStarUsersTask(StarMenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
        stars = new ArrayList<User>();
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();
        // Arguments must be Integers; a String here makes Arrays.copyOf throw ArrayStoreException.
        Integer[] params = Arrays.copyOf(o, o.length, Integer[].class);

        stars = Api.instance().getMenuUsers(Fanpple.getMe().userId, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

        if(stars!=null&&stars.size()>0){
            Collections.sort(stars);
            menuAdapter.addAllItem(stars);
        }else{
            menuAdapter.isItemEnd();
        }
    }
}
