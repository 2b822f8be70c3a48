/*
 * Loads one page of fan page feed items in the background and hands them to a FeedAdapter on the
 * UI thread. The constructor captures the adapter's mode change count, and onPostExecute drops any
 * result that arrives after that count has changed, calling isItemEnd instead. In the daily and
 * weekly fan page modes, the sorted list is cut to ten items and then ended.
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
 * 홈 피드를 받아온다. (팬페이지)
 */

public class GetFanPageTask extends BaseAsyncTask{

    private FeedAdapter mainAdapter;

    private ArrayList<Content> contents;


    /**
     * Adapter mode change count at creation, compared again when the result arrives.
     */
    private int modeChangeCount;

    // Create a Task
    public GetFanPageTask(FeedAdapter mainAdapter,int changeCount) {
        this.mainAdapter = mainAdapter;
        contents = new ArrayList<Content>();
        modeChangeCount = changeCount;
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        String[] params = Arrays.copyOf(o, o.length, String[].class);

        String userId = params[0];
        // params[1] and params[2] must be decimal strings, since Integer.valueOf throws
        // NumberFormatException otherwise.
        int position = Integer.valueOf(params[1]);
        int isTop = Integer.valueOf(params[2]);
        contents = Api.instance().getFanpageContents(userId,position,isTop);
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
     if(mainAdapter.mode==MenuActivity.MODE_FANPAGE_WEEKLY||mainAdapter.mode==MenuActivity.MODE_FANPAGE_DAILY) {

      // Example: 25 sorted items add items 0 to 9, while 7 items are added whole.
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
