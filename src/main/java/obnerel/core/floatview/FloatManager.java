/*
 * Shows a view as a separate window through a WindowManager, lets the user drag it after a short
 * press, snaps it to the nearer side edge on release and later slides it two thirds off that edge.
 * Touch events and delayed Handler messages share the layout params, the side flag, the drag flag
 * and the hidden flag. Messages run as a chain on the main looper: message 1 records the side and
 * queues 0 after 3 s, 0 queues 3 after 3 s, and 3 applies the slide. A press cancels 0 and 1 and
 * queues 2, which enables dragging after 100 ms; a release restarts the chain with 1 after 1 s.
 * addWindowView must run before setOnClickListener or any message, since both use the stored view.
 */
package obnerel.core.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import obnerel.core.listener.EmptyListener;
import obnerel.core.utils.LogUtil;

public class FloatManager implements View.OnTouchListener, Handler.Callback {
    private static final String TAG = FloatManager.class.getSimpleName();
    private Context mContext;
    private final WindowManager mWindowManager;
    private FloatView mWindowView;
    private final WindowManager.LayoutParams mLayoutParams;
    private final Handler mHandler;
    /**
     * Cleared by messages 0 and 1, set again when a release ends a drag; isActivated() reads it
     * and resets it to true.
     */
    private volatile boolean isActivated = true;
    private volatile boolean isAddedWindow = false;
    /**
     * Turned on by message 2 (100 ms after a press) and by message 3, turned off on release; move
     * events reposition the window only while it is true.
     */
    private volatile boolean isCanMove = false;
    private boolean isLeftOrRight = true;//true为左，false为右
    /**
     * Zero-length array used only as a monitor so adding and removing the window, with the
     * matching isAddedWindow update, do not interleave.
     */
    private byte[] mLock = new byte[0];
    private Point mOldPoint = new Point();
    private static final float MAX_ADSORB_EDGE_TIMEOUT = 1000;
    private float downX, downY, upX, upY;
    public EmptyListener floatListener;

    public FloatManager(Context context, WindowManager windowManager) {
        this.mContext = context;
        this.mWindowManager = windowManager;
        this.mLayoutParams = new WindowManager.LayoutParams();
        // Bound to the main looper, so handleMessage runs on the main thread, where the view's
        // translation and layout are changed.
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        initWindowManagerValues();
    }

