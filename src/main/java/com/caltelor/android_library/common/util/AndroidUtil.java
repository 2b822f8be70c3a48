/*
 * Shows the given text as a short Toast in the given Context.
 */
package com.caltelor.android_library.common.util;

import android.content.Context;
import android.widget.Toast;

public final class AndroidUtil {

	public static void toastMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
