package obnerel.union.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 APK 内的资源
 */
public class ApkHelper {

    /**
     * 从 assets 读取图片，不存在时返回 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        return image;
    }
}
