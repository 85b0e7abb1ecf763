/*
 * Keeps at most one floating window in static fields and opens or closes it for an activity.
 * Opening creates a FloatManager for the activity's WindowManager, adds the activity's shared
 * FloatView and attaches the click listener given to setListener, which must therefore be set
 * before opening. Closing removes the view and clears both fields so the next open builds new
 * ones.
 */
package obnerel.core.floatview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import obnerel.core.listener.EmptyListener;

public class FloatUtils {
    private static View.OnClickListener clickListener;

    public static FloatManager mFloatManager;
    private static FloatView mFloatView;

    /**
     * 开启悬浮窗
     *
     * @param activity activity
     */
    public static void openFloatWindow(Activity activity) {
        Log.e("htb_xuanfuqiu", "打开悬浮球: ");
        // Skipped while a manager exists, so opening twice without closing keeps the first window.
        if (mFloatManager == null) {
            Log.e("htb_xuanfuqiu", "打开悬浮球: 11");
            openFloat(activity);
        }
    }

    /**
     * 设置开启悬浮球监听
     *
     * @param clickListener clickListener
     */
    public static void setListener(View.OnClickListener clickListener) {
        Log.e("htb_xuanfuqiu", "setListener: ");
        FloatUtils.clickListener = clickListener;
    }

    /**
     * 开启悬浮窗
     *
     * @param activity activity
     */
    private static void openFloat(Activity activity) {
        // Any earlier window is removed first, since the fields only hold one manager and view.
        closeFloatWindow();
        FloatView.getInstance(activity).setVisibility(View.VISIBLE);
        mFloatManager = new FloatManager(activity, getWindowManager(activity));
        mFloatView = FloatView.getInstance(activity);
        mFloatManager.addWindowView(mFloatView);
        // The second argument is always non-null, so the listener from setListener is attached
        // even when it is null.
        mFloatManager.setOnClickListener(clickListener, new EmptyListener() {
            @Override
            public void notice() {
                Log.e("htb_xuanfuqiu", "g: ");
            }
        });
    }

    /**
     * 关闭悬浮窗
     */
    public static void closeFloatWindow() {
        Log.e("htb_xuanfuqiu", "closeFloatWindow");
        // Only acts on a manager whose view is still added; otherwise both fields are left as they
        // are.
        if (mFloatManager != null && mFloatManager.isAddedWindow()) {
            mFloatManager.removeWindowView(mFloatView);
            mFloatManager = null;
            mFloatView = null;
        }
    }

    /**
     * 悬浮窗的位置
     *
     * @return boolean
     */
    public static boolean isLeftDirection() {
        // With no open manager the window is reported as being on the left, matching where
        // FloatManager places it at the start.
        boolean isLeft = true;
        if (mFloatManager != null) {
            return mFloatManager.isLeftOrRight();
        }
        return isLeft;
    }

    /**
     * 获取windowManager
     *
     * @param activity activity
     * @return WindowManager
     */
    private static WindowManager getWindowManager(Activity activity) {
        Log.e("htb_xuanfuqiu", "getWindowManager: ");
        if (activity != null) {
            Log.e("htb_xuanfuqiu", "getWindowManager: 1");
            return activity.getWindowManager();
        } else {
            Log.e("htb_xuanfuqiu", "getWindowManager: 2");
            return null;
        }
    }
}
