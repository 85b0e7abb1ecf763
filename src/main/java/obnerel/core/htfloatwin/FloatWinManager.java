/*
 * Keeps at most one floating ball attached to an activity's decor view. createFloatWin removes any
 * existing ball, then adds a new FloatView whose click opens KyzhBallActivity from that activity.
 * hideFloatWin cancels the view's timer, detaches the view and drops the reference, so calling it
 * again does nothing.
 */
package obnerel.core.htfloatwin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import obnerel.core.ui.usercenter.ball.KyzhBallActivity;

/**
 * 登录后显示在游戏界面上的悬浮球
 */
public class FloatWinManager {

    public static String TAG = "FloatWinManager";

    private static FloatWinManager instance;

    private FloatView mFloatView;

    public static FloatWinManager getInstance() {
        if (instance == null) {
            instance = new FloatWinManager();
        }
        return instance;
    }

    /**
     * 在当前Activity上显示悬浮球，点击打开悬浮球菜单
     */
    public void createFloatWin(final Activity activity) {
        // Removing first keeps a single ball; without it, a second call would stack two views and
        // leave the first timer running.
        hideFloatWin();
        mFloatView = new FloatView(activity);
        mFloatView.setFloatClickListener(new FloatView.FloatClickListener() {
            @Override
            public void click() {
                activity.startActivity(new Intent(activity, KyzhBallActivity.class));
            }
        });
        ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
        group.addView(mFloatView);
    }

    /**
     * 移除悬浮球
     */
    public void hideFloatWin() {
        if (mFloatView != null) {
            // The timer is stopped before the view is detached, so nothing keeps ticking for a
            // removed ball.
            mFloatView.timer.cancel();
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }
}
