/*
 * Keeps the application context in a static field set in onCreate, so code without a Context can
 * fetch it through getAppContext.
 */
package com.cc.diwaligreetingsmaker;

import android.app.Application;
import android.content.Context;

public class CcDiwaliGreetings extends Application {
    
    private static Context appContext;

	@Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext()
    {
        return appContext;
    } 
}
