/*
 * Shows two short-lived overlays. One is a splash image laid on an activity's decor view for a
 * configured time. The other is a "logging in" tip at the top of the screen that tells an
 * HTListener whether the user tapped switch account. A single instance, created on first use,
 * holds the isShowSwitchAccount flag that keeps only one tip up at a time. showSplash reads
 * channel parameters and asset images, while showSwitchAccountTips reads HTSession.activity, so a
 * session activity must be recorded before it is called.
 */
package obnerel.union.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import obnerel.HTListener;
import obnerel.HTSession;
import obnerel.core.utils.UIHelper;
import obnerel.union.BGUIHelper;
import obnerel.union.CHParams;
import obnerel.union.DeviceHelper;
import obnerel.union.HTBLog;

public class TipsManager {

    private static final String TAG = TipsManager.class.getSimpleName();
    private static TipsManager instance = null;

    private BPopWindow mRealnamePopwin = null;
    private BPopWindow mMessagePopWindow = null;
    private BPopWindow mXiaomiAgreementPopWindow = null;
    private View mMessageWin = null;
    boolean isShowSwitchAccount = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TipsManager() {

    }

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static TipsManager getInstance() {
        if (instance == null) {
            instance = new TipsManager();
        }
        return instance;
    }

    public void showSplash(final Activity activity) {
        // getParams gives "" for an absent "htb_splash" parameter, never null.
        boolean chIsShowSplash = CHParams.getParams(activity.getApplication(), "htb_splash").equals("show");
        try {
            // Class.forName either returns the class or throws ClassNotFoundException. So when the
            // channel class is absent, the empty catch is reached and the splash goes ahead.
            Class channelClass = Class.forName("obnerel.channel.HTB3rdChannel");
            if (channelClass != null) {
                if (!chIsShowSplash) {
                    HTBLog.d("存在渠道--不弹闪屏");
                    return;
                }
            }
        } catch (ClassNotFoundException e) {
        }

        // Sets the session application from this activity when none is recorded yet, ahead of the
        // one-argument getParams call below.
        if (HTSession.application == null) {
            HTSession.application = activity.getApplication();
        }
        // When htb_splash_duration is null or empty, 1000 ms is used; a value of "2500" keeps the
        // splash for 2.5 seconds.
        String duration = "1000";
        String s = CHParams.getParams("htb_splash_duration");
        if (!TextUtils.isEmpty(s)) duration = s;
        if (duration == null || duration.length() <= 0) return;
        try {
            // Parsed before the view is added, so a bad value leaves nothing on the screen.
            long delay = Long.valueOf(duration);
            final View view = LayoutInflater.from(activity).inflate(BGUIHelper.layoutID("htb_self_splash_view"), null);
            ImageView imageView = view.findViewById(BGUIHelper.ID("bg_imageview"));
            // Looks for the orientation-specific asset as a .jpg first, then as a .png. If neither
            // loads, the method returns and nothing is shown.
            Bitmap bitmap = ApkHelper.getImageFromAssetsFile(activity, getSplashName(activity) + ".jpg");
            if (bitmap == null)
                bitmap = ApkHelper.getImageFromAssetsFile(activity, getSplashName(activity) + ".png");
            if (bitmap == null) return;
            imageView.setBackground(new BitmapDrawable(bitmap));
            // The overlay goes straight onto the decor view, above all content, and a runnable
            // removes it after delay ms. For example, delay 1000 removes it one second after it
            // was added.
            final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            contentView.addView(view);
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.removeView(view);
                }
            }, delay);
        } catch (Exception e) {
            // A non-numeric duration (NumberFormatException from Long.valueOf) or a failed inflate
            // or lookup ends here and is only logged.
            HTBLog.e("显示闪屏时异常！！！");
            e.printStackTrace();

        }
    }

    /**
     * DeviceHelper's orientation check picks the portrait or landscape splash path inside assets;
     * showSplash then adds the file extension.
     */
    private String getSplashName(Context context) {
        if (DeviceHelper.isPortrait(context)) {
            return "hhhddd/splash_p";
        } else {
            return "hhhddd/splash_l";
        }
    }


    /**
     * 切换账号提示
     */
    public void showSwitchAccountTips(final HTListener callback) {

        try {

            // The callback gets onFinish(null, true) when the tip closes on its own or fails. It
            // gets onFinish(null, false) when the switch-account view is tapped.
            final Activity activity = HTSession.activity;
            // Guards against stacking tips; the flag is cleared by the timer finishing, the
            // switch-account click or a failure below.
            if (isShowSwitchAccount) {
                // A second call while a tip is up returns without ever calling its callback.
                return;
            }
            isShowSwitchAccount = true;


            final View view = LayoutInflater.from(activity)
                    .inflate(UIHelper.layoutID("htb_login_tip_top_view"), null);
            final BPopWindow popWindow = new BPopWindow(activity, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            View rootview = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            popWindow.setAnimationStyle(UIHelper.styleID("bg_popwin_toptips_anim_style"));
            // Placed at the top, centred horizontally, with a y offset of 100 from the content
            // root.
            popWindow.showAtLocation(rootview, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
            TextView tv_content = view.findViewById(UIHelper.ID("htb_login_tip_logging_in"));
            tv_content.setText("登录中...");

            //弹窗最多保留1.5秒
            CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
                // onTick is empty, so the 1000 ms interval has no effect; only onFinish, 1500 ms
                // after start, matters.
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The flag is cleared before the callback runs, so a callback that starts
                    // another tip is not turned away.
                    popWindow.closePopWin();
                    isShowSwitchAccount = false;
                    callback.onFinish(null, true);

                }
            };
            countDownTimer.start();
            view.findViewById(UIHelper.ID("qiezi_login_tv_sw_account")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.closePopWin();
                    isShowSwitchAccount = false;
                    // Cancelling the timer stops onFinish from later closing the tip again and
                    // reporting true after false was already sent.
                    countDownTimer.cancel();
                    callback.onFinish(null, false);

                }
            });
        } catch (Exception e) {
            // Any failure, e.g. a null session activity, is logged; the tip is then skipped and
            // the login goes on as when the tip times out.
            Log.e(TAG, "切换账号异常：" + e.toString());
            isShowSwitchAccount = false;
            callback.onFinish(null, true);
        }

    }
}
