/*
 * Stores and reads strings, booleans, ints and Gson-serialized objects in one private
 * SharedPreferences file named by PREF_NAME. Each call fetches the file from the given Context,
 * and every write is committed synchronously before returning, so a read that follows sees the
 * value. Objects go in as JSON strings through putObj and come back through getObj with the target
 * class. Readers fall back to the caller's default, or to null for objects, when a key is missing
 * or unreadable. The KEY_ constants name the entries that callers share.
 */
package com.caltelor.android_library.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class MySharedPreference {

    private final String PREF_NAME = "com.softrain.quiznet.pref";

    public final String KEY_SETTINGS = "settings";
    public final String KEY_AUTOLOGIN = "autoLogin";
    public final String KEY_TYPE_SIGNIN = "type_sign";
    public final String KEY_EMAIL = "email";
    public final String KEY_PASSWORD = "passwd";
    public final String KEY_TOKEN = "token";
    public final String KEY_ME = "me";

    public void put(Context context, String key, String str) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, str);
        // commit writes to disk on the calling thread and blocks until it is done.
        editor.commit();
    }

    public void put(Context context, String key, boolean b) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    public void put(Context context, String key, int i) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    public void putObj(Context context, String key, Object obj) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        // The object is stored as a JSON string, so getObj must be given a class whose fields
        // match it.
        String obj_str = gson.toJson(obj);

        editor.putString(key, obj_str);
        editor.commit();
    }

    public String getValue(Context context, String key, String dftValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        try {
            // If the key holds a non-string value, getString throws ClassCastException and the
            // default is returned instead.
            return pref.getString(key, dftValue);
        } catch (Exception e) {
            return dftValue;
        }
    }

    public Object getObj(Context context, String key, Class c) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String obj_str;
            obj_str = pref.getString(key, "");
            // An absent key reads as the empty string and yields null, and malformed JSON also
            // yields null through the catch.
            if (!obj_str.equals("")) {

                return gson.fromJson(obj_str, c);

            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public int getValue(Context context, String key, int iDefault) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        try {
            return pref.getInt(key, iDefault);
        } catch (Exception e) {
            return iDefault;
        }
    }

    public boolean getValue(Context context, String key, boolean bDefault) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        try {
            return pref.getBoolean(key, bDefault);
        } catch (Exception e) {
            return bDefault;
        }
    }

    public void clearAll(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Removes every key in this file, not just the KEY_ entries.
        pref.edit().clear().commit();
    }

    public void remove(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }
}
