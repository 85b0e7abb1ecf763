/*
 * Reports whether the context's current configuration is portrait; any other orientation value
 * returns false.
 */
package obnerel.union;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备相关
 */
public class DeviceHelper {

    /**
     * 当前是否竖屏
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
