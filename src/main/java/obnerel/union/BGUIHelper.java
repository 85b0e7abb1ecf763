/*
 * Looks up resource IDs by type and name, either against the application stored in
 * HTSession.application or against a context the caller passes. The one-argument wrappers use the
 * session application and return 0, printing a stack trace, until it is set. The Context overloads
 * work without it and resolve in that context's package.
 */
package obnerel.union;

import android.content.Context;

import obnerel.HTSession;

public class BGUIHelper {
    private static Context sContext;

    /**
     * Keeps only the first context passed; later calls leave sContext unchanged.
     */
    public static void init(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }


    private static int resID(String resType, String resName) {
        if (HTSession.application == null) {
            new Exception("请初始化SDK").printStackTrace();
            return 0;
        }
        int resId = HTSession.application.getResources().getIdentifier(resName, resType, HTSession.application.getPackageName());
        return resId;
    }

    private static int resID(String resType, String resName, Context context) {
        // getIdentifier returns 0 when no resource of that type and name exists in the context's
        // package.
        int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        return resId;
    }


    public static int layoutID(String resName) {
        return resID("layout", resName);
    }

    public static int layoutID(String resName, Context context) {
        return resID("layout", resName, context);
    }

    public static int drawableID(String resName) {
        return resID("drawable", resName);
    }

    public static int mipmapID(String resName) {
        return resID("mipmap", resName);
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

    public static int ID(String resName, Context context) {
        return resID("id", resName, context);
    }
}
