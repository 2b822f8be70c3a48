/*
 * Fetches the next page of YouTube feed data for params[0], paging with the adapter's nextToken,
 * and appends it to a YoutubeFeedAdapter.
 */
package com.caltelor.engine.task;

import android.util.Log;

import com.caltelor.engine.adapter.YoutubeFeedAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.YoutubeContent;

import java.util.Arrays;

/**
 * 유튜브 피드를 받아온다.
 */

public class GetYoutubefeedTask extends BaseAsyncTask{

    private YoutubeFeedAdapter mainAdapter;

    private YoutubeContent ytcontent;

    private int modeChangeCount;

    // Create a Task
    public GetYoutubefeedTask(YoutubeFeedAdapter mainAdapter,int changeCount) {
        this.mainAdapter = mainAdapter;
        ytcontent = new YoutubeContent();
        modeChangeCount = changeCount;
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        // At least two arguments are needed, since params[1] is logged even though it is not sent.
        String[] params = Arrays.copyOf(o, o.length, String[].class);
        Log.i("param0",params[0]);
        Log.i("param1",params[1]);
        ytcontent = Api.instance().getYoutubeDatas(params[0],mainAdapter.nextToken);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if(ytcontent !=null) {
            // A page that arrives without nextPageToken is still added, because noToken is set
            // only after it. The next run then finds noToken true and calls isItemEnd instead.
            if (!mainAdapter.noToken) {
                mainAdapter.addAllItems(ytcontent);
            } else {
                mainAdapter.isItemEnd();
            }

            if (ytcontent.nextPageToken == null) {
                mainAdapter.noToken = true;
            }

        }
    }
}
