/*
 * Typed wrapper over one private SharedPreferences file opened through MyApplication. put picks
 * the editor method from the value's runtime type and get picks the reader from the requested
 * class; any other type is stored as a Gson JSON string.
 */
package com.bridedor.EnglishViaY.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridedor.EnglishViaY.MyApplication;

public class AppPreferences {

    private SharedPreferences  prefs = null;

    private static AppPreferences instance = null;

    private AppPreferences() {
        prefs = MyApplication.getInstance().getSharedPreferences("PREFS_NAME",Context.MODE_PRIVATE);
    }

    /**
     * Created on the first call, so MyApplication.getInstance() must already be set by then.
     */
    public static AppPreferences getInstance() {
        if (instance==null)
            instance = new AppPreferences();

        return instance;
    }

    public <T> void put(String key ,T value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key,(String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key,(Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key,(Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key,(Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key,(Long) value);
        } else {
            // Covers Double, lists, objects and null: put("n", 3.5) stores the string "3.5", which
            // get("n", Double.class) parses back.
            String json = MyApplication.getInstance().getGson().toJson(value);
            editor.putString(key,json);
        }

        editor.apply();
    }

    /**
     * Missing keys give "", false, 0 or 0L; for other classes the empty default string reaches
     * Gson, which returns null.
     */
    public <T> T get(String key,Class<T> type) {
        if (type == String.class) {
            return (T) prefs.getString(key,"");
        } else if (type == Boolean.class) {
            return  (T) Boolean.valueOf(prefs.getBoolean(key, false));
        } else if (type == Float.class) {
            return (T) Float.valueOf(prefs.getFloat(key,0.f));
        } else if (type == Integer.class) {
            return (T) Integer.valueOf(prefs.getInt(key,0));
        } else if (type == Long.class) {
            return (T) Long.valueOf(prefs.getLong(key,0l));
        }  else {
            String json = prefs.getString(key,"");
            return MyApplication.getInstance().getGson().fromJson(json,type);
        }
    }

}
