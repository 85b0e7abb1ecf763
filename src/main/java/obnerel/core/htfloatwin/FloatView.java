/*
 * A draggable floating ball over an Activity, built on an ImageView that loads its picture from
 * the server's static folder. It sizes itself to 13% of the shorter screen side and starts on the
 * left edge at 60% of the window height. The touch handler and a 5-second CountDownTimer share
 * mState: touches drag the ball, snap it to the nearer side and restart the timer, and the timer
 * then slides the ball half out of view on that side, spins it and dims it. A press released
 * within 200 ms is passed to the listener as a click.
 */
package obnerel.core.htfloatwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.utils.DeviceHelper;
import obnerel.core.utils.ImageUtils;

public class FloatView extends ImageView {
    /**
     * Called from onFinishMoving on a short press; may be null, in which case clicks are ignored.
     */
    private FloatClickListener mListener;

    /**
     * Read once from the decor view in the constructor, then used for the drag bounds, the side
     * choice and the hide positions.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set on each release and at each timer expiry; the timer reads it to choose the hide
     * direction, and ACTION_DOWN reads it to pull a hidden ball back.
     */
    private FloatState mState;

    public interface FloatClickListener {
        void click();
    }

    public void setFloatClickListener(FloatClickListener listener) {
        this.mListener = listener;
    }

    public FloatState getState() {
        return mState;
    }

    enum FloatState {
        FLOAT_STATE_SHOW_LEFT, //显示在左边
        FLOAT_STATE_SHOW_RIGHT, //显示在右边
        FLOAT_STATE_HIDE_LEFT, //隐藏在左边
        FLOAT_STATE_HIDE_RIGHT //隐藏在右边
    }


    /**
     * The square side is min * 130 / 1000 in integer maths, so a 1080 x 2340 screen gives 1080 *
     * 130 / 1000 = 140 px.
     */
    public FloatView(final Activity context) {
        super(context);
        setAlpha(0.8f);
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗");
        ImageUtils.loadImage(context, KyzhSpDatas.BASEURL + "/static/xuanfuqiu.png", this);
        int deviceWidth = DeviceHelper.deviceWidth(context);
        int deviceHeight = DeviceHelper.deviceHeight(context);
        int min = Math.min(deviceWidth, deviceHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(min * 130 / 1000, min * 130 / 1000);
        this.setLayoutParams(params);

        //获取屏幕的宽高
        ViewGroup group = (ViewGroup) context.getWindow().getDecorView();
        screenWidth = group.getWidth();
        screenHeight = group.getHeight();
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗222");
        this.setY((float) (screenHeight * 0.6));
        //初始显示在左边
        mState = FloatState.FLOAT_STATE_SHOW_LEFT;
        // The timer starts here, so an untouched ball hides about 5 seconds after it is created.
        timer.start();
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗444");
    }


    /**
     * The timer has a 1-second tick interval, but onTick does nothing; only onFinish acts. Any
     * state other than SHOW_LEFT falls to the right-hand branch.
     */
    CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mState == FloatState.FLOAT_STATE_SHOW_LEFT) {
                mState = FloatState.FLOAT_STATE_HIDE_LEFT;
                hideToLeft();
            } else {
                mState = FloatState.FLOAT_STATE_HIDE_RIGHT;
                hideToRight();
            }
        }
    };

    float downX;
    float downY;
    long downTime;

    /**
     * The method returns true for every event while the view is enabled, so the view keeps getting
     * the MOVE and UP events of a gesture. When disabled it returns false, after super has still
     * seen the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distances stay right while the view
                // itself moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                // A half-hidden ball is snapped fully back onto its edge as soon as it is touched,
                // before any dragging.
                if (mState == FloatState.FLOAT_STATE_HIDE_LEFT) {
                    setX(0);
                } else if (mState == FloatState.FLOAT_STATE_HIDE_RIGHT) {
                    setX(screenWidth - getWidth());
                }
                // The press start time is kept for the 200 ms click test in onFinishMoving.
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only the change since the previous event, because downX/downY are
                // reset to the latest point just below.
                float moveX = getX() + (event.getRawX() - downX);
                float moveY = getY() + (event.getRawY() - downY);
                downX = event.getRawX();
                downY = event.getRawY();
                //边界检查
                if (moveX < 0) {
                    // The new position is clamped so the whole ball stays inside the screen; with
                    // screenWidth 1080 and width 140, x is held within 0..940.
                    moveX = 0;
                }
                if (moveY < 0) {
                    moveY = 0;
                }
                if (moveX >= screenWidth - getWidth()) {
                    moveX = screenWidth - getWidth();
                }
                if (moveY >= screenHeight - getHeight()) {
                    moveY = screenHeight - getHeight();
                }
                Log.e("float", "y:" + moveY + "--screenHeight:" + screenHeight);
                setX(moveX);
                setY(moveY);
                // Dragging cancels the hide timer, so the ball is not hidden while it is held.
                onMoving();
                break;
            case MotionEvent.ACTION_UP:
                // The side is chosen by the ball's centre: x 300 and width 140 give a centre of
                // 370, which is less than 540 on a 1080-wide screen, so the ball snaps left.
                boolean isLeft = getX() + getWidth() * 0.5 < screenWidth * 0.5;
                if (isLeft) {
                    animatorToLeft();
                    //保存状态
                    mState = FloatState.FLOAT_STATE_SHOW_LEFT;
                } else {
                    animatorToRight();
                    //保存状态
                    mState = FloatState.FLOAT_STATE_SHOW_RIGHT;
                }
                //重新启动计时器来隐藏
                timer.cancel();
                // The timer is restarted after each release, so the ball hides 5 seconds after the
                // last touch.
                timer.start();
                onFinishMoving();
                break;
            default:
                break;
        }
        return true;
    }

    private void onMoving() {
        timer.cancel();
    }

    private void onFinishMoving() {
        long time = System.currentTimeMillis();
        // Only the elapsed time is tested, so a quick drag shorter than 200 ms also counts as a
        // click.
        if (time - downTime <= 200) {
            if (mListener != null) {
                mListener.click();
            }
        }
        // This restores the normal opacity after a hide has dimmed the ball to 0.3.
        setAlpha(0.8f);
    }

    private void animatorToLeft() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(), 0);
        xAnimator.setDuration(100);
        xAnimator.start();
    }

    private void animatorToRight() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(), screenWidth - getWidth());
        xAnimator.setDuration(100);
        xAnimator.start();
    }

    private void hideToLeft() {
        // The ball moves to minus half its width, so a 140 px ball ends at -70 with half of it
        // showing. It spins for one full turn over 300 ms at the same time.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationX", getX(), (float) (-getWidth() * 0.5));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "rotation", 360, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
        // Once the slide ends, the ball is dimmed until the next release resets its alpha.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FloatView.this.setAlpha(0.3f);
            }
        });
    }

    private void hideToRight() {
        // The end point is screenWidth - width/2, so on a 1080 px screen a 140 px ball ends at
        // 1010, with half of it past the right edge.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationX", getX(), (float) (screenWidth - getWidth() * 0.5));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "rotation", 360, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FloatView.this.setAlpha(0.3f);
            }
        });
    }
}
