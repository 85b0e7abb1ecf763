package com.quicksdk.apiadapter.haidaogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.game.GameActivity;
import com.example.game.GameApplication;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import gameserver.GameServer;

import obnerel.HTSession;
import obnerel.SdkTestBase;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.SPUtils;
import obnerel.union.HTBSplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel adapter's jobs as the game drives them: app start, init, logout, role report, extend 105, exit. */
public class AdapterJobsTest extends SdkTestBase {

    /** App start: the manifest's Application started the SDK; the splash activity opens bigun.sactivity after its delay. */
    @Test
    public void appStartInitsSdkAndSplashOpensGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertSame(RuntimeEnvironment.getApplication(), KyzhSdk.Kyzhcontext);

        HTBSplashActivity splash = Robolectric.buildActivity(HTBSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("splash asset", ((ImageView) view(splash, "imageView")).getDrawable());
        // the lifecycle callbacks put the splash overlay on the first activity
        ViewGroup decor = (ViewGroup) splash.getWindow().getDecorView();
        assertNotNull("splash overlay", decor.findViewById(CPResourceUtil.getId("bg_imageview")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull("overlay removed", decor.findViewById(CPResourceUtil.getId("bg_imageview")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a splash duration that is not a number: no overlay is left on the first activity
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("htb_splash_duration", "soon");
        HTSession.activity = null;
        HTBSplashActivity second = Robolectric.buildActivity(HTBSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getWindow().getDecorView().findViewById(CPResourceUtil.getId("bg_imageview")));
    }

    /** SDK init: loading dialog, agreement; declining leaves the SDK closed (calls refused with a toast), accepting inits. */
    @Test
    public void initNeedsTheAgreementAndRefusesCallsBefore() {
        startGame();
        assertTrue("loading dialog", shownDialogWith("正在初始化,请稍后......"));
        await(() -> textShown("拒绝") != null);
        textShown("拒绝").performClick();

        int toasts = ShadowToast.shownToastCount();
        UserAdapter.getInstance().login(game);
        List<String> roleResults = new ArrayList<>();
        KyzhLib.pushRoleInfo("战士", "r1", "10", "5", "s1", "一区", recorder(roleResults));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("正在初始化请等待", ShadowToast.getTextOfLatestToast());
        assertNull("no login screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(roleResults.isEmpty());
        assertTrue(events.toString(), events.isEmpty());
        assertFalse(KyzhLib.hasPermission());

        // the next init asks again; accepting completes it
        SdkAdapter.getInstance().init(game);
        await(() -> textShown("同意") != null);
        textShown("同意").performClick();
        awaitEvent("init success");
        assertTrue(KyzhLib.hasPermission());
    }

    /** SDK init's update check (KyzhBaseUrl.upApp): a changed app name shows the update dialog; a changed version clears the name. */
    @Test
    public void updateCheckComparesAppNameUnlessVersionChanged() {
        initSdk();
        SPUtils sp = new SPUtils(game);
        assertEquals("示例游戏", sp.getString(SPUtils.KYZH_APPNAME, ""));
        assertFalse(sp.getString(SPUtils.KYZH_VERSION, "").isEmpty());

        // same version, new name on the server: update dialog instead of init success
        GameServer.setAppName("示例游戏2");
        events.clear();
        SdkAdapter.getInstance().init(game);
        await(() -> textShown("发现新版本") != null);
        assertTrue(events.toString(), events.isEmpty());
        textShown("去更新").performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().contains("ac=download"));

        // the app was updated (stored version differs): the name is taken anew and init goes on
        sp.putString(SPUtils.KYZH_VERSION, "-1");
        SdkAdapter.getInstance().init(game);
        awaitEvent("init success");
        assertEquals("示例游戏2", sp.getString(SPUtils.KYZH_APPNAME, ""));
        // the new version is kept, so the next name change shows the update dialog again
        assertFalse("-1".equals(sp.getString(SPUtils.KYZH_VERSION, "")));
    }

    /** Logout through the adapter ends the session everywhere. */
    @Test
    public void logoutEndsTheSession() {
        loginNewAccount("player5", "secret5");
        SPUtils sp = new SPUtils(game);
        assertFalse(sp.getString(SPUtils.KYZH_PRE_TOKEN, "").isEmpty());
        assertTrue("ball shown", floatBall(game) != null);

        UserAdapter.getInstance().logout(game);
        awaitEvent("logout success");
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        assertFalse("ball gone", floatBall(game) != null);
        assertEquals("", sp.getString(SPUtils.KYZH_PRE_TOKEN, ""));
        String[] status = new String[1];
        KyzhLib.getLoginStatus(new AccountListener() {
            public void success(String token, String uid) { status[0] = "logged in"; }
            public void error(String error) { status[0] = error; }
        });
        assertEquals("token为空,请重新登录", status[0]);
    }

    /** Role report: role create and enter-server reports are accepted by the server (signed with the login key). */
    @Test
    public void roleReportReachesServer() {
        loginNewAccount("player6", "secret6");
        UserAdapter.getInstance().setGameRoleInfo(game, role("战士", "r1", "10", "s1", "一区"), true);
        await(() -> logged("角色上报类型：角色创建--成功"));
        UserAdapter.getInstance().setGameRoleInfo(game, role("战士", "r1", "11", "s1", "一区"), false);
        await(() -> logged("角色上报类型：角色进服--成功"));
        assertTrue(logged("setGameRoleInfo successed"));
        assertFalse(logged("setGameRoleInfo failed"));
    }

    /** Role report, UserRequest.pushRoleInfo field checks: each empty field is refused before anything is sent. */
    @Test
    public void roleReportRefusesEmptyFields() {
        loginNewAccount("player7", "secret7");
        List<String> results = new ArrayList<>();
        GuestLoginListener listener = recorder(results);
        KyzhLib.pushRoleInfo("", "r1", "10", "5", "s1", "一区", listener);
        KyzhLib.pushRoleInfo("战士", "", "10", "5", "s1", "一区", listener);
        KyzhLib.pushRoleInfo("战士", "r1", "", "5", "s1", "一区", listener);
        KyzhLib.pushRoleInfo("战士", "r1", "10", "5", "", "一区", listener);
        KyzhLib.pushRoleInfo("战士", "r1", "10", "5", "s1", "", listener);
        UserRequest.pushRoleInfo("", "战士", "r1", "10", "5", "s1", "一区", listener);
        assertEquals(Arrays.asList("角色名不能为空", "角色Id不能为空", "等级不能为空", "区服ID不能为空", "区服名不能为空", "uid不能为空"),
                results);

        // through the adapter the refusal comes back as a failed report
        UserAdapter.getInstance().setGameRoleInfo(game, role("", "r1", "10", "s1", "一区"), true);
        assertTrue(logged("角色上报类型：角色创建--失败"));
        assertTrue(logged("setGameRoleInfo failed"));
    }

    /** Extend function 105 reports the real-name state of the login to the callback, the user info and plugin 10086. */
    @Test
    public void extend105ReportsRealName() throws Exception {
        String uid = loginNewAccount("player8", "secret8"); // verified in the real-name dialog
        ExtendAdapter extend = ExtendAdapter.getInstance();
        List<Object> got = new ArrayList<>();
        extend.callFunctionWithParamsCallBack(game, 105, args -> got.addAll(Arrays.asList(args)));
        JSONObject json = (JSONObject) got.get(0);
        assertEquals(uid, json.getString("uid"));
        assertEquals(-1, json.getInt("age"));
        assertTrue(json.getBoolean("realName"));
        assertTrue(json.getBoolean("resumeGame"));
        UserInfo user = UserAdapter.getInstance().getUserInfo(game);
        assertEquals("1", user.getRealName());
        assertEquals("-1", user.getAge());
        assertTrue(ShadowLog.getLogsForTag("Extend").stream().anyMatch(l -> l.msg.startsWith("callPlugin 10086 ")));

        assertTrue(extend.isFunctionSupported(105));
        assertFalse(extend.isFunctionSupported(104));
        assertEquals("", extend.callFunction(game, 104));
        extend.callFunctionWithParamsCallBack(game, 104, args -> got.add("104"));
        assertEquals(1, got.size());

        // with no user logged in, 105 still reports, with an empty uid
        UserAdapter.getInstance().logout(game);
        awaitEvent("logout success");
        extend.callFunctionWithParamsCallBack(game, 105, args -> got.addAll(Arrays.asList(args)));
        assertEquals("", ((JSONObject) got.get(1)).getString("uid"));
    }

    /** Exit reports success to the game. */
    @Test
    public void exitReportsSuccess() {
        startGame();
        SdkAdapter.getInstance().exit(game);
        assertEquals(Arrays.asList("exit success"), events);
    }

    private static GameRoleInfo role(String name, String id, String level, String serverId, String serverName) {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleName(name);
        role.setGameRoleID(id);
        role.setGameRoleLevel(level);
        role.setServerID(serverId);
        role.setServerName(serverName);
        return role;
    }

    private static GuestLoginListener recorder(List<String> results) {
        return new GuestLoginListener() {
            public void success() { results.add("success"); }
            public void error(String error) { results.add(error); }
        };
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg));
    }

    private static boolean shownDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (withText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
