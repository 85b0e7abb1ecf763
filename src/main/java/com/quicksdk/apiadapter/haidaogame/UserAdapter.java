/*
 * Bridges QuickSDK's user calls to the OBNEREL channel layer. Login and logout call into OBNEREL,
 * and their outcomes end in loginSuccessed/loginFailed or logoutSuccessed/logoutFailed. Those
 * methods keep the current UserInfo and forward to QuickSDK's login or logout notifier when one is
 * set, so results reach the game asynchronously. Role reports go to OBNEREL.reportData, and their
 * result is only logged. One shared instance is reached through getInstance.
 */
package com.quicksdk.apiadapter.haidaogame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import obnerel.OBNEREL;
import obnerel.HTListener;
import obnerel.core.base.KyzhSpDatas;

import java.util.Map;

/**
 * 渠道登录、登出与角色上报的适配
 */
public class UserAdapter implements IUserAdapter {

    /**
     * Copied from ActivityAdapter.tag when the singleton is built.
     */
    private String tag = ActivityAdapter.tag;
    /**
     * The logged-in user; null before login and after logout.
     */
    private UserInfo userInfo;

    @Override
    public void login(Activity activity) {
        Log.d(tag, "login");
        try {
            OBNEREL.login(new HTListener() {
                @Override
                public void onFinish(Map<String, String> map, boolean result) {
                    // 登录回调结果
                    if (result) {
                        // A successful result reads uid and token from the map by these keys; a
                        // missing key gives null.
                        loginSuccessed(map.get("uid"), map.get("token"));
                    } else {
                        // A failed result is reported as an empty message when the map is null,
                        // otherwise as the map's toString text.
                        loginFailed(map == null ? "" : map.toString());
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by OBNEREL.login land here. They are reported
            // to ExCollector under LOGIN, then passed to the game as a login failure.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            // 结果经SdkAdapter.init交给OBNEREL的登出监听回到logoutSuccessed
            OBNEREL.loginOut();
        } catch (Exception e) {
            // A logout that throws never reaches logoutSuccessed, so userInfo stays set.
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e.getMessage());
        }
    }

    /**
     * isCreate reports a new role; otherwise the role entering the server. A null roleInfo throws
     * to the caller.
     */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(tag, "setGameRoleInfo");
        // The common OBNEREL parameters are fetched first, and the role fields are then put under
        // these keys.
        Map<String, String> params = OBNEREL.getHTParams();
        params.put("roleId", roleInfo.getGameRoleID()); //游戏中角色id
        params.put("roleLevel", roleInfo.getGameRoleLevel());
        params.put("roleName", roleInfo.getGameRoleName()); //角色名称
        params.put("serverId", roleInfo.getServerID());
        params.put("serverName", roleInfo.getServerName()); // 服务器名称
        // With isCreate false, as when an existing role logs in, the enter-server type is sent
        // instead of the create type.
        params.put("reportType", isCreate ? OBNEREL.type_role_create : OBNEREL.type_role_enter_server);
        OBNEREL.reportData(params, new HTListener() {
            @Override
            public void onFinish(Map<String, String> map, boolean result) {
                // The game is not notified of the report result either way.
                Log.d(tag, "setGameRoleInfo " + (result ? "successed" : "failed"));
            }
        });
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        // Null until a login succeeds, and null again after logoutSuccessed.
        return userInfo;
    }

    public void loginSuccessed(String uid, String token) {
        Log.d(tag, "login successed, uid: " + uid);
        // Each successful login builds a fresh UserInfo, replacing any earlier one rather than
        // updating it.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        // 渠道不返回用户名，用uid代替
        userInfo.setUserName(uid);
        userInfo.setToken(token);
        // This runs before the login notifier, so the value is already set when the game's
        // onSuccess runs.
        ExtendAdapter.getInstance().setAdultChannel(KyzhSpDatas.IDCARD_VERIFY);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
        }
    }

    public void loginFailed(String msg) {
        Log.e(tag, "login failed:" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // A null message becomes empty and the trace is always empty, so the notifier never
            // receives null here.
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // Cleared before notifying, so getUserInfo already returns null inside the logout
        // notifier.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(String msg) {
        Log.e(tag, "logout failed:" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /**
     * Holder idiom: the JVM builds the adapter once, on first getInstance, and class
     * initialisation makes that thread-safe.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
