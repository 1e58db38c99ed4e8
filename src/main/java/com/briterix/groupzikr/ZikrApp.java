/*
 * Application class whose onCreate only runs the default Application startup.
 */
package com.briterix.groupzikr;

import android.app.Application;

public class ZikrApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
