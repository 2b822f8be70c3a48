/*
 * Loads one page of ranking feed items from params[0], the position in params[1] and a third
 * numeric argument, then appends them to a FeedAdapter sorted by Content's natural order. Results
 * that are null, empty or arrive after the adapter's mode change count has moved add nothing and
 * call isItemEnd. In the daily and weekly rank modes, at most the first ten items are added, and
 * isItemEnd follows.
 */
package com.caltelor.engine.task;

import com.caltelor.activity.main.MenuActivity;
import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 랭킹 피드를 받아온다.
 */

public class GetFeedRankTask extends BaseAsyncTask{

    private FeedAdapter mainAdapter;

    private ArrayList<Content> contents;

    private int position;

    private int modeChangeCount;

    // Create a Task
    public GetFeedRankTask(FeedAdapter mainAdapter,int changeCount) {
        this.mainAdapter = mainAdapter;
        contents = new ArrayList<Content>();
        modeChangeCount = changeCount;
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        // Every argument must be a String, or Arrays.copyOf throws ArrayStoreException.
        String[] params = Arrays.copyOf(o, o.length, String[].class);

        position = Integer.valueOf(params[1]);
        contents = Api.instance().getRankContents(params[0], position, Integer.valueOf(params[2]));
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {


       if(contents== null||contents.size()==0 ||mainAdapter.modeChangeCount != modeChangeCount){

           mainAdapter.isItemEnd();
    } else{
        Collections.sort(contents);
        ArrayList<Content> rankContents=new ArrayList<Content>();
        // 랭킹 모드에서는 상위 10개만 보여주고 끝낸다
        if(mainAdapter.mode==MenuActivity.MODE_RANK_DAILY|| mainAdapter.mode==MenuActivity.MODE_RANK_WEEKLY) {

            // Example: 14 sorted items give items 0 to 9, while 10 or fewer are added as they are.
            if(contents.size()>10) {
                for(int i=0;i<10;i++) {
                    rankContents.add(contents.get(i));
                }
                mainAdapter.addAllItems(rankContents);
            } else {
                mainAdapter.addAllItems(contents);
            }

            mainAdapter.isItemEnd();
        }
        else {
            mainAdapter.addAllItems(contents);

        }
    }
    }
}
