/*
 * Holds a small helper that sets an activity's status bar colour on platforms that support it.
 */
package com.caltelor.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class AndroidUtil {

	/**
	 * Paints the status bar in the given colour resource. Older platforms keep their own colour.
	 */
	public static void colorizeStatusBar(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The window must draw the system bar backgrounds itself, or setStatusBarColor has no
			// effect.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
