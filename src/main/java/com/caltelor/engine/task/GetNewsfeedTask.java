/*
 * Fetches one newsfeed page for params[0] at the numeric position params[1] and appends it to a
 * FeedAdapter. Unlike the home and ranking tasks, it does not sort, so items keep the order the
 * API returned. Null, empty or stale results, judged by the captured mode change count, call
 * isItemEnd instead.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 홈 피드를 받아온다.
 */

public class GetNewsfeedTask extends BaseAsyncTask{

    private FeedAdapter mainAdapter;

    private ArrayList<Content> contents;

    private int position;

    private int modeChangeCount;

    // Create a Task
    public GetNewsfeedTask(FeedAdapter mainAdapter,int changeCount) {
        this.mainAdapter = mainAdapter;
        contents = new ArrayList<Content>();
        modeChangeCount = changeCount;
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        String[] params = Arrays.copyOf(o, o.length, String[].class);

       position = Integer.valueOf(params[1]);
        contents = Api.instance().getNewsfeed(params[0],position);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {


    if(contents== null||contents.size()==0 ||mainAdapter.modeChangeCount != modeChangeCount){
            mainAdapter.isItemEnd();
    }
    else{
        mainAdapter.addAllItems(contents);

    }
    }
}
