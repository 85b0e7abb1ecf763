/*
 * Drives the SDK's login flows end to end under Robolectric against the test game server. It
 * covers registration, account and phone login, trial login, the field checks, auto login from a
 * saved token, and the public status, user info, notice and floating-view calls. Each test goes
 * through the adapter's login call and the login activity. It then checks the events the base
 * class records, toasts, popup windows and static session fields such as KyzhSpDatas.UID and
 * TOKEN. Those fields and the CrontabManager singleton are static, so resetStatics puts them back
 * after every test.
 */
package obnerel.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quicksdk.apiadapter.haidaogame.ExtendAdapter;
import com.quicksdk.apiadapter.haidaogame.UserAdapter;

import gameserver.GameServer;

import obnerel.HTSession;
import obnerel.SdkTestBase;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.floatview.FloatView;
import obnerel.core.http.request.LoginRequest;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.CrontabManager;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.NoticeListener;
import obnerel.core.listener.UserInfoListener;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.utils.SPUtils;
import obnerel.union.helper.TipsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The login screen, auto login and the other public calls, with the login rules. */
public class LoginJobsTest extends SdkTestBase {

    @After
    public void resetStatics() {
        // One test turns showGuoji on, and the field is static; left on, it would show the country
        // code view that loginScreenFieldChecksAndForgotPassword asserts is GONE.
        KyzhSpDatas.showGuoji = false;
        // The heartbeat timer is held by the CrontabManager singleton, so it outlives the test
        // unless it is cancelled here.
        CrontabManager.getInstance().cancel();
    }

    @Test
    public void registerAsksRealNameThenLogsInWithBallAndHeartbeat() throws Exception {
        // Cancel first so that the timer read at the end belongs to this login, not to one left by
        // an earlier test.
        CrontabManager.getInstance().cancel();
        String uid = loginNewAccount("player1", "secret1");
        // Element 0 is skipped; everything after it must be exactly one login event carrying the
        // new uid and the token now stored in KyzhSpDatas.TOKEN.
        assertEquals(Collections.singletonList("login " + uid + " " + KyzhSpDatas.TOKEN), events.subList(1, events.size()));
        assertTrue(floatBall(game) != null);
        // heartTimer reads the private timer field; the test only asks that it is set once login
        // is done.
        assertNotNull(heartTimer());
    }

    @Test
    public void existingAccountLogsInAndWrongPasswordIsRefused() {
        String uid = loginNewAccount("player2", "secret2");
        UserAdapter.getInstance().logout(game);
        awaitEvent("logout success");
        // Logout must take the floating ball off the game before the second login.
        assertFalse(floatBall(game) != null);
        // Cleared so the wrong-password attempt can be shown to record nothing at all.
        events.clear();
        UserAdapter.getInstance().login(game);
        KyzhLoginActivity login = next(KyzhLoginActivity.class);
        type(login, "etAccount", "player2");
        type(login, "etAccountPassword", "wrong");
        view(login, "btLogin").performClick();
        awaitToast("密码错误");
        // A refused password records no event and leaves the login screen open so the player can
        // retype.
        assertTrue(events.isEmpty());
        assertFalse(login.isFinishing());

        // Only the password is retyped; the account field still holds player2.
        type(login, "etAccountPassword", "secret2");
        view(login, "btLogin").performClick();
        awaitEvent("login ");
        // The list was cleared above, so the whole list must be this single login.
        assertEquals(Collections.singletonList("login " + uid + " " + KyzhSpDatas.TOKEN), events);
        assertTrue(login.isFinishing());
        assertTrue(floatBall(game) != null);
    }

    @Test
    public void phoneLoginWithSmsCodeAndCountryCodeList() {
        KyzhSpDatas.showGuoji = true;
        KyzhLoginActivity login = openLoginScreen();
        view(login, "btPhoneLogin").performClick();
        view(login, "tvCountryNum").performClick();
        // The country list is an AlertDialog; it must be showing before one of its items can be
        // clicked.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the list puts +852 into the country view.
        assertEquals("+852", ((TextView) view(login, "tvCountryNum")).getText().toString());

        type(login, "etPhone", "13800000003");
        view(login, "tvGetCode").performClick();
        awaitToast("发送成功");
        // The code is read back from the test server's record for this number, standing in for the
        // SMS the player would read.
        type(login, "etPhoneCode", GameServer.lastSmsCode("13800000003"));
        view(login, "btSubmit").performClick();
        verifyInDialog(); // a new phone account is not verified yet
        // The uid is the second space-separated word of "login <uid> <token>".
        String uid = awaitEvent("login ").split(" ")[1];
        assertEquals(uid, KyzhSpDatas.UID);
        assertTrue(login.isFinishing());
    }

