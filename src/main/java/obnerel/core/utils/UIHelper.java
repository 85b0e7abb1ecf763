/*
 * Resolves resource IDs by type and name against the package of the context held in
 * KyzhLib.context, with one wrapper per resource type.
 */
package obnerel.core.utils;

import android.content.Context;

import obnerel.core.init.KyzhLib;

/**
 * 类名：UIHelper
 * 功能：按名称查找资源ID
 */
public class UIHelper {
    private static int resID(String resType, String resName) {
        Context context = KyzhLib.context;
        // Until the SDK sets KyzhLib.context, lookups print a stack trace and return 0. That is
        // the same value getIdentifier gives for an unknown name.
        if (context == null) {
            new Exception("请初始化SDK").printStackTrace();
            return 0;
        }
        int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        return resId;
    }

    public static int layoutID(String resName) {
        return resID("layout", resName);
    }

    public static int drawableID(String resName) {
        return resID("drawable", resName);
    }

    public static int animID(String resName) {
        return resID("anim", resName);
    }

    public static int styleID(String resName) {
        return resID("style", resName);
    }

    public static int ID(String resName) {
        return resID("id", resName);
    }

}
