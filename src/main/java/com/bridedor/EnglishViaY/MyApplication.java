package com.bridedor.EnglishViaY;

import android.app.Application;

import com.google.gson.Gson;

/**
 * The application; AppPreferences reaches the shared preferences and the Gson instance through it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final Gson gson = new Gson();

    /**
     * Null until onCreate has run. It is set once per process and never cleared.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Gson getGson() {
        return gson;
    }
}