    @Test
    public void trialLoginShowsItsAccountThenAsksRealName() {
        KyzhLoginActivity login = openLoginScreen();
        view(login, "tvGuest").performClick();
        // The trial account's name and password come up in a dialog; wait until its name view
        // exists.
        await(() -> dialogView("tvUserName") != null);
        // The label prefix is stripped so only the generated name, and below the password, remain.
        String name = ((TextView) dialogView("tvUserName")).getText().toString().replace("账号：", "");
        String password = ((TextView) dialogView("tvPassword")).getText().toString().replace("密码：", "");
        dialogView("btSubmit").performClick();
        verifyInDialog();
        String uid = awaitEvent("login ").split(" ")[1];
        assertTrue(login.isFinishing());

        // the name and password shown are the trial account's
        List<String> got = new ArrayList<>();
        // A fresh account login with the shown credentials records ok together with the uid the
        // request stored, which must equal the uid of the trial login.
        LoginRequest.accountLogin(game, name, password, (ok, message) -> got.add(ok + " " + KyzhSpDatas.UID));
        await(() -> !got.isEmpty());
        assertEquals("true " + uid, got.get(0));
    }

    @Test
    public void loginScreenFieldChecksAndForgotPassword() {
        KyzhLoginActivity login = openLoginScreen();
        assertEquals(View.GONE, view(login, "tvCountryNum").getVisibility()); // showGuoji is off

        // The register form is checked in two steps: first any empty field, then whether the two
        // passwords match.
        view(login, "btAccountRegister").performClick();
        type(login, "etRegister", "player5");
        view(login, "btRegister").performClick();
        awaitToast("请检查是否有未填写的项");
        type(login, "etRegisterPassword", "secret5");
        type(login, "etRegisterPassword2", "secret6");
        view(login, "btRegister").performClick();
        awaitToast("两次输入密码不一致");

        view(login, "btPhoneLogin").performClick();
        view(login, "btSubmit").performClick();
        awaitToast("手机号不能为空");
        view(login, "tvGetCode").performClick();
        awaitToast("请输入手机号");
        // A two-digit number passes the local empty check, so the request is sent.
        type(login, "etPhone", "12");
        view(login, "tvGetCode").performClick();
        awaitToast("手机号格式不正确"); // the server's refusal is shown
        view(login, "btSubmit").performClick();
        awaitToast("验证码不能为空");
        // A code is typed but none has been sent yet, so submit is stopped before any request.
        type(login, "etPhoneCode", "000000");
        view(login, "btSubmit").performClick();
        awaitToast("请获取验证码"); // no session id without a sent code
        type(login, "etPhone", "13800000005");
        view(login, "tvGetCode").performClick();
        awaitToast("发送成功");
        assertNotNull(GameServer.lastSmsCode("13800000005"));
        // The sent code is never typed; the field still holds 000000, so the server rejects it.
        view(login, "btSubmit").performClick();
        awaitToast("验证码错误");
        // No step in this test may have logged in; on failure the message prints the recorded
        // events.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("login")));

        view(login, "tvForget").performClick();
        next(KyzhChangePasswordActivity.class);
    }

