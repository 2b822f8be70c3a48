package com.caltelor.engine.task;

import com.caltelor.engine.adapter.MessageDetailAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 해당 사용자가 보낸 메세지 목록을 가져온다
 */

public class GetMessageDetailTask extends BaseAsyncTask{

    private MessageDetailAdapter messageAdapter;

    private ArrayList<Message> contents;

    // Create a Task
    public GetMessageDetailTask(MessageDetailAdapter mainAdapter) {
        messageAdapter = mainAdapter;
        contents = new ArrayList<Message>();
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        // params[0] must parse as an int. params[1] is passed unchanged.
        String[] params = Arrays.copyOf(o, o.length, String[].class);

        contents = Api.instance().getSeriesMessages(Integer.valueOf(params[0]), params[1]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Reverse natural order of Message, the opposite of GetMessageListTask's ascending sort.
        // A null result skips the sort; the adapter takes it as the end of the list.
        if(contents!=null) {
        Collections.sort(contents, Collections.reverseOrder());}
        messageAdapter.addAllItems(contents);
    }
}
