package obnerel.core.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static obnerel.core.ui.usercenter.UserCenterJobsTest.floatView;
import static obnerel.core.ui.usercenter.UserCenterJobsTest.info;
import static obnerel.core.ui.usercenter.UserCenterJobsTest.tap;
import static obnerel.core.ui.usercenter.UserCenterJobsTest.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import obnerel.SdkTestBase;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.http.request.UserRequest;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.usercenter.about.KyzhAboutActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsDetailActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.safe.LogoffActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.union.HTBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 16 to 21 of PROJECT.md: the pages behind the ball menu and the user center. */
public class AccountPagesTest extends SdkTestBase {

    private KyzhBallActivity ball;

    @Test
    public void payHistoryListsThePlayersOrder() {
        loginNewAccount("payer", "secret1");
        List<Boolean> placed = new ArrayList<>();
        HTBHelper.chOrder(Map.of("cpOrderId", "12001", "money", "6", "serverId", "s1", "roleId", "r1", "ext", "12001"), "",
                (map, ok) -> placed.add(ok));
        await(() -> !placed.isEmpty());
        assertTrue(placed.get(0));
        KyzhPayHistoryActivity history = menu(2, KyzhPayHistoryActivity.class);
        await(() -> "共计1 笔".equals(text(history, "tv2")));
        assertEquals("0.00", text(history, "tv1"));
        View row = row((ListView) view(history, "rvPayHistory"), 0);
        assertEquals("6", text(row, "tv2"));
        assertEquals("未支付", text(row, "tv4"));
    }

    @Test
    public void giftClaimShowsItsCodeToCopy() {
        loginNewAccount("gifter", "secret1");
        ListView list = (ListView) view(menu(3, KyzhGiftActivity.class), "rvGift");
        await(() -> list.getAdapter().getCount() == 3);
        View first = row(list, 0);
        assertEquals("新手礼包", text(first, "tv1"));
        first.findViewById(CPResourceUtil.getId("btGet")).performClick();
        await(() -> textShown("领取成功") != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("XS"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("复制成功");
    }

    @Test
    public void couponClaimUsesItUpAndTheServerRefusesMore() {
        loginNewAccount("couponer", "secret1");
        KyzhCouponActivity coupons = menu(4, KyzhCouponActivity.class);
        ListView list = (ListView) view(coupons, "rvCoupon");
        await(() -> list.getAdapter().getCount() == 2);
        View second = row(list, 1);
        assertEquals("剩余可领取1 次", text(second, "tv4"));
        second.findViewById(CPResourceUtil.getId("btGet")).performClick();
        await(() -> list.getAdapter().getCount() == 2 && "已领取".equals(text(row(list, 1), "btGet")));
        assertFalse(row(list, 1).findViewById(CPResourceUtil.getId("btGet")).isEnabled());
        UserRequest.getCoupon(coupons, "2", () -> fail("a used-up coupon was claimed"));
        awaitToast("代金券已领完");
    }

    @Test
    public void newsListOpensTheDetail() {
        loginNewAccount("reader", "secret1");
        ListView list = (ListView) view(menu(5, KyzhNewsActivity.class), "rvNews");
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("开服公告", text(row(list, 0), "tvTitle"));
        list.performItemClick(null, 0, 0);
        KyzhNewsDetailActivity detail = next(KyzhNewsDetailActivity.class);
        await(() -> "开服公告".equals(text(detail, "tv1")));
        String html = shadowOf((WebView) view(detail, "webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>") && html.endsWith("</p>"));
    }

    @Test
    public void customerServiceAndAboutShowTheContacts() {
        loginNewAccount("asker", "secret1");
        KyzhServiceActivity service = menu(6, KyzhServiceActivity.class);
        await(() -> "400-000-0000".equals(info(service, "iv3")));
        assertEquals("10000", info(service, "iv5"));
        assertEquals("9:00-21:00", info(service, "iv2"));
        KyzhAboutActivity about = row(menu(0, KyzhUserCenterActivity.class), "infoAbout", KyzhAboutActivity.class);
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
        assertTrue(url, url.contains("?ct=zhanwu&ac=userdelete&token=" + KyzhSpDatas.PRE_TOKEN + "&imei="));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps an entry of the ball menu (tapping the floating ball first) and brings up the page it starts. */
    private <T extends Activity> T menu(int position, Class<T> page) {
        if (ball == null) {
            View floatView = floatView(game);
            assertNotNull("floating ball on the game's window", floatView);
            tap(floatView);
            ball = next(KyzhBallActivity.class);
        }
        GridView grid = (GridView) view(ball, "gvBall");
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        return next(page);
    }

    private <T extends Activity> T row(Activity screen, String id, Class<T> page) {
        view(screen, id).performClick();
        return next(page);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
