/*
 * Logging and toast helpers for the union code. d and e write to Logcat under one fixed tag, and
 * only while debug is true and the text is non-null. toast posts a Toast to the main looper, so
 * any thread can call it, and uses HTSession.application as its context.
 */
package obnerel.union;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import obnerel.HTSession;

/**
 * 日志相关工具类
 */
public class HTBLog {
    /**
     * 调试使用标签
     */
    private final static String TAG = "HTBLog";
    /**
     * Starts true and nothing here changes it, so d and e log by default.
     */
    private static boolean debug = true;

    /**
     * 打印消息
     */
    public static void d(String logText) {
        if (logText == null || !debug) return;
        Log.d(TAG, logText);
    }

    public static void e(String logText) {
        if (logText == null || !debug) return;
        Log.e(TAG, logText);
    }

    /**
     * 发布长toast
     */
    public static void toast(final String s) {
        toast(s, Toast.LENGTH_LONG);
    }

    /**
     * 发布toast
     */
    public static void toast(final String s, final int duration) {
        // Without an application context no toast can be built, so the call does nothing;
        // HTBSplashActivity fills this field at startup.
        if (HTSession.application == null) return;
        if (s == null || s.length() == 0) {
            return;
        }
        try {
            // Posting to the main looper lets callers such as HTBHelper's network callbacks show
            // toasts from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HTSession.application, s, duration).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
