/*
 * Loads a remote image into an ImageView: each call starts a new background thread that downloads
 * and decodes the bitmap, then posts setImageBitmap to the activity's UI thread.
 */
package obnerel.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：子线程下载，主线程显示
 */
public class ImageUtils {

    public static void loadImage(final Activity activity, final String url, final ImageView imageView) {
        // A null or empty url returns at once, without starting a thread.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each have a 15 000 ms limit, so a stalled server ends the
                    // thread with a logged exception.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that does not decode into a bitmap leaves the view unchanged and
                    // logs nothing.
                    if (bitmap == null) {
                        return;
                    }
                    // Views may only be changed on the main thread, hence the post through
                    // runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Logged with Log.e directly rather than through LogUtil, so these failures
                    // appear whatever CANLOG is set to.
                    Log.e("ImageUtils", "图片加载失败：" + url + " " + e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
