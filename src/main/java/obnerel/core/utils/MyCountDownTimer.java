/*
 * Drives a verification-code button through a countdown. While time remains, it disables the
 * TextView and shows the remaining seconds; once less than a second is left, it re-enables the
 * button with the normal text color.
 */
package obnerel.core.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {

    private TextView button;
    private Activity context;

    /**
     * 构造
     *
     * @param button            view
     * @param millisInFuture    millisInFuture
     * @param countDownInterval countDownInterval
     */
    public MyCountDownTimer(Activity context, TextView button, final long millisInFuture, final long countDownInterval) {
        // The total passed to CountDownTimer is 100 * 600 = 60000 ms, so each run counts down from
        // about 60 seconds.
        super(100 * 600, countDownInterval);
        this.button = button;
        this.context = context;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division makes any remainder under 1000 ms count as zero. For example, 45300 ms
        // shows (45), while 800 ms restores the button.
        if (millisUntilFinished / 1000 == 0) {
            // Returning when the activity is destroyed keeps the timer from touching its views and
            // resources after teardown.
            if (context.isDestroyed()) {
                return;
            }
            button.setText("获取验证码");
            button.setTextColor(context.getResources().getColor(CPResourceUtil.getColorId("textColor")));
            button.setEnabled(true);
        } else {
            if (context.isDestroyed()) {
                return;
            }
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(CPResourceUtil.getColorId("textColor_33")));
            button.setText("验证码已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setEnabled(true);
    }

}
