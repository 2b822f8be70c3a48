/*
 * Logs in with the id and password in params[0] and params[1] in the background and, on success,
 * stores the fetched user through Fanpple.setMe. On the UI thread, a success calls
 * activity.loginSuccess with saveSkip and then Fanpple.saveCookie, while a failure hides the logo
 * view and shows a login error toast.
 */
package com.caltelor.engine.task;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.LoginActivity;
import com.caltelor.engine.api.Api;

import java.util.Arrays;

/**
 * Non UI Thread
 * 로그인 후 User 정보 받아오기.
 */

public class LoginTask extends BaseAsyncTask{

    private LoginActivity activity;
    private boolean saveSkip;
    private String id;
    public LoginTask(LoginActivity activity, boolean saveSkip) {

        this.activity = activity;
        this.saveSkip = saveSkip;
    }

    @Override
    protected void onPreExecute() {

    }
    @Override
    protected Boolean doInBackground(Object... o) {
        setThreadPriority();
        // 성공하면 true
        Boolean result = false;

        String[] params = Arrays.copyOf(o, o.length, String[].class);
        if(Api.instance().login(params[0], params[1])) {
            result = true;

            // setMe receives whatever getUser returns, null included; id is recorded only on
            // success.
            Fanpple.setMe(Api.instance().getUser(params[0]));
            id=params[0];
        }


        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        if(result) {

            // For the three listed ids, the task only logs and stops, so neither loginSuccess nor
            // saveCookie runs.
            if(id!=null&&(id.equals("tester1@mail-c.example")||id.equals("tester2@mail-a.example")||id.equals("tester2@mail-b.example"))){
                Log.i("Fanpple", "LoginTask stopped for " + id);
}else{
            activity.loginSuccess(saveSkip);

    Fanpple.saveCookie();
            }}
        else {
            activity.findViewById(R.id.vLogo).setVisibility(View.GONE);
            Toast.makeText(activity, activity.getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
        }


    }
}
