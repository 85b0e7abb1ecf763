/*
 * Walks the floating ball menu and the user center pages under Robolectric against the test game
 * server. It covers switch account, phone and email bind and unbind, password change by SMS code,
 * the real-name check, pay history, gifts, coupons, news, customer service, about and account
 * logoff. Each test logs in a new account, opens the ball with synthetic touches, taps a grid
 * entry by position and takes the started activity with next. Views are then read by resource id
 * name through CPResourceUtil. The ball field caches the menu activity, so menu opens it at most
 * once per test, and reads that depend on server data first wait with await.
 */
package obnerel.core.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.apiadapter.haidaogame.UserAdapter;

import gameserver.GameServer;

import obnerel.SdkTestBase;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.htfloatwin.FloatView;
import obnerel.core.http.request.LoginRequest;
import obnerel.core.http.request.UserRequest;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.login.KyzhLoginActivity;
import obnerel.core.ui.usercenter.about.KyzhAboutActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.email.KyzhBindEmailActivity;
import obnerel.core.ui.usercenter.email.KyzhUnbindemailActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsDetailActivity;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.phone.KyzhBindphoneActivity;
import obnerel.core.ui.usercenter.phone.KyzhUnbindphoneActivity;
import obnerel.core.ui.usercenter.safe.LogoffActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.InfoView;
import obnerel.core.weight.TitleView;
import obnerel.union.HTBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Switch account, the floating ball, its menu, the user center and the pages behind them. */
public class UserCenterJobsTest extends SdkTestBase {

    /**
     * The number bound in the phone and password tests; SMS codes sent to it are read back from
     * GameServer.
     */
    private static final String PHONE = "13800001234";

    /**
     * The menu activity from openBall; null at the start of each test, since JUnit makes a new
     * instance for every test method.
     */
    private KyzhBallActivity ball;

