// Stand-in for the host framework's extend entry point, which hands data to its plugins by plugin id.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {

    private static final Extend instance = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return instance;
    }

    /**
     * No plugins are loaded here; the call is only logged.
     */
    public void callPlugin(Activity activity, int pluginId, Object... params) {
        Log.d("Extend", "callPlugin " + pluginId + " " + Arrays.toString(params));
    }
}
