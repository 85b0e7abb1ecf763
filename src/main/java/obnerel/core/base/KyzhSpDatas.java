/*
 * Holds process-wide login, endpoint, identifier and flag values as public static fields, so any
 * class can read or overwrite them without an instance; the static block sets the starting values
 * once, when the class is first initialised.
 */
package obnerel.core.base;

public class KyzhSpDatas {

    public static boolean showGuoji;

    public static boolean isLoginOut;

    public static boolean floatViewShow;

    public static String AUTHOR;

    public static String BASEURL;

    public static String USERNAME;

    public static String PASSWORD;

    public static String PRE_TOKEN;

    public static String TOKEN;

    public static String APP_ID;

    public static String PAY_KEY;

    public static String LOGIN_KEY;

    public static String ANDROID_ID;

    public static int STATUS_BAR;

    public static String PACKAGE_NAME;

    public static String VERSION = "V2.1.5";

    public static boolean HASINIT;

    public static boolean HASAPPINIT;

    static {
        // The block may assign UID, showVerify, isKeepLogin, IDCARD_VERIFY and CANLOG before their
        // declarations below, because those declarations have no initialiser of their own that
        // would overwrite these values afterwards.
        AUTHOR = "";
        BASEURL = "http://api.gamehub.example";
        USERNAME = "";
        PASSWORD = "";
        PRE_TOKEN = "";
        PACKAGE_NAME = "";
        VERSION = "V2.1.5";
        HASINIT = false;
        HASAPPINIT = false;
        UID = "";
        showVerify = false;
        isKeepLogin = false;
        IDCARD_VERIFY = false;
        CANLOG = true;
    }

    /**
     * Fields never assigned in the static block keep Java defaults: null for strings such as
     * CHANNEL_ID, TOKEN and the guest credentials, false for booleans and 0 for STATUS_BAR.
     */
    public static String CHANNEL_ID;
    public static boolean showVerify;
    public static String UID;
    public static boolean isKeepLogin;
    public static boolean IDCARD_VERIFY;
    public static String GUEST_USERNAME;
    public static String GUEST_PASSWORD;
    public static boolean CANLOG;

}
