/*
 * Splash screen that shows a full-screen image from assets and then opens the game activity named
 * by the CHParams key "bigun.sactivity", finishing itself. The landscape or portrait image is
 * chosen with DeviceHelper.isPortrait. If the asset cannot be opened the game starts at once;
 * otherwise it starts after 2500 ms on the main looper. HTSession.application is set here when
 * empty, so HTBLog toasts have a context.
 */
package obnerel.union;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import obnerel.HTSession;

import java.io.IOException;
import java.io.InputStream;

public class HTBSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(BGUIHelper.layoutID("htb_splash", this));

        // Filled only when unset, so an application already stored elsewhere is kept.
        if (HTSession.application == null) {
            HTSession.application = getApplication();
        }

        ImageView imageView = findViewById(BGUIHelper.ID("imageView", this));
        InputStream is = null;
        try {
            // The landscape image is the default; it is replaced only when the device is in
            // portrait.
            String splashImg = "hhhddd/splash_ch_l.png";
            if (DeviceHelper.isPortrait(this)) {
                splashImg = "hhhddd/splash_ch_p.png";
            }
            is = getAssets().open(splashImg);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bitmap);
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // is stays null only when open() throws. If decoding or close() fails after a successful
        // open, is is non-null and the delayed path still runs.
        if (is == null) {
            HTBLog.e("不存在闪屏，直接跳过！");
            toGameActivity();
        } else {
            //延时2.5秒
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    toGameActivity();
                }
            }, 2500);
        }
    }

    private void toGameActivity() {
        // Must hold a fully qualified class name. If Class.forName fails, the exception is only
        // printed, and the splash stays on screen without finishing.
        String activityName = CHParams.getParams("bigun.sactivity");
        try {
            Class aClass = Class.forName(activityName);
            Intent intent = new Intent(this, aClass);
            startActivity(intent);
            // finish() comes after startActivity, so the splash is removed and Back does not
            // return to it.
            finish();
            HTBLog.e("触发闪屏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
