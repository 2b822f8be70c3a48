/*
 * Wraps android.util.Log so that every call passes through one switch: while isForDeploy is false,
 * each method forwards to the platform logger, and setting it to true turns all logging off. The
 * Context overloads use the caller's class simple name as the tag. elapsedTime keeps a shared
 * timestamp that starts at class load and moves forward on each call.
 */
package com.caltelor.android_library.common.util;

import android.content.Context;

import java.util.Calendar;

public class Log {
    public static final boolean isForDeploy = false;

    public static double initialtime = Calendar.getInstance().getTimeInMillis();

    public static final void d(Context cxt, String str) {
        if (!isForDeploy)
            android.util.Log.d(cxt.getClass().getSimpleName(), str);
    }

    public static final void e(Context cxt, String str) {
        if (!isForDeploy)
            android.util.Log.e(cxt.getClass().getSimpleName(), str);
    }

    public static final void e(Context cxt, String str, Exception e) {
        if (!isForDeploy)
            android.util.Log.e(cxt.getClass().getSimpleName(), str, e);
    }

    public static final void d(String tag, String str) {
        if (!isForDeploy)
            android.util.Log.d(tag, str);
    }

    public static final void e(String tag, String str) {
        if (!isForDeploy)
            android.util.Log.e(tag, str);
    }

    public static final void e(String tag, String str, Exception e) {
        if (!isForDeploy)
            android.util.Log.e(tag, str, e);
    }

    public static final void w(String tag, String str) {
        if (!isForDeploy)
            android.util.Log.w(tag, str);
    }

    public static final void elapsedTime(String tag, String str) {
        if (!isForDeploy) {
            // Reports the milliseconds since the previous elapsedTime call, or since class load
            // for the first call, then resets the mark to now.
            final double currenttime = Calendar.getInstance().getTimeInMillis();
            final double elapsed = (currenttime - initialtime);
            initialtime = currenttime;

            android.util.Log.d(tag, str + " : elapsed : " + elapsed);
        }
    }
}
