/*
 * Fetches one page of home feed items for params[0] at position params[1], sorts them by Content's
 * natural order and appends the whole page to the adapter with no size cap. An empty or null page,
 * or one that arrives after the adapter's mode change count has changed, adds nothing and calls
 * isItemEnd.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.FeedAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 홈 피드를 받아온다.
 */

public class GetHomeContentsTask extends BaseAsyncTask{

    private FeedAdapter mainAdapter;

    private ArrayList<Content> contents;

    private int modeChangeCount;

    // Create a Task
    public GetHomeContentsTask(FeedAdapter mainAdapter,int changeCount) {
        this.mainAdapter = mainAdapter;
        contents = new ArrayList<Content>();
        modeChangeCount = changeCount;
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        String[] params = Arrays.copyOf(o, o.length, String[].class);

        contents = Api.instance().getHomeContents(params[0], Integer.valueOf(params[1]));
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {


    if(contents== null||contents.size()==0 ||mainAdapter.modeChangeCount != modeChangeCount){

        mainAdapter.isItemEnd();
    } else{
        Collections.sort(contents);
        mainAdapter.addAllItems(contents);
    }
    }
}
