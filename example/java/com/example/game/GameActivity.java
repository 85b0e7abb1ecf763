/*
 * Example game screen that registers console-printing QuickSDK notifiers, then starts the channel
 * adapter and SDK init. A successful init triggers UserAdapter.login, and the login outcome comes
 * back through the login notifier. Every overridden lifecycle callback after onCreate calls super
 * first, then forwards to the ActivityAdapter singleton, so the channel sees the same sequence the
 * system delivers.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.haidaogame.ActivityAdapter;
import com.quicksdk.apiadapter.haidaogame.SdkAdapter;
import com.quicksdk.apiadapter.haidaogame.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

/**
 * The example game's main screen: sets the notifiers, forwards its lifecycle to the channel
 * adapter, initialises the SDK and logs in once init succeeded.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Game");
        setContentView(textView);

        // All notifiers are registered before SdkAdapter.init at the end of onCreate. UserAdapter
        // skips a notifier that is still null, so a result arriving before registration would be
        // dropped without a trace.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("[game] init success");
                // UserAdapter.login does not use the activity argument as shown, and it reports
                // back only through the LoginNotifier registered below.
                UserAdapter.getInstance().login(GameActivity.this);
            }

            @Override
            public void onFailed(String message, String trace) {
                System.out.println("[game] init failed: " + message);
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // userInfo is the object UserAdapter.loginSuccessed builds: the token is the
                // channel's, and the user name is the same as the uid.
                System.out.println("[game] login success: uid=" + userInfo.getUID() + " token=" + userInfo.getToken());
            }

            @Override
            public void onFailed(String message, String trace) {
                System.out.println("[game] login failed: " + message);
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("[game] logout success");
            }

            @Override
            public void onFailed(String message, String trace) {
                System.out.println("[game] logout failed: " + message);
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Only the game's order id is printed; the SDK order id and extras are dropped.
                System.out.println("[game] pay success: " + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                System.out.println("[game] pay cancel: " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                System.out.println("[game] pay failed: " + cpOrderID + " " + message);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("[game] exit success");
            }

            @Override
            public void onFailed(String message, String trace) {
                System.out.println("[game] exit failed: " + message);
            }
        });

        // The channel adapter's onCreate runs after every notifier is in place and before init.
        ActivityAdapter.getInstance().onCreate(this);
        // The init result comes back through the InitNotifier above, which starts login on
        // success.
        SdkAdapter.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityAdapter.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityAdapter.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityAdapter.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityAdapter.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityAdapter.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityAdapter.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded here, unlike the other callbacks, which pass this activity.
        ActivityAdapter.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities that the channel started go back with the original request and
        // result codes.
        ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
