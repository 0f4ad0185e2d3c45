package com.jalririo.yingyudiandu.base;

import android.app.Application;
import android.content.Context;

/** The application: the app-wide context. */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
