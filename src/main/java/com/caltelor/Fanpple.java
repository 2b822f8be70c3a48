/*
 * Holds process-wide state for the app: the HTTP manager, cache, shared preferences and display
 * size, set up in onCreate and read through static fields elsewhere. The signed-in user and the
 * HTTP cookie list are persisted as Gson JSON under the "me" and "cookie" preference keys, and
 * getMe and setMe guard the cached user with lock, which BaseActivity also takes. Display metrics
 * are filled only once the first activity calls setInfoByFirstActivity, and getImageDisplaySize
 * depends on them. Static helpers validate e-mail, group digits, and downscale and rotate bitmaps.
 */
package com.caltelor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltelor.android_library.common.util.MySharedPreference;
import com.caltelor.engine.adapter.menu.MenuAlertAdapter;
import com.caltelor.engine.adapter.menu.MenuBasicAdapter;
import com.caltelor.engine.adapter.menu.MenuPagerAdapter;
import com.caltelor.engine.api.HttpManager;
import com.caltelor.engine.api.object.Content;
import com.caltelor.engine.api.object.User;
import com.caltelor.engine.cache.CacheManager;
import com.caltelor.util.PersistentCookieStore;

import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class Fanpple extends Application {

	/**
	 * Longest side, in pixels, that rotate scales a bitmap down to before rotating it.
	 */
	public static final int IMAGE_MAX_SIZE = 1024;

	public static HttpManager http;
	public static CacheManager cacheManager;
	public static Context context; 
	public static int widthPixels;
	public static int heightPixels;
	public static int imageDisplayMaxSize;
	/**
	 * Monitor shared by setMe, getMe, logout and BaseActivity.finish.
	 */
	public static Object lock = new Object();
	protected static User me;
	public static SharedPreferences pref;
	public static SharedPreferences.Editor editor;
	public static DisplayMetrics display;

	public static MySharedPreference msp = new MySharedPreference();
	
	public static MenuBasicAdapter lvMenuBasicAdapter;
	public static MenuPagerAdapter lvMenuPagerAdapter;
	public static MenuAlertAdapter lvMenuAlertAdapter;

	public static int THREAD_API_CALL = 3;
	public static int THREAD_IMAGE_DOWNLOAD = 4;

	/**
	 * Must run after onCreate, since it reads http and writes through editor; commit writes to
	 * disk synchronously.
	 */
	public static void saveCookie(){
		Gson gson = new Gson();
		String json = gson.toJson(http.getCookieStore());
		editor.putString("cookie", json);
		editor.commit();
	}

	public static void loadCookie(){

		Gson gson = new Gson();
		String jsonCookies = pref.getString("cookie","");
		Type listType = new TypeToken<ArrayList<BasicClientCookie>>(){}.getType();
		// On first run the stored value is empty, and Gson returns null for empty input, so
		// setCookie then receives null.
		ArrayList<Cookie> cookies = gson.fromJson(jsonCookies, listType); 
		http.setCookie(cookies);

	}

	public static void setMe(User u){
		synchronized (lock) {
			Gson gson = new Gson();
			String uStr = gson.toJson(u);
			editor.putString("me", uStr);
			editor.commit();
			me=u;
		}
	}

	/**
	 * Lazy load: the first call after process start decodes the stored JSON, and the result stays
	 * null when nothing was saved.
	 */
	public static User getMe(){
		synchronized (lock) {
			if(me==null){
				String uStr = pref.getString("me", null);
				if(uStr!=null) {
					Gson gson = new Gson();
					me = gson.fromJson(uStr,User.class);
				}
			}
			return me;
		}
	}

	/**
	 * Clears the library preferences and removes the stored user and cookies; the commit is taken
	 * under lock so it cannot interleave with setMe.
	 */
	public static void logout() {
		msp.clearAll(context);
		lvMenuBasicAdapter = null;
		synchronized (Fanpple.lock) {
			editor.remove("me");
			editor.remove("cookie");
			editor.commit();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Preferences are opened before loadCookie, which reads pref and writes into http.
		context = getApplicationContext();
		pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		editor = pref.edit();
		http = new HttpManager();
		Fanpple.loadCookie();
		
		cacheManager = new CacheManager(this);

		// Installs a process-wide default cookie handler backed by PersistentCookieStore, separate
		// from the cookie store held by http.
		CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager); 


	}

	/**
	 * The context must be an Activity, because it is cast; the display width also becomes
	 * imageDisplayMaxSize.
	 */
	public void setInfoByFirstActivity(Context context){
		WindowManager wm = ((Activity) context).getWindowManager();
		display = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(display);
		widthPixels = display.widthPixels;
		heightPixels = display.heightPixels;
		imageDisplayMaxSize = widthPixels * 1;
	}

	public static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Text that is not a long falls back to 0, and the result uses the default locale's grouping,
	 * e.g. "1234567" gives "1,234,567" in an English locale.
	 */
	public static String getNumberChunkedString(String numberStr) {
		long number = 0;
		try {
			number = Long.parseLong(numberStr);
		} catch(NumberFormatException e) {

		}
		NumberFormat format = NumberFormat.getInstance();
		return format.format(number);
	}

	/**
	 * Scales both sides by one ratio so the width equals imageDisplayMaxSize: with a max of 1080,
	 * 540x960 gives ratio 2 and 1080x1920. Before setInfoByFirstActivity runs, the max is 0, so
	 * both results are 0.
	 */
	public static int[] getImageDisplaySize(int width, int height) {
		int[] imageDisplaySize = new int[2];

		float ratio = imageDisplayMaxSize / (float)width;
		int displayWidth  = (int) (width  * ratio);
		int displayHeight = (int) (height * ratio);
		
		imageDisplaySize[0] = displayWidth;
		imageDisplaySize[1] = displayHeight;

		return imageDisplaySize;
	}

	public static int[] getImageDisplaySize(Content content) {
		// Throws NumberFormatException when imgWidth or imgHeight is not an integer string.
		int width = Integer.parseInt(content.imgWidth);
		int height = Integer.parseInt(content.imgHeight);
		return Fanpple.getImageDisplaySize(width, height);
	}

	/**
	 * Any orientation other than the three rotations, including normal and flipped, maps to 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation)    {        
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)  {            
			return 90;        
		}  else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)  {
			return 180;        
		} else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)  {
			return 270;        
		}        
		return 0;    
	}

	/**
	 * The source may be recycled, so callers must use only the returned bitmap; a null source or a
	 * zero angle returns the input untouched.
	 */
	public static Bitmap rotate(Bitmap source, int angle) {


		if((angle==0)||(source==null))
			return source;

		Matrix m = new Matrix();

		try {
			// Downscale so the longer side fits IMAGE_MAX_SIZE before rotating
			float scale = 0;
			int width = source.getWidth();

			int height = source.getHeight();			
			// scale is the divisor that brings the longer side to IMAGE_MAX_SIZE: 3000x2000 gives
			// 3000/1024 ≈ 2.93, so 1024x682 after truncation; it stays 0 when no side exceeds the
			// limit.
			if(width > height){
				if(width > IMAGE_MAX_SIZE){
					scale = width/(float)IMAGE_MAX_SIZE;
				}	
			}
			else{
				if(height > IMAGE_MAX_SIZE){
					scale = height/(float)IMAGE_MAX_SIZE;
				}	
			}
			if(scale != 0){
				height = (int)(height / scale);
				width = (int)(width / scale);
				Bitmap tmp = Bitmap.createScaledBitmap(source, width, height, true);
				if (source != tmp) {
					source.recycle();
					source = tmp;
				}
			}
			m.setRotate(angle, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
			Bitmap re = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
			if (source != re) {
				source.recycle();
				source = re;
			}

			return source;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			return source;
		}
	}

	public static Context getContext() {
		return context;
	}

}