    /**
     * 初始化 WindowManager Value
     */
    public void initWindowManagerValues() {
        // Starts the window at the left edge, a quarter of the screen height down; for a 2400 px
        // tall display y becomes 600. With LEFT|TOP gravity, x and y are offsets from the top-left
        // corner, and FLAG_NOT_FOCUSABLE keeps key input away from this window.
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        this.mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        this.mLayoutParams.format = PixelFormat.TRANSLUCENT;
        this.mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.mLayoutParams.x = 0;
        this.mLayoutParams.y = height / 4;
        this.mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setOnClickListener(View.OnClickListener listener, EmptyListener floatListener) {
        // Does nothing unless a view has already been added and floatListener is non-null; the
        // click listener itself may be null.
        if (mWindowView != null && floatListener!=null) {
            this.floatListener = floatListener;
            mWindowView.setOnClickListener(listener);
        }
    }

    public void addWindowView(FloatView mWindowView) {
        // Defaults to a 1000 ms wait before the first message 1 starts the hide chain.
        addWindowView(mWindowView, 1000);
    }

    /**
     * 添加window View
     *
     * @param mWindowView
     * @param delayMillis
     */
    public void addWindowView(FloatView mWindowView, long delayMillis) {
        synchronized (mLock) {
            this.mWindowView = mWindowView;
            this.mWindowView.setOnTouchListener(this);
            mWindowManager.addView(this.mWindowView, this.mLayoutParams);
            isAddedWindow = true;
        }
        // Queued outside the lock; message 1 starts the chain that ends in the view sliding off
        // its edge.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), delayMillis);
    }

    /**
     * True after message 3 slides the view off the edge or after removal; the next press undoes
     * the translation and clears it.
     */
    private boolean yincang;

    /**
     * 移除window View
     *
     * @param mWindowView
     */
    public void removeWindowView(View mWindowView) {
        synchronized (mLock) {
            yincang = true;
            // Pending messages are dropped first so no queued handleMessage runs against a window
            // that is being removed.
            mHandler.removeCallbacksAndMessages(null);
            this.mWindowView.setTranslationX(0);
            mWindowManager.removeView(mWindowView);
            isAddedWindow = false;
        }
    }

    public boolean isAddedWindow() {
        return isAddedWindow;
    }

    /**
     * 方法可被调用一次，当再次调用时，会恢复原值
     *
     * @return boolean
     */
    public final boolean isActivated() {
        // Each call returns the current value and resets it to true, so a false is seen by only
        // one caller.
        boolean activated = this.isActivated;
        this.isActivated = true;
        return activated;
    }

    /**
     * 清除所有Message
     */
    public void clearAllMessage() {
        // Only cancels the side and hide messages 1 and 0; queued messages 2 and 3 still run.
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.e(TAG, "FloatManager0");
                if (yincang) {
                    mWindowView.setTranslationX(0);
                    yincang = false;
                }

                //按下事件，延迟100ms后才允许拖动
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessageDelayed(2, 100);
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;

                //得到按下位置
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                LogUtil.e(TAG, "FloatManager2");
                Log.e(TAG, "onTouch: 1111111");
                if (isCanMove) {

                    // Centres the window on the finger: a raw x of 500 with a 100 px wide view
                    // gives x = 450. The side test then adds only a quarter of the width: 450 + 25
                    // = 475 is on the left for a 1080 px wide screen.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int view_width = v.getMeasuredWidth() / 2;
                    int view_y = v.getMeasuredHeight() / 2;
                    mLayoutParams.x = x - view_width;
                    mLayoutParams.y = y - view_y;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                    DisplayMetrics outMetrics = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
                    int width = outMetrics.widthPixels / 2;
                    if (mLayoutParams.x + view_width / 2 <= width) {
                        isLeftOrRight = true;
                    } else {
                        isLeftOrRight = false;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e(TAG, "FloatManager1");
                // Release drops any pending slide (message 3), restarts the chain after 1 s and
                // cancels message 2 so a late message cannot re-enable dragging.
                mHandler.removeMessages(3);
                //得到放开位置
                upX = event.getRawX();
                upY = event.getRawY();
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);

                mHandler.removeMessages(2);
                isCanMove = false;
                //放开时判断放开位置方向
                DisplayMetrics outMetrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                // For a 1080 x 2400 display and a 100 px view at x = 700, 700 + 50 > 540, so x
                // becomes max(1080, 2400) = 2400; at x = 300 it becomes 0.
                if (mLayoutParams.x + v.getMeasuredWidth() / 2 <= width / 2)
                    //悬浮球靠近左边缘
                    mLayoutParams.x = 0;
                else
                    //悬浮球靠近右边缘
                    mLayoutParams.x = Math.max(width, outMetrics.heightPixels);
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                // Distance is measured from the position at the press to the snapped position;
                // returning true for a shift of 5 px or more consumes the release, so the view's
                // click listener does not fire.
                int offsetX = Math.abs(mOldPoint.x - mLayoutParams.x);
                int offsetY = Math.abs(mOldPoint.y - mLayoutParams.y);
                if (offsetX >= 5 || offsetY >= 5) {//悬浮球有移动拖动时返回true，不触发点击
                    isActivated = true;
                }
                return offsetX >= 5 || offsetY >= 5;

            default:
                break;
        }
        return false;
    }

    /**
     * 浮窗需要处理的事情
     *
     * @param msg msg
     * @return boolean
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Two thirds of the measured width, using integer division first: a 100 px view gives 100
        // / 3 * 2 = 66.
        int x = mWindowView.getMeasuredWidth() / 3 * 2;
        switch (msg.what) {
            case 0:
                LogUtil.e(TAG, "handleMessage0");
                Log.e(TAG, "handleMessage: 0");
                isActivated = false;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 3000);
                break;
            case 1:
                LogUtil.e(TAG, "handleMessage1");
                isActivated = false;
                Log.e(TAG, "handleMessage:1");
                // The side is read from the snapped position: any x above 0 means the right edge.
                if (mLayoutParams.x > 0) {
                    Log.e(TAG, "handleMessage:4");
                    //靠右
                    isLeftOrRight = false;
                } else {
                    Log.e(TAG, "handleMessage:5---" + mLayoutParams.x);
                    //靠左
                    isLeftOrRight = true;
                }

                // Any other pending 1 or 0 is dropped so only one chain runs, then message 0 is
                // queued 3 s later.
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 3000);
                break;
            case 2:
                LogUtil.e(TAG, "handleMessage2");
                isCanMove = true;
                break;
            case 3:
                LogUtil.e(TAG, "handleMessage3---半隐藏悬浮窗");
                //悬浮球隐藏2/3
                yincang = true;
                // A negative translation on the left edge pushes the view out to the left, a
                // positive one on the right edge pushes it out to the right.
                if (isLeftOrRight) {
                    mWindowView.setTranslationX(-x);
                } else {
                    mWindowView.setTranslationX(x);
                }
                isCanMove = true;

                break;
        }
        return true;
    }

    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }

    public void notifyFloat() {
        // Restarts the chain without re-adding the view, so the view must already be added.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
    }

}
