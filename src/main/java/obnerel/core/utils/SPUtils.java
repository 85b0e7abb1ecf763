/*
 * Wrapper over one private SharedPreferences file, shared by every instance, holding the SDK's
 * saved token, uid, version, app name and agreement flag.
 */
package obnerel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

    private static final String SP_NAME = "kyzh_sp";

    //上次登录的token
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    //上次登录的uid
    public static final String KYZH_UID = "kyzh_uid";
    //上次初始化时的版本号
    public static final String KYZH_VERSION = "kyzh_version";
    //上次初始化时的应用名
    public static final String KYZH_APPNAME = "kyzh_appname";
    //是否已同意协议
    public static final String KYZH_FIRSTSHOW = "kyzh_firstshow";

    private SharedPreferences sp;

    public SPUtils(Context context) {
        // MODE_PRIVATE keeps the file accessible only to this app.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already returns the new value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
