package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import obnerel.union.HTBSplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the example game as a device would: starts the server stand-in, then, under Robolectric,
 * opens the launcher activity, brings up every activity that gets started and prints what shows.
 * Start it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /** Main looper time the run lasts, in steps. */
    private static final int STEPS = 60;
    /**
     * Each step idles the main looper this long, so 60 steps of 250 ms make 15 s of looper time.
     */
    private static final Duration STEP = Duration.ofMillis(250);

    public static void main(String[] args) {
        // The server stand-in also points the JVM proxy at itself, so the SDK's hard-coded hosts reach it.
        GameServer.start();
        // The tests run in this JVM, so the server started above answers them.
        Result result = JUnitCore.runClasses(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] failed: " + failure.getTrace());
        }
        // The server stops whether or not the run failed.
        GameServer.stop();
        System.out.println("[start] done");
        // Exit code 1 on any test failure, 0 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The back stack: the top activity is last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Robolectric has created the Application named in the manifest.
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + application.getClass().getName());
        launch(new Intent(application, HTBSplashActivity.class));

        int dialogs = 0;
        int toasts = 0;
        for (int i = 0; i < STEPS; i++) {
            // idleFor advances the looper clock and runs the delayed tasks that fall due in this
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            // Answers of the server arrive on OkHttp's threads and are posted to the main looper.
            Thread.sleep(50);
            // Runs what the OkHttp threads posted during the sleep.
            shadowOf(Looper.getMainLooper()).idle();

            Intent next;
            // Drains every started intent. Activities started while launching are queued and
            // picked up by the same loop.
            while ((next = shadowOf(application).getNextStartedActivity()) != null) {
                launch(next);
            }
            // Runs after the launches, so an activity that finished on its own this step is
            // unwound here.
            backFromFinished();

            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // dialogs and toasts count what was already printed, so each shows once across steps.
            for (; dialogs < shown.size(); dialogs++) {
                Dialog dialog = shown.get(dialogs);
                System.out.println("[start] dialog: " + dialog.getClass().getSimpleName()
                        + " " + texts(dialog.getWindow().getDecorView()));
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                // Only the latest toast text is available. When several toasts show in one step,
                // that text is printed for each.
                System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Opens the activity of the intent on top; the one below is paused, then stopped or destroyed. */
    private void launch(Intent intent) throws ClassNotFoundException {
        // An intent with no component names no activity class, so it is only logged.
        if (intent.getComponent() == null) {
            System.out.println("[start] intent without activity: " + intent);
            return;
        }
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The one below is paused before the new one is set up, as on a device.
            below.pause();
        }
        // setup() drives the new activity through create, start, postCreate and resume, and makes
        // it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.add(controller);
        System.out.println("[start] activity: " + activityClass.getName() + " "
                + texts(controller.get().getWindow().getDecorView()));
        if (below != null) {
            // A below activity that finished itself is destroyed and leaves the stack rather than
            // only being stopped.
            if (below.get().isFinishing()) {
                below.stop().destroy();
                stack.remove(below);
            } else {
                below.stop();
            }
        }
    }

    /** A finished top activity is destroyed and the one below comes back. */
    private void backFromFinished() {
        // Loops so a chain of finished activities unwinds. Each one uncovered is restarted and
        // resumed, even if it is destroyed on the next pass.
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            top.pause().stop().destroy();
            System.out.println("[start] finished: " + top.get().getClass().getName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                back.restart().resume();
                System.out.println("[start] back to: " + back.get().getClass().getName());
            }
        }
    }

    /** The texts shown in a view tree, e.g. [title, message, OK]. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