    @Test
    public void autoLoginWithSavedTokenShowsTipAndSwitchLinkAndObeysBar() throws Exception {
        String uid = loginNewAccount("player6", "secret6");
        // Kept so the auto login after the restart can be shown to reuse this same token.
        String token = KyzhSpDatas.TOKEN;

        restartGame();
        // Auto login first shows a popup with the logging-in text and records nothing yet.
        await(() -> windowText("登录中...") != null);
        assertTrue(events.isEmpty());
        // Idling the main looper for 1600 ms lets the delayed login run; it must report the uid
        // and token of the first login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(Collections.singletonList("login " + uid + " " + token), events);
        // No activity was started, so auto login did not show the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        List<Object> realName = new ArrayList<>(); // the saved player is verified
        // The extend call's callback gets a JSONObject; only its realName flag is collected.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, args -> realName.add(((JSONObject) args[0]).optBoolean("realName")));
        assertEquals(Collections.singletonList(true), realName);

        UserAdapter.getInstance().login(game);
        // A second login call while logged in shows a popup with the switch account link.
        await(() -> windowText("切换账号") != null);
        windowText("切换账号").performClick();
        next(KyzhLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The login screen opened by the link must not add a login event, even after the same 1600
        // ms wait.
        assertEquals(1, events.size());

        // With the server's login status set to "2", the restarted game must toast the refusal,
        // record a failed login with an empty JSON object and take down the logging-in popup.
        GameServer.setLoginStatus("2");
        restartGame();
        awaitToast("游戏禁止登录，请联系客服");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(Collections.singletonList("login failed {}"), events);
        assertNull(windowText("登录中..."));

        // a saved token that the server no longer takes: the login screen opens
        new SPUtils(game).putString(SPUtils.KYZH_PRE_TOKEN, "stale");
        restartGame();
        next(KyzhLoginActivity.class);

        // with no session activity the tip is skipped and the login goes on, each time
        HTSession.activity = null;
        List<Boolean> tips = new ArrayList<>();
        TipsManager.getInstance().showSwitchAccountTips((map, ok) -> tips.add(ok));
        TipsManager.getInstance().showSwitchAccountTips((map, ok) -> tips.add(ok));
        assertEquals(Arrays.asList(true, true), tips);
    }

    @Test
    public void otherPublicCalls() {
        String uid = loginNewAccount("player7", "secret7");
        String token = KyzhSpDatas.TOKEN;
        List<String> got = new ArrayList<>();
        KyzhLib.getLoginStatus(accountListener(got));
        KyzhSpDatas.UID = ""; // getUserInfo then asks the server
        KyzhLib.getUserInfo(new UserInfoListener() {
            public void success(String u) { got.add("uid " + u); }
            public void error(String error) { got.add("uid error " + error); }
        });
        // Both callbacks are awaited before the next request so the order of the list is fixed.
        await(() -> got.size() == 2);
        LoginRequest.appLogin(game, uid, (ok, message) -> got.add("app " + ok));
        await(() -> got.size() == 3);
        assertEquals(Arrays.asList("status " + token + " " + uid, "uid " + uid, "app true"), got);
        // appLogin stores a new token, so the session no longer holds the token from the first
        // login.
        assertNotEquals(token, KyzhSpDatas.TOKEN);
        UserRequest.noticeID(game, new NoticeListener() { // the server checks the new token against the uid
            public void success() { got.add("notice ok"); }
            public void error(String error) { got.add("notice " + error); }
        });
        await(() -> got.size() == 4);
        assertEquals("notice ok", got.get(3));

        // an unverified (trial) player is sent offline by the server
        LoginRequest.guestLogin(game, new GuestLoginListener() {
            public void success() { got.add("guest"); }
            public void error(String error) { got.add("guest " + error); }
        });
        await(() -> dialogView("tvUserName") != null);
        dialogView("btSubmit").performClick();
        // The trial login replaced the session uid with the trial account's.
        assertNotEquals(uid, KyzhSpDatas.UID);
        UserRequest.fangchenmi(null);
        // The call is made with a null argument; the test waits only for the logout and the toast
        // it leads to.
        awaitEvent("logout success");
        awaitToast("根据防沉迷规定，未实名账号已下线");
        got.clear();
        KyzhLib.getLoginStatus(accountListener(got));
        // After the forced logout the token is empty, so the status call ends in its error branch.
        assertEquals(Collections.singletonList("status error token为空,请重新登录"), got);

        // the floating ball of the floatview package
        KyzhLib.openFloatingView(game);
        View ball = FloatView.getInstance(game);
        // While open, the ball is among the window manager's views, and tapping it starts the ball
        // activity.
        assertTrue(windowViews().contains(ball));
        ball.performClick();
        assertEquals(KyzhBallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        KyzhLib.closeFloatingView(game);
        // Closing takes the same view back out of the window manager.
        assertFalse(windowViews().contains(ball));
    }

    private KyzhLoginActivity openLoginScreen() {
        // initSdk must come before the adapter's login call, which then opens the login activity.
        initSdk();
        UserAdapter.getInstance().login(game);
        return next(KyzhLoginActivity.class);
    }

    /**
     * A new start of the example game, which logs in by itself on init success (no agreement dialog
     * this time): the session is gone, the saved token stays in SharedPreferences. Only the login
     * notifier is recorded; the game keeps its own init notifier.
     */
    private void restartGame() throws Exception {
        resetSession();
        events.clear();
        startGame();
        // Init has to finish before the second clear, so that only events from the login call
        // remain.
        awaitEvent("init success");
        events.clear();
        UserAdapter.getInstance().login(game);
    }

    private static AccountListener accountListener(List<String> got) {
        // Records "status <token> <uid>" on success and "status error <message>" on error, the
        // forms that otherPublicCalls compares.
        return new AccountListener() {
            public void success(String t, String u) { got.add("status " + t + " " + u); }
            public void error(String error) { got.add("status error " + error); }
        };
    }

    private List<View> windowViews() {
        // Robolectric's shadow of the game's window manager lists the views added through it,
        // which is where the floating ball and the popups live.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        return wm.getViews();
    }

    /** A view showing the text in a window added through the window manager (popups), or null. */
    private View windowText(String text) {
        // Searches each added window root in turn and returns the first match.
        for (View root : windowViews()) {
            View found = withText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Object heartTimer() throws Exception {
        // The field is private, so it is read by reflection; renaming it in CrontabManager breaks
        // this lookup.
        Field timer = CrontabManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return timer.get(CrontabManager.getInstance());
    }
}
