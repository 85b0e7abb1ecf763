/*
 * Reads the current display size in pixels from the context's resources, returning width and
 * height separately.
 */
package obnerel.core.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DeviceHelper {

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
