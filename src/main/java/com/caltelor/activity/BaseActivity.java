/*
 * Base for the app's activities: it keeps a static list of live instances, fills display metrics
 * on the first one, and replaces finish with a double-press exit when only one remains. logout
 * closes every tracked activity, clears stored login state and opens SignupActivity.
 */
package com.caltelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.login.SignupActivity;
import com.caltelor.util.AndroidUtil;

import java.util.ArrayList;

public class BaseActivity extends YouTubeBaseActivity {

   /**
    * Added to in onCreate and removed from in onDestroy; it stays null until the first activity is
    * created.
    */
   private static ArrayList<Activity> activities;
   private Handler hanlder = new Handler();
   private boolean endSignal = false;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AndroidUtil.colorizeStatusBar(this, R.color.status_bar_red);
      if (activities == null) {
         ((Fanpple) getApplicationContext()).setInfoByFirstActivity(this);
         activities = new ArrayList<Activity>();
      }
      activities.add(this);
      Log.i("Fanpple", "Activity size: " + activities.size());


      // Anonymous or nested subclasses log their outer class name instead of their own.
      Class<?> c = getClass().getEnclosingClass();
      if (c != null) {
         Log.i("Fanpple", c.getName());
      } else {
         Log.i("Fanpple", getClass().getName());
      }
   }

   @Override
   protected void onRestart() {
      super.onRestart();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      activities.remove(this);
      super.onDestroy();
   }

   public void forceFinish() {
      super.finish();
   }

   /**
    * With more than one tracked activity it finishes without animation. With the last one, the
    * first call only arms endSignal for 1500 ms, and a second call within that window removes the
    * entry and finishes.
    */
   public void finish() {
      synchronized (Fanpple.lock) {
         Log.i("Fanpple", "Activity size: " + activities.size());
         if (activities.size() > 1) {
            super.finish();
            overridePendingTransition(0, 0);
         } else if (activities.size() <= 1) {
            if (endSignal) {
               activities.remove(0);
               super.finish();
            } else {
               endSignal = true;
               hanlder.postDelayed(new Runnable() {
                  public void run() {
                     endSignal = false;
                  }
               }, 1500);
            }
         }
      }
   }

   public void logout() {
      // forceFinish skips the double-press guard. Entries leave the list only in onDestroy, which
      // runs later, so the loop is not disturbed and the list is cleared afterwards.
      for (Activity a : activities) {
         if (a instanceof BaseActivity) {
            ((BaseActivity) a).forceFinish();
         } else {
            a.finish();
         }
      }
      Fanpple.logout();
      activities.clear();

      startActivity(new Intent(this, SignupActivity.class));
   }
}
