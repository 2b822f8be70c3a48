/*
 * Looks up a user by the id in params[0] and, when found, shows a nickname TextView and a triangle
 * ImageView and writes the user's nickNm into the text.
 */
package com.caltelor.engine.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.User;

import java.util.Arrays;

/**
 * 유저정보를 받아와 보여준다.
 */

public class GetUsernick extends BaseAsyncTask{



   private TextView nicktxt;
    private String oNick;
    /**
     * Replaced by the lookup result in doInBackground.
     */
    private User nuser=new User();
    private ImageView triangle;

    public GetUsernick(TextView nicktext, String ornick,ImageView imv) {
        this.nicktxt=nicktext;
        this.oNick=ornick;
        triangle=imv;
    }

    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();
        String[] params = Arrays.copyOf(o, o.length, String[].class);
        nuser = Api.instance().getUser(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

        // A null lookup leaves both views with the visibility and text they already had.
        if(nuser!=null) {
            nicktxt.setVisibility(View.VISIBLE);
            triangle.setVisibility(View.VISIBLE);
            nicktxt.setText(nuser.nickNm);
        }
    }
}
