/*
 * Fetches the message list for a numeric params[0] and a string params[1] in the background, then
 * sorts it in Message's natural order and passes it to a MessageAdapter.
 */
package com.caltelor.engine.task;

import com.caltelor.engine.adapter.MessageAdapter;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 로그인한 유저의 쪽지 리스트를 가져온다
 */

public class GetMessageListTask extends BaseAsyncTask{

    private MessageAdapter messageAdapter;

    private ArrayList<Message> contents;

    // Create a Task
    public GetMessageListTask(MessageAdapter mainAdapter) {
        messageAdapter = mainAdapter;
        contents = new ArrayList<Message>();
    }
    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();

        String[] params = Arrays.copyOf(o, o.length, String[].class);

        contents = Api.instance().getMessageList(Integer.valueOf(params[0]), params[1]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // A null list skips sorting but still reaches addAllItems unchanged; there is no mode
        // check, so every result is delivered.
        if(contents!=null) {
        Collections.sort(contents);}
        messageAdapter.addAllItems(contents);
    }
}
