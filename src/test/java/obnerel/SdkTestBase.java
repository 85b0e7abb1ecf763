package obnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.haidaogame.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import gameserver.GameServer;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.htfloatwin.FloatView;
import obnerel.core.init.KyzhSdk;
import obnerel.core.ui.login.KyzhLoginActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.union.helper.TipsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the SDK as the example game joins it: the game's Application (from the manifest) has started
 * the SDK, the server stand-in answers on a loopback port, and the game's notifiers are recorded in
 * {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String LOGIN_KEY = "loginkey1001";
    protected static final String ID_CARD = "11010119900307123X";

    /** What the game's notifiers got, in order: "init success", "login uid token", "pay failed msg" ... */
    protected final List<String> events = new ArrayList<>();
    protected GameActivity game;

    @Before
    public void startServerAndResetSdk() throws Exception {
        GameServer.start();
        GameServer.setLoginKey(LOGIN_KEY);
        resetSession();
    }

    /** The SDK keeps its session in static fields, which outlive one Robolectric test and one start of the game. */
    protected static void resetSession() throws Exception {
        HTSession.activity = null;
        HTSession.initData = null;
        KyzhSpDatas.TOKEN = "";
        KyzhSpDatas.UID = "";
        KyzhSpDatas.PRE_TOKEN = "";
        KyzhSpDatas.HASINIT = false;
        KyzhSpDatas.showVerify = false;
        KyzhSpDatas.IDCARD_VERIFY = false;
        KyzhSpDatas.isLoginOut = false;
        KyzhSdk.finishActivitys.clear();
        setStatic(TipsManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Opens the game's activity, which starts SDK init; the game's notifiers are replaced by recorders. */
    protected GameActivity startGame() {
        // The recorders replace the game's notifiers before an init that needs no agreement can finish.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        game = controller.get();
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init success"); }
            public void onFailed(String message, String trace) { events.add("init failed " + message); }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { events.add("login " + user.getUID() + " " + user.getToken()); }
            public void onFailed(String message, String trace) { events.add("login failed " + message); }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { events.add("logout success"); }
            public void onFailed(String message, String trace) { events.add("logout failed " + message); }
        });
        sdk.setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { events.add("pay success " + cpOrderID); }
            public void onCancel(String cpOrderID) { events.add("pay cancel " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) { events.add("pay failed " + message); }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() { events.add("exit success"); }
            public void onFailed(String message, String trace) { events.add("exit failed " + message); }
        });
        controller.start().postCreate(null).resume().visible();
        return game;
    }

    /** Starts the game and accepts the first-run agreement, as a player does; init then succeeds. */
    protected GameActivity initSdk() {
        startGame();
        await(() -> textShown("同意") != null);
        textShown("同意").performClick();
        awaitEvent("init success");
        return game;
    }

    /** Logs a new account in through the login screen: register, then the real-name dialog. Returns its uid. */
    protected String loginNewAccount(String userName, String password) {
        initSdk();
        UserAdapter.getInstance().login(game);
        KyzhLoginActivity login = next(KyzhLoginActivity.class);
        view(login, "btAccountRegister").performClick();
        type(login, "etRegister", userName);
        type(login, "etRegisterPassword", password);
        type(login, "etRegisterPassword2", password);
        view(login, "btRegister").performClick();
        verifyInDialog();
        String login_ = awaitEvent("login ");
        return login_.split(" ")[1];
    }

    /** Fills and submits the real-name dialog that is showing. */
    protected void verifyInDialog() {
        await(() -> dialogView("etName") != null);
        ((TextView) dialogView("etName")).setText("张三");
        ((TextView) dialogView("etNum")).setText(ID_CARD);
        dialogView("btSubmit").performClick();
    }

    /** The activity that the SDK started last, brought up as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds; server answers come in on OkHttp's threads. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; events " + events + ", latest toast " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a notifier event that starts with the prefix and returns it. */
    protected String awaitEvent(String prefix) {
        await(() -> find(prefix) != null);
        return find(prefix);
    }

    private String find(String prefix) {
        for (String event : new ArrayList<>(events)) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        return null;
    }

    /** Waits until the latest toast says the text. */
    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The floating ball on the activity's window, or null. */
    protected static FloatView floatBall(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatView) {
                return (FloatView) decor.getChildAt(i);
            }
        }
        return null;
    }

    protected static View view(Activity activity, String id) {
        View view = activity.findViewById(CPResourceUtil.getId(id));
        assertNotNull(id, view);
        return view;
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** A view of the latest dialog, or null while none shows it. */
    protected static View dialogView(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(CPResourceUtil.getId(id));
    }

    /** The view of the latest showing dialog that shows the text, or null. */
    protected static View textShown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), text);
    }

    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
