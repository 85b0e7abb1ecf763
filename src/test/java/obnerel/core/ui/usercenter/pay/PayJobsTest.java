/*
 * Robolectric tests of paying through the SDK's pay adapter. In the first test, a logged-in player
 * opens the pay screen, and the test checks the wallet, the pay page's URL and content, the
 * history screen, and the pay outcome reported for the page's success alert and for the back key.
 * The second test checks the orders the adapter refuses before any screen opens. Screens are taken
 * one at a time from the application's queue of started activities. Events are matched against the
 * shared events list by position.
 */
package obnerel.core.ui.usercenter.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.quicksdk.apiadapter.haidaogame.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import obnerel.SdkTestBase;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.PayListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PayJobsTest extends SdkTestBase {

    /** Pay screen with wallet, the server's pay page and history; the page's "支付成功" alert pays, back fails. */
    @Test
    public void payScreenReportsPaidOnTheSuccessAlertAndFailedOnBack() throws Exception {
        String uid = loginNewAccount("payer1", "secret1");
        PayAdapter.getInstance().pay(game, "12001", "", order("12001", 1), role());
        ActivityController<KyzhPayActivity> screen = started(KyzhPayActivity.class);
        KyzhPayActivity pay = screen.get();
        // A new account on the game server holds "0.00" in both wallet fields, so both views read
        // "0.00" once the wallet answer arrives.
        await(() -> "0.00".equals(((TextView) view(pay, "tvPtb")).getText().toString()));
        assertEquals("0.00", ((TextView) view(pay, "tvBb")).getText().toString());

        WebView web = (WebView) view(pay, "webView");
        String url = shadowOf(web).getLastLoadedUrl();
        // The uid comes from the login above; cporderid, serverid s1 and charid r1 come from
        // order() and role().
        assertTrue(url, url.contains("ct=h5pay&uid=" + uid) && url.contains("&cporderid=12001&serverid=s1&charid=r1"));
        // Robolectric's WebView loads nothing: fetch the page it was given, as the player's WebView would.
        String page = fetch(url);
        // The server's h5pay handler records order 12001 the first time this URL is fetched. It
        // shows the amount exactly as sent, so the SDK must send 6.0 as "6.0".
        assertTrue(page, page.contains("游戏订单：12001") && page.contains("金额：6.0 元"));

        view(pay, "tvPayHistory").performClick();
        KyzhPayHistoryActivity history = started(KyzhPayHistoryActivity.class).get();
        // The fetch above recorded one order for this uid, so the history totals one.
        await(() -> "共计1 笔".equals(((TextView) view(history, "tv2")).getText().toString()));

        // The JsResult receiver does nothing. Only the alert text "支付成功" decides the outcome.
        shadowOf(web).getWebChromeClient().onJsAlert(web, url, "支付成功", new JsResult(r -> { }));
        assertTrue(pay.isFinishing());
        screen.destroy();
        awaitEvent("pay success 12001");

        PayAdapter.getInstance().pay(game, "12002", "", order("12002", 1), role());
        started(KyzhPayActivity.class).get().onBackPressed();
        // After the success, a second pay that is backed out of must add the failure as the latest
        // event.
        assertEquals(Arrays.asList("pay success 12001", "pay failed {}"), events.subList(events.size() - 2, events.size()));
    }

    /** Pay rules: PayAdapter's order, order-id and role checks, goods text, and pay before login. */
    @Test
    public void payAdapterRefusesBadOrdersAndPayWithoutLogin() {
        initSdk();
        PayAdapter adapter = PayAdapter.getInstance();
        adapter.pay(game, "12001", "", null, role());
        // The goods text is the count followed by the goods name, so a count of 12 gives "12元宝".
        // It is set even though this order id is refused.
        adapter.pay(game, "99001", "", order("99001", 12), role());
        assertEquals("12元宝", adapter.getGoodsDes());
        // With a count of 1, only the name is kept, and the text is set before the missing role is
        // refused.
        adapter.pay(game, "12003", "", order("12003", 1), null);
        assertEquals("元宝", adapter.getGoodsDes());
        // An empty order id falls back to the cp order id, which passes; no one is logged in.
        adapter.pay(game, "", "", order("12004", 1), role());
        awaitEvent("pay failed {}");
        // The first three refusals report synchronously, in call order. The last one, with no one
        // logged in, arrives after the wait above.
        assertEquals(Arrays.asList("init success", "pay failed 没有订单信息", "pay failed 订单生成失败",
                "pay failed 角色信息为空", "pay failed {}"), events);
        // No refused call may open the pay screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A one-slot array lets the anonymous listener store its answer.
        String[] error = new String[1];
        KyzhLib.startPay(game, "12005", "s1", "6.0", "r1", "", new PayListener() {
            public void success(String order) { error[0] = "paid"; }
            public void error(String msg) { error[0] = msg; }
        });
        // This is read right after the call with no wait, so the refusal must reach the listener
        // before startPay returns.
        assertEquals("您暂未登录,请先登录", error[0]);
    }

    private static OrderInfo order(String cpOrderId, int count) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsID("g1");
        order.setGoodsName("元宝");
        order.setGoodsDesc("desc");
        order.setCount(count);
        order.setAmount(6.0);
        return order;
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel("10");
        role.setServerID("s1");
        role.setServerName("一区");
        return role;
    }

    /** Like next(), but keeps the controller so the screen can be destroyed as the system does after finish(). */
    private <T extends android.app.Activity> ActivityController<T> started(Class<T> type) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, so the next call of started() sees the
        // following screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Reads the page as a browser does, with the empty path of "http://host?query" sent as "/". */
    private static String fetch(String url) throws Exception {
        URL page = new URL(url);
        // The path becomes "/". HttpURLConnection then routes the request through http.proxyHost
        // and http.proxyPort, which GameServer.start() points at the loopback server.
        try (InputStream in = new URL("http", page.getHost(), "/?" + page.getQuery()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
