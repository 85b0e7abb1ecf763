/*
 * Forwards the host activity's lifecycle callbacks to OBNEREL and logs each one under a tag built
 * from the configured channel name. onApplicationInit has to run first: it stores the context that
 * getResId needs, sets the static tag, and runs OBNEREL's application setup. The other adapters
 * copy tag when they are constructed, so they only get the channel tag if they are created after
 * that call. The permission, configuration, focus and activity-start hooks do nothing, and
 * getClassLoader and getResources return null.
 */
package com.quicksdk.apiadapter.haidaogame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

import obnerel.OBNEREL;

/**
 * Singleton adapter that forwards activity lifecycle events to OBNEREL and logs each under the
 * channel tag.
 */
public class ActivityAdapter implements IActivityAdapter {

    /**
     * Set by onApplicationInit and cleared by onDestroy; getResId reads it.
     */
    private static Context mContext;
    /**
     * Stays "" until onApplicationInit runs; the other adapters copy its value once, when they are
     * constructed.
     */
    public static String tag = "";

    /**
     * Looks up a resource id by name and type in the app's own package, for example a layout or
     * string name. Android's getIdentifier returns 0 when nothing matches, so callers must check
     * for 0.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type,
            mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        // A configured channel name of "foo" gives the tag "channel.foo".
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
        // The cast assumes the application context is the app's Application object.
        OBNEREL.applicationOnCreate((Application) context.getApplicationContext());
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
        OBNEREL.onCreate();
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
        OBNEREL.onStart();
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        OBNEREL.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
        OBNEREL.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
        OBNEREL.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
        OBNEREL.onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        // Cleared before OBNEREL.onDestroy, so getResId fails from then on until onApplicationInit
        // runs again.
        mContext = null;
        // OBNEREL is told last, after the context has been dropped.
        OBNEREL.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
        OBNEREL.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag,"onActivityResult");
        OBNEREL.onActivityResult(activity,requestCode,resultCode,data);
    
    }

    /**
     * JVM class initialization creates the single instance on the first getInstance call, with no
     * explicit locking.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}
