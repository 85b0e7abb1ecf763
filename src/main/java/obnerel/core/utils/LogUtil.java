/*
 * Error-level logging that prints only while KyzhSpDatas.CANLOG is true at the time of the call.
 */
package obnerel.core.utils;

import android.util.Log;

import obnerel.core.base.KyzhSpDatas;

/**
 * 日志输出，KyzhSpDatas.CANLOG 为 false 时不输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        if (KyzhSpDatas.CANLOG) {
            Log.e(tag, msg);
        }
    }
}