    @Test
    public void floatingBallOpensMenuAndEveryEntryItsPage() {
        loginNewAccount("ballman", "secret1");
        openBall();
        assertEquals("ballman", text(ball, "tvUserName"));
        GridView grid = (GridView) view(ball, "gvBall");
        List<String> titles = new ArrayList<>();
        // Each cell is built from the adapter and its tv1 title read; this order is the position
        // order menu(position, page) relies on, e.g. 2 opens pay history and 8 the user agreement.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(text(grid.getAdapter().getView(i, null, grid), "tv1"));
        }
        assertEquals(Arrays.asList("用户中心", "实名认证", "充值记录", "礼包", "代金券", "资讯", "客服", "切换账号", "用户协议"), titles);
        // Entry 0 starts the user center; started only checks the intent and does not bring the
        // page up.
        grid.performItemClick(null, 0, 0);
        started(KyzhUserCenterActivity.class);
        grid.performItemClick(null, 1, 1);
        // The account is already verified, so entry 1 toasts instead of opening the real-name
        // page.
        awaitToast("您已实名,无需重复认证");
        // entries 2 to 6 open the pages that the tests below go through
        BrowserActivity browser = menu(8, BrowserActivity.class);
        assertEquals("用户协议", browser.getIntent().getStringExtra("title"));
        // The agreement page must have loaded a URL ending in ac=agreement&id=1.
        assertTrue(shadowOf((android.webkit.WebView) view(browser, "webView")).getLastLoadedUrl().endsWith("ac=agreement&id=1"));
    }

    @Test
    public void switchAccountFromMenuLogsOutAndLoginScreenComesBack() {
        loginNewAccount("switcher", "secret1");
        openBall();
        ((GridView) view(ball, "gvBall")).performItemClick(null, 7, 7);
        awaitEvent("logout success");
        assertTrue(ball.isFinishing());
        assertNull("ball removed from the game's window", floatBall(game));
        // Logging out empties the token and takes the ball off the game's window.
        assertEquals("", KyzhSpDatas.TOKEN);
        UserAdapter.getInstance().login(game);
        next(KyzhLoginActivity.class);
    }

    @Test
    public void userCenterShowsAccountAndRowsOpenTheirPages() {
        loginNewAccount("centerman", "secret1");
        KyzhUserCenterActivity uc = openUserCenter();
        assertEquals("centerman", text(uc, "tvUserName"));
        // The new account has no phone or email bound but shows as verified, so the verify row
        // toasts rather than opening a page.
        assertEquals("未绑定", info(uc, "infoPhone"));
        assertEquals("未绑定", info(uc, "infoEmail"));
        assertEquals("已认证", info(uc, "infoVerify"));
        // opens only checks the started intent, so none of these rows waits on a server reply.
        opens(uc, "infoPhone", KyzhBindphoneActivity.class);
        opens(uc, "infoEmail", KyzhBindEmailActivity.class);
        opens(uc, "infoPassword", KyzhChangePasswordActivity.class);
        opens(uc, "infoAbout", KyzhAboutActivity.class);
        opens(uc, "infoService", KyzhServiceActivity.class);
        opens(uc, "infoSafe", LogoffActivity.class);
        view(uc, "infoVerify").performClick();
        awaitToast("您已实名,无需重复认证");

        // the row and title views also work when made in code, without attributes
        InfoView row = new InfoView(uc);
        row.setInfo("已绑定");
        assertEquals("已绑定", text(row, "infoInfo"));
        // setText is called before setTitle; tvTitle must then show the text.
        TitleView title = new TitleView(uc);
        title.setText("用户中心");
        title.setTitle();
        assertEquals("用户中心", text(title, "tvTitle"));
    }

    @Test
    public void bindPhoneThenUserCenterOffersUnbindWhichWorks() {
        loginNewAccount("phoneman", "secret1");
        // bindPhone returns right after submit, so the success toast is awaited here.
        KyzhBindphoneActivity bind = bindPhone(openUserCenter());
        awaitToast("绑定成功");
        assertEquals(View.VISIBLE, view(bind, "rev_bindsucess").getVisibility());
        KyzhUserCenterActivity uc = openUserCenter();
        assertEquals(PHONE, info(uc, "infoPhone"));
        KyzhUnbindphoneActivity unbind = row(uc, "infoPhone", KyzhUnbindphoneActivity.class);
        // The unbind page masks the middle four digits: 13800001234 is shown as 138****1234.
        assertEquals("解绑当前手机号 138****1234", text(unbind, "etPhone"));
        view(unbind, "tvGetCode").performClick();
        awaitToast("发送成功");
        type(unbind, "etPhoneCode", GameServer.lastSmsCode(PHONE));
        view(unbind, "btSubmit").performClick();
        // A successful unbind finishes the unbind page and opens the bind page, and the user
        // center row goes back to unbound.
        next(KyzhBindphoneActivity.class);
        assertTrue(unbind.isFinishing());
        assertEquals("未绑定", info(openUserCenter(), "infoPhone"));
    }

    @Test
    public void bindEmailThenUserCenterOffersUnbindWhichWorks() {
        String email = "mailman@mail.example";
        loginNewAccount("mailman", "secret1");
        KyzhBindEmailActivity bind = row(openUserCenter(), "infoEmail", KyzhBindEmailActivity.class);
        type(bind, "etEmail", email);
        view(bind, "tvGetCode").performClick();
        awaitToast("验证码已发送");
        // The bind page takes the email code in etPhoneCode; the unbind page below uses
        // etEmailCode.
        type(bind, "etPhoneCode", GameServer.lastEmailCode(email));
        view(bind, "btSubmit").performClick();
        awaitToast("绑定成功");
        assertEquals(View.VISIBLE, view(bind, "rev_login_success").getVisibility());
        KyzhUserCenterActivity uc = openUserCenter();
        assertEquals(email, info(uc, "infoEmail"));
        KyzhUnbindemailActivity unbind = row(uc, "infoEmail", KyzhUnbindemailActivity.class);
        view(unbind, "tvGetCode").performClick();
        awaitToast("验证码已发送");
        type(unbind, "etEmailCode", GameServer.lastEmailCode(email));
        view(unbind, "btSubmit").performClick();
        next(KyzhBindEmailActivity.class);
        assertEquals("未绑定", info(openUserCenter(), "infoEmail"));
    }

    @Test
    public void changePasswordByPhoneCodeThenNewPasswordLogsIn() {
        loginNewAccount("passman", "secret1");
        bindPhone(openUserCenter());
        awaitToast("绑定成功");
        KyzhChangePasswordActivity page = row(openUserCenter(), "infoPassword", KyzhChangePasswordActivity.class);
        // Once a phone is bound, the change page fills the bound number in for the player.
        assertEquals(PHONE, text(page, "etPhone"));
        view(page, "tvGetCode").performClick();
        awaitToast("发送成功");
        type(page, "etPhoneCode", GameServer.lastSmsCode(PHONE));
        type(page, "etPassword", "newpass9");
        view(page, "btSubmit").performClick();
        awaitToast("密码修改成功");
        assertTrue(page.isFinishing());
        List<String> answers = new ArrayList<>();
        // A fresh account login with the new password proves the change; its callback gets ok and
        // the server message.
        LoginRequest.accountLogin(game, "passman", "newpass9", (ok, message) -> answers.add(ok + " " + message));
        await(() -> !answers.isEmpty());
        assertEquals("true 登录成功", answers.get(0));
    }

    @Test
    public void unverifiedAccountVerifiesOnTheRealNameScreen() {
        initSdk();
        UserAdapter.getInstance().login(game);
        KyzhLoginActivity login = next(KyzhLoginActivity.class);
        view(login, "tvGuest").performClick();
        await(() -> dialogView("tvPassword") != null);
        dialogView("btSubmit").performClick();
        await(() -> dialogView("etName") != null);   // a trial account; its real-name dialog is left unfinished
        // The user center is started directly, not from the ball, while the trial account's
        // real-name dialog is still open.
        KyzhUserCenterActivity.start(game);
        KyzhUserCenterActivity uc = next(KyzhUserCenterActivity.class);
        // Account info arrives from the server; the verify row must then read unverified.
        await(() -> "未认证".equals(info(uc, "infoVerify")));
        KyzhVerifyActivity verify = row(uc, "infoVerify", KyzhVerifyActivity.class);
        type(verify, "etName", "李四");
        // This 16-digit number is refused by the page's format toast before any success.
        type(verify, "etNum", "1101011990030712");
        view(verify, "btSubmit").performClick();
        awaitToast("身份证号格式不对");
        // ID_CARD from the base class passes the format check.
        type(verify, "etNum", ID_CARD);
        view(verify, "btSubmit").performClick();
        awaitToast("实名认证成功");
        assertTrue(verify.isFinishing());
        assertTrue(KyzhSpDatas.IDCARD_VERIFY);
    }

    @Test
    public void accountRequestsRefuseMissingFieldsWithoutSending() {
        loginNewAccount("ruleman", "secret1");
        Activity a = openUserCenter();
        // Each case empties one field and fills the rest; for the bind and unbind calls the fourth
        // argument, and for changePassword the last, is the session id from a sent code, and
        // leaving it empty gives the ask-for-code toast.
        refused("手机号不能为空", () -> UserRequest.bindPhone(a, "", "123456", "s1", null));
        refused("验证码不能为空", () -> UserRequest.bindPhone(a, PHONE, "", "s1", null));
        refused("请先获取验证码", () -> UserRequest.bindPhone(a, PHONE, "123456", "", null));
        refused("验证码不能为空", () -> UserRequest.unbindPhone(a, PHONE, "", "s1", null));
        refused("请先获取验证码", () -> UserRequest.unbindPhone(a, PHONE, "123456", "", null));
        refused("验证码不能为空", () -> UserRequest.bindEmail(a, "a@b.example", "", "s1", null));
        refused("请先获取验证码", () -> UserRequest.bindEmail(a, "a@b.example", "123456", "", null));
        refused("验证码不能为空", () -> UserRequest.unbindEmail(a, "a@b.example", "", "s1", null));
        refused("请先获取验证码", () -> UserRequest.unbindEmail(a, "a@b.example", "123456", "", null));
        refused("手机号不能为空", () -> UserRequest.changePassword(a, "", "pw", "123456", "s1"));
        refused("密码不能为空", () -> UserRequest.changePassword(a, PHONE, "", "123456", "s1"));
        refused("验证码不能为空", () -> UserRequest.changePassword(a, PHONE, "pw", "", "s1"));
        refused("请先获取验证码", () -> UserRequest.changePassword(a, PHONE, "pw", "123456", ""));
    }

    @Test
    public void payHistoryListsThePlayersOrder() {
        loginNewAccount("payer", "secret1");
        List<Boolean> placed = new ArrayList<>();
        // Places one order of money 6 and waits for the callback's ok flag before opening the
        // history.
        HTBHelper.chOrder(Map.of("cpOrderId", "12001", "money", "6", "serverId", "s1", "roleId", "r1", "ext", "12001"), "",
                (map, ok) -> placed.add(ok));
        await(() -> !placed.isEmpty());
        assertTrue(placed.get(0));
        KyzhPayHistoryActivity history = menu(2, KyzhPayHistoryActivity.class);
        // The header counts the one order while tv1 reads 0.00; the order's row shows the amount 6
        // and the unpaid state.
        await(() -> "共计1 笔".equals(text(history, "tv2")));
        assertEquals("0.00", text(history, "tv1"));
        View row = row((ListView) view(history, "rvPayHistory"), 0);
        assertEquals("6", text(row, "tv2"));
        assertEquals("未支付", text(row, "tv4"));
    }

    @Test
    public void giftClaimShowsItsCodeToCopy() {
        loginNewAccount("gifter", "secret1");
        // Entry 3 opens the gifts; the server lists three.
        ListView list = (ListView) view(menu(3, KyzhGiftActivity.class), "rvGift");
        await(() -> list.getAdapter().getCount() == 3);
        View first = row(list, 0);
        assertEquals("新手礼包", text(first, "tv1"));
        first.findViewById(CPResourceUtil.getId("btGet")).performClick();
        await(() -> textShown("领取成功") != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The claim dialog's message is the gift code, which starts with XS; its positive button
        // copies it and toasts.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("XS"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("复制成功");
    }

    @Test
    public void couponClaimUsesItUpAndTheServerRefusesMore() {
        loginNewAccount("couponer", "secret1");
        // Entry 4 opens the coupons; the second one has a single claim left.
        KyzhCouponActivity coupons = menu(4, KyzhCouponActivity.class);
        ListView list = (ListView) view(coupons, "rvCoupon");
        await(() -> list.getAdapter().getCount() == 2);
        View second = row(list, 1);
        assertEquals("剩余可领取1 次", text(second, "tv4"));
        second.findViewById(CPResourceUtil.getId("btGet")).performClick();
        // After the claim, the list reloads with that row's button reading claimed and disabled.
        await(() -> list.getAdapter().getCount() == 2 && "已领取".equals(text(row(list, 1), "btGet")));
        assertFalse(row(list, 1).findViewById(CPResourceUtil.getId("btGet")).isEnabled());
        // A direct getCoupon call for "2" must end in the server's used-up toast; fail guards that
        // its success callback never runs.
        UserRequest.getCoupon(coupons, "2", () -> fail("a used-up coupon was claimed"));
        awaitToast("代金券已领完");
    }

    @Test
    public void newsListOpensTheDetail() {
        loginNewAccount("reader", "secret1");
        ListView list = (ListView) view(menu(5, KyzhNewsActivity.class), "rvNews");
        // Entry 5 opens the news list with three articles; tapping the first opens its detail.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("开服公告", text(row(list, 0), "tvTitle"));
        list.performItemClick(null, 0, 0);
        KyzhNewsDetailActivity detail = next(KyzhNewsDetailActivity.class);
        await(() -> "开服公告".equals(text(detail, "tv1")));
        // The detail page loads the article through loadDataWithBaseURL, which Robolectric's
        // WebView shadow records.
        String html = shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>") && html.endsWith("</p>"));
    }

    @Test
    public void customerServiceAndAboutShowTheContacts() {
        loginNewAccount("asker", "secret1");
        KyzhServiceActivity service = menu(6, KyzhServiceActivity.class);
        // Entry 6 opens customer service; the phone row fills only after the server reply, so it
        // is awaited.
        await(() -> "400-000-0000".equals(info(service, "iv3")));
        assertEquals("10000", info(service, "iv5"));
        assertEquals("9:00-21:00", info(service, "iv2"));
        KyzhAboutActivity about = row(menu(0, KyzhUserCenterActivity.class), "infoAbout", KyzhAboutActivity.class);
        // The about page reached from the user center shows the same phone number.
        await(() -> "400-000-0000".equals(info(about, "infoPhone")));
        assertEquals("service@gamehost.example", info(about, "infoEmail"));
        assertTrue(text(about, "tvBq").startsWith("示例游戏 版权所有\n"));
    }

    @Test
    public void accountSecurityOpensTheLogoffPageInTheBrowser() {
        loginNewAccount("leaver", "secret1");
        KyzhUserCenterActivity uc = menu(0, KyzhUserCenterActivity.class);
        await(() -> !text(uc, "tvUserName").isEmpty());
        LogoffActivity safe = row(uc, "infoSafe", LogoffActivity.class);
        assertEquals("leaver", info(safe, "ifv1"));
        view(safe, "ifv2").findViewById(CPResourceUtil.getId("infoEdit")).performClick();
        BrowserActivity browser = next(BrowserActivity.class);
        assertNotNull(withText(browser.getWindow().getDecorView(), "账号注销"));
        String url = shadowOf((WebView) view(browser, "webView")).getLastLoadedUrl();
        // The logoff URL carries PRE_TOKEN, not TOKEN, followed by an imei parameter.
        assertTrue(url, url.contains("?ct=zhanwu&ac=userdelete&token=" + KyzhSpDatas.PRE_TOKEN + "&imei="));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the floating ball on the game's window and waits for the menu from the server. */
    private KyzhBallActivity openBall() {
        FloatView ballView = floatBall(game);
        assertNotNull("floating ball on the game's window", ballView);
        tap(ballView);
        ball = next(KyzhBallActivity.class);
        GridView grid = (GridView) view(ball, "gvBall");
        // Waits until the grid has an adapter with at least one cell before the menu is used.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return ball;
    }

    /** A tap is DOWN and UP within 200 ms of wall time; a busy machine can stretch that, so tap again as a player would. */
    private static void tap(View ballView) {
        // Stops as soon as an activity start is pending, after at most five tries.
        for (int i = 0; i < 5 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            long now = SystemClock.uptimeMillis();
            // Both events share one timestamp and land at (5, 5) inside the ball view.
            ballView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ballView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        }
    }

    /** Taps an entry of the ball menu (opening the menu first) and brings up the page it starts. */
    private <T extends Activity> T menu(int position, Class<T> page) {
        // Opens the menu only on the first call in a test; later calls reuse the cached activity.
        if (ball == null) {
            openBall();
        }
        ((GridView) view(ball, "gvBall")).performItemClick(null, position, position);
        return next(page);
    }

    /** The user center from the ball menu, once its account info arrived. */
    private KyzhUserCenterActivity openUserCenter() {
        KyzhUserCenterActivity uc = menu(0, KyzhUserCenterActivity.class);
        await(() -> !text(uc, "tvUserName").isEmpty());
        return uc;
    }

    private <T extends Activity> T row(Activity screen, String id, Class<T> page) {
        // Unlike opens, this brings the page up with next so the test can drive it.
        view(screen, id).performClick();
        return next(page);
    }

    /** The row starts the page; the page is not brought up, so none of its requests outlives the test. */
    private static void opens(Activity screen, String id, Class<?> page) {
        view(screen, id).performClick();
        started(page);
    }

    private static void started(Class<?> page) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next start in order.
        assertEquals(page.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Binds PHONE on the bind page opened from the user center's phone row. */
    private KyzhBindphoneActivity bindPhone(KyzhUserCenterActivity uc) {
        KyzhBindphoneActivity bind = row(uc, "infoPhone", KyzhBindphoneActivity.class);
        type(bind, "etPhone", PHONE);
        view(bind, "tvGetCode").performClick();
        awaitToast("发送成功");
        type(bind, "etPhoneCode", GameServer.lastSmsCode(PHONE));
        // Returns right after submit; callers await the success toast themselves.
        view(bind, "btSubmit").performClick();
        return bind;
    }

    /** The call toasts at once and shows no loading dialog: nothing was sent. */
    private void refused(String toast, Runnable call) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        call.run();
        // Compared with the latest toast, so the call must toast before it returns.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("a request was started", dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static String info(Activity screen, String infoView) {
        // An info row keeps its value in the child view infoInfo.
        return text(view(screen, infoView), "infoInfo");
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static String text(View parent, String id) {
        // The id is looked up by name at run time through CPResourceUtil.
        return ((TextView) parent.findViewById(CPResourceUtil.getId(id))).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no convert view, so it reflects the current
        // data even when off screen.
        return list.getAdapter().getView(position, null, list);
    }
}
