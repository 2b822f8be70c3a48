/*
 * Loads one page of users for a UserAdapter, choosing the API call from the mode code in
 * params[0]. params[1] is the page position, and params[2] is an extra string passed to every call
 * except the gpoint rank one, so only that mode can be started with two arguments. Unlike the feed
 * tasks, this one does not compare the mode change count itself but passes it to addAllItems with
 * the list.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.UserAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 유저 랭킹을 받아낸다.
 */

public class GetUserRankTask extends BaseAsyncTask{

    private int position;
    private int modeChangeCount;
    private User user;
    private UserAdapter userAdapter;
    private ArrayList<User> list;


    public GetUserRankTask(User user, UserAdapter userAdapter,int changeCount) {
        // 보고 있는 페이지가 관리자인지 팬인지.
        this.user = user;
        this.userAdapter = userAdapter;
        modeChangeCount = changeCount;

    }

    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();
        String[] params = Arrays.copyOf(o, o.length, String[].class);
        // Both codes must be decimal strings; Integer.parseInt throws NumberFormatException
        // otherwise.
        position = Integer.parseInt(params[1]);

        switch(Integer.parseInt(params[0])){
            case UserAdapter.USER_MODE_GPOINT_RANK:
                // Users with typeCd "S" use list type 2 and all others use type 1; typeCd must be
                // non-null here.
                if (user.typeCd.compareTo("S") == 0) {
                    list = Api.instance().getUsers(user.userId, position, 2);
                } else {
                    list = Api.instance().getUsers(user.userId, position, 1);
                }
                break;
            case UserAdapter.USER_MODE_FANPPLLING:
                list = Api.instance().getFanUsers(user.userId, position, 1,params[2]);
                    break;
            case UserAdapter.USER_MODE_FANPPLER:
                list = Api.instance().getFanUsers(user.userId, position, 2,params[2]);
                break;
            // The four recommend modes map to type codes 0, 1, 2 and 3, in that order.
            case UserAdapter.USER_MODE_RECOMMEND_HOT_STAR:
                list= Api.instance().getRecommendUsers(user.userId,position,0,params[2]);
                break;
            case UserAdapter.USER_MODE_RECOMMEND_NEW_STAR:
                list= Api.instance().getRecommendUsers(user.userId,position,1,params[2]);
                break;
            case UserAdapter.USER_MODE_RECOMMEND_FANPPLER:
                list= Api.instance().getRecommendUsers(user.userId,position,2,params[2]);
                break;
            case UserAdapter.USER_MODE_RECOMMEND_ALL:
                list= Api.instance().getRecommendUsers(user.userId,position,3,params[2]);
                break;
            // Same request as USER_MODE_FANPPLLING.
            case UserAdapter.USER_MODE_MESSAGE_FRIENDS:
                list = Api.instance().getFanUsers(user.userId, position, 1,params[2]);
                break;
        }
        return null;
    }
    @Override
    protected void onPostExecute(Object o) {
        // A mode code that matches no case leaves list null, which ends the list here.
        if(list==null||list.size()==0) {
            userAdapter.isItemEnd();
        }else
        {
            userAdapter.addAllItems(list,modeChangeCount);
        }


    }
}
