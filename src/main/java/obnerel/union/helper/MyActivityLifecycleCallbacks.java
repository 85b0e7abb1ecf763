/*
 * Records the first activity that is created or resumed as the session activity in HTSession. When
 * that first activity comes through onActivityCreated, it also queues the splash overlay on the
 * activity's decor view. Every other lifecycle callback is left empty.
 */
package obnerel.union.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import obnerel.HTSession;
import obnerel.union.HTBLog;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The splash is shown only for the first activity created while no session activity is
        // recorded; later activities pass through without one.
        if (HTSession.activity == null) {
            HTSession.activity = activity;
            // The splash is not shown straight away but posted to the decor view, so showSplash
            // runs later from the view's message queue.
            HTSession.activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    HTBLog.d("启动弹出闪屏");
                    TipsManager.getInstance().showSplash(activity);
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // An activity that is resumed while none is recorded becomes the session activity, but no
        // splash is shown for it.
        if (HTSession.activity == null) {
            HTSession.activity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
