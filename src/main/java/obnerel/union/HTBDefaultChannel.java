/*
 * Adapts the union channel API to the KyzhLib and KyzhSdk library by forwarding each call and
 * turning the library's callbacks into HTListener.onFinish(map, success). Every lifecycle hook is
 * left empty, and appInit only passes the Application to KyzhSdk.init. mainInit stores the logout
 * listener in mLoginOutListener, which loginOut's success callback reads later, so mainInit must
 * have run before a logout succeeds. Only a successful login returns data (token and uid); init,
 * pay, report and logout results carry an empty map and just the boolean.
 */
package obnerel.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import obnerel.HTListener;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.InitListener;
import obnerel.core.listener.LogoutListener;
import obnerel.core.listener.PayListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 联运实现的默认渠道
 */
public class HTBDefaultChannel extends HTBApi {
    /**
     * Tag for the Logcat error written when loginOut fails.
     */
    private static final String TAG = HTBDefaultChannel.class.getSimpleName();
    /**
     * Null until mainInit assigns it; read by loginOut's success callback, so account switching
     * and explicit logout report through the same listener.
     */
    HTListener mLoginOutListener;

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * 初始化sdk
     */
    @Override
    public void appInit(Application application) {
        // Only the Application is needed here; the activity-bound setup and its result callback
        // happen later in mainInit through KyzhLib.init.
        KyzhSdk.init(application);
    }

    @Override
    public void mainInit(final Activity gameMainActivity, int screenOrientation, final HTListener initListener, final HTListener loginOutListener) {
        this.mLoginOutListener = loginOutListener;
        // 切换账号时回调登出
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                // A completed account switch is reported to the game as a successful logout; the
                // error branch calls nothing, so a failed switch produces no callback.
                loginOutListener.onFinish(new HashMap<String, String>(), true);
            }

            @Override
            public void error(String error) {
            }
        });
        KyzhLib.init(gameMainActivity, new InitListener() {

            @Override
            public void success() {
                // Init success and failure both deliver an empty map; the game can tell them apart
                // only by the boolean.
                initListener.onFinish(new HashMap<String, String>(), true);
            }

            @Override
            public void error() {
                initListener.onFinish(new HashMap<String, String>(), false);
            }

        });
    }

    @Override
    public void login(final HTListener loginListener) {
        KyzhLib.startLogin(new AccountListener() {

            @Override
            public void success(String token, String uid) {
                // On success the game receives exactly two keys, "token" and "uid", taken straight
                // from the library callback.
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("uid", uid);
                loginListener.onFinish(map, true);
            }

            @Override
            public void error(String error) {
                // The library's error text is not passed on; the game gets an empty map and false.
                loginListener.onFinish(new HashMap<String, String>(), false);
            }

        });
    }

    @Override
    public void pay(Map<String, String> payParams, final HTListener payListener) {
        String cpOrderId = payParams.get("cpOrderId");       // cp方订单唯一ID
        String money = payParams.get("money");             // 金额
        String buyCount = payParams.get("buyCount");        // 购买个数
        String productId = payParams.get("productId");      // 商品ID
        String productName = payParams.get("productName");    // 商品名称
        String productDes = payParams.get("productDes");    //商品描述
        String roleId = payParams.get("roleId");
        String roleLevel = payParams.get("roleLevel");
        String roleName = payParams.get("roleName");
        String serverId = payParams.get("serverId");       // 区服id
        String serverName = payParams.get("serverName");      // 区服名称
        String ext = payParams.get("ext");             // cp游戏扩展信息


        // startPay takes its arguments in the order context, cpOrderId, serverId, money, roleId,
        // ext, and uses KyzhLib.context rather than an activity supplied by the caller.
        KyzhLib.startPay(KyzhLib.context, cpOrderId, serverId, money, roleId,
                ext, new PayListener() {
                    @Override
                    public void success(String cporderid) {
                        // The cporderid returned by the library is not put into the map; success
                        // is signalled only by true.
                        payListener.onFinish(new HashMap<String, String>(), true);
                    }

                    @Override
                    public void error(String msg) {
                        payListener.onFinish(new HashMap<String, String>(), false);
                    }
                });
    }

    @Override
    public void reportData(Map<String, String> roleParams, HTListener resultListener) {
        String roleId = roleParams.get("roleId");
        String roleLevel = roleParams.get("roleLevel");
        String roleName = roleParams.get("roleName");
        String serverId = roleParams.get("serverId");
        String serverName = roleParams.get("serverName");
        String reportType = roleParams.get("reportType");
        // pushRoleInfo takes the role name before the role id, then level, a fixed "5", server id
        // and server name; its result maps directly onto resultListener's boolean.
        KyzhLib.pushRoleInfo(roleName, roleId, roleLevel, "5", serverId, serverName, new GuestLoginListener() {


            @Override
            public void success() {
                resultListener.onFinish(new HashMap<String, String>(), true);
            }

            @Override
            public void error(String error) {

                resultListener.onFinish(new HashMap<String, String>(), false);
            }
        });
    }

    @Override
    public void exit(HTListener exitGameListener) {
    }

    /**
     * 登出
     */
    @Override
    public void loginOut() {
        KyzhLib.logOut(new LogoutListener() {

            @Override
            public void success() {
                // Depends on mLoginOutListener having been set by mainInit.
                mLoginOutListener.onFinish(new HashMap<String, String>(), true);
            }

            @Override
            public void error(String error) {
                // A failed logout is only logged; mLoginOutListener is not called, so the game
                // receives no result for it.
                Log.e(TAG, "登出失败：" + error);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
