/*
 * A static facade that the game calls from its Application and Activity callbacks. Each entry
 * point forwards to the object returned by HTBChannelManager.getInstance().Channel().
 * applicationOnCreate registers the lifecycle callbacks, stores the Application in HTSession, runs
 * CHParams.init and then appInit. sdkInit stores the Activity and the logout listener before
 * mainInit. login, pay, loginOut and exit are posted through HTSession.handler. reportData and the
 * lifecycle hooks call the channel directly on the caller's thread.
 */
package obnerel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import obnerel.union.CHParams;
import obnerel.union.HTBChannelManager;
import obnerel.union.helper.MyActivityLifecycleCallbacks;

import java.util.HashMap;
import java.util.Map;

public class OBNEREL {
        private static final String TAG = "HTBOX";
        /**
         * Used only in the startup log line of applicationOnCreate.
         */
        public static final String VERSION = "box1.0.0";
        /**
         * The three report codes are strings, so roleType2String matches "1", "2" and "3" by
         * equals and does not match an int-looking value with extra characters.
         */
        public static final String type_role_create="1";
        public static final String type_role_level_up="2";
        public static final String type_role_enter_server="3";
        /**
         * Null until sdkInit runs, and each later sdkInit call replaces it.
         */
        static HTListener sLoginOutListener;
        /**
         * 渠道Application onCreate加载
         *
         * @param application
         */
        public static void applicationOnCreate(Application application) {
            Log.e(TAG, "当前SDK版本--:" + VERSION);
            //Activity 生命周期监听
            application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());

            //获取全局上下文
            HTSession.application = application;
            // Runs after HTSession.application is assigned and before the channel's appInit, so
            // anything reading that field during either call sees this Application.
            CHParams.init();

            //执行渠道方的初始化方法
            HTBChannelManager.getInstance().Channel().appInit(application);
        }

        /**
         * 渠道Application attachBaseContext加载
         *
         * @param application
         */
        public static void applicationAttachBaseContext(Application application) {
            //执行渠道方的初始化方法
            HTBChannelManager.getInstance().Channel().attachBaseContext(application);
        }

        /**
         * 渠道Application onTerminate加载
         *
         * @param application
         */
        public static void applicationOnTerminate(Application application) {
            HTBChannelManager.getInstance().Channel().onTerminate(application);
        }
        /**
         * 渠道Activity onCreate加载
         */
        public static void sdkInit(Activity activity, int gameOrientation, HTListener initListener, HTListener loginOutListener) {
            //获取当前Activity
            HTSession.activity = activity;
            // The field keeps the listener after sdkInit returns, and the same reference is then
            // handed to mainInit.
            sLoginOutListener = loginOutListener;

            //执行渠道方的初始化方法
            HTBChannelManager.getInstance().Channel().mainInit(activity, gameOrientation, initListener,sLoginOutListener);
        }

    /**
     * 在主线程执行渠道登录
     */
    public static void login(final HTListener loginListener) {
        // post returns at once and the channel login runs later on the handler's thread, so any
        // result reaches the caller only through loginListener.
        HTSession.handler.post(new Runnable() {
            @Override
            public void run() {
                HTBChannelManager.getInstance().Channel().login(loginListener);
            }
        });

    }


        /**
         * 在主线程执行渠道支付
         */
        public static void pay(final Map<String, String> payParams, final HTListener payListener) {
            // payParams is captured by reference and not copied here. Changes the caller makes
            // before the Runnable runs are seen by the channel's pay.
            HTSession.handler.post(new Runnable() {
                @Override
                public void run() {
                    HTBChannelManager.getInstance().Channel().pay(payParams, payListener);
                }
            });

        }

    /**
     * Unlike login and pay, this runs on the caller's thread. roleParams must be non-null because
     * get is called on it before anything else.
     */
    public static void reportData(final Map<String, String> roleParams, final HTListener resultListener) {
        //角色上报类型 
        final String reportType = roleParams.get("reportType");

        // The wrapper only logs the outcome. It then forwards the channel's resultData and flag
        // unchanged, so the caller sees exactly what the channel reported.
        HTBChannelManager.getInstance().Channel().reportData(roleParams, new HTListener() {
            @Override
            public void onFinish(Map<String, String> resultData, boolean hasDealled) {
                String data;
                if (hasDealled) {
                    data = "成功";
                } else {
                    data = "失败";
                }
                // For example, reportType "2" with hasDealled true logs the level-up label
                // followed by the success text. A missing "reportType" entry logs the empty-type
                // error text instead.
                Log.e("HTBOX", "角色上报类型：" + roleType2String(reportType) + "--" + data);
                // Called after logging, from inside the channel's callback. A null resultListener
                // would throw here rather than in reportData itself.
                resultListener.onFinish(resultData, hasDealled);

            }
        });
    }

    /**
     * Produces a label for the log line only and never changes what is reported. null gets its own
     * message, and any code other than the three constants, such as "4" or " 1", falls to the
     * final branch.
     */
    private static String roleType2String(String roleType) {
        if (roleType == null) {
            return "错误，上报类型为空";
        }

        if (roleType.equals(type_role_create)) {
            return "角色创建";
        } else if (roleType.equals(type_role_level_up)) {
            return "角色升级";
        } else if (roleType.equals(type_role_enter_server)) {
            return "角色进服";
        } else {
            return "不存在的上报类型";
        }
    }
        /**
         * 在主线程执行渠道登出
         */
        public static void loginOut(){

            // Posted like login, but no listener is passed, so this call returns nothing to its
            // caller.
            HTSession.handler.post(new Runnable() {
                @Override
                public void run() {
                    HTBChannelManager.getInstance().Channel().loginOut();
                }
            });

             }

        /**
         * 在主线程执行渠道退出
         */
        public static void  exit(final HTListener exitGameListener){
            // Also deferred through the handler, so exitGameListener fires only after the posted
            // Runnable has run.
            HTSession.handler.post(new Runnable() {
                @Override
                public void run() {
                    HTBChannelManager.getInstance().Channel().exit(exitGameListener);
                }
            });

        }

    //参数给空的map
    public static Map<String, String> getHTParams() {
        // Returns a new mutable map on each call, so callers filling parameters for pay or
        // reportData never share one instance.
        Map<String, String> htParams = new HashMap<String, String>();
        return htParams;
    }

        /**
         * 生命周期onCreate
         */
        public static void onCreate() {
            Log.e(TAG, "已接入onCreate");
            // The no-argument form hands the channel a new empty Bundle, not any saved instance
            // state.
            HTBChannelManager.getInstance().Channel().onCreate(new Bundle());
        }

        /**
         * 生命周期onCreate
         */

        public static void onCreate(Activity activity) {
            Log.e(TAG, "已接入onCreate");
            // This overload passes the Activity instead of a Bundle, and it is the channel's
            // method that decides which form is used.
            HTBChannelManager.getInstance().Channel().onCreate(activity);
        }

        /**
         * 生命周期onStart
         */
        public static void onStart() {
            Log.e(TAG, "已接入onStart");
            HTBChannelManager.getInstance().Channel().onStart();
        }

        /**
         * 生命周期onRestart
         */
        public static void onRestart() {
            Log.e(TAG, "已接入onRestart");
            HTBChannelManager.getInstance().Channel().onRestart();
        }

        /**
         * 生命周期onResume
         */
        public static void onResume() {
            Log.e(TAG, "已接入onResume");
            HTBChannelManager.getInstance().Channel().onResume();
        }

        /**
         * 生命周期onPause
         */
        public static void onPause() {
            Log.e(TAG, "已接入onPause");
            HTBChannelManager.getInstance().Channel().onPause();
        }

        /**
         * 生命周期onStop
         */
        public static void onStop() {
            Log.e(TAG, "已接入onStop");
            HTBChannelManager.getInstance().Channel().onStop();
        }

        /**
         * 生命周期onDestroy
         */
        public static void onDestroy() {
            Log.e(TAG, "已接入onDestroy");
            HTBChannelManager.getInstance().Channel().onDestroy();
        }

        /**
         * 生命周期onNewIntent
         *
         * @param intent
         */
        public static void onNewIntent(Intent intent) {
            Log.e(TAG, "已接入onNewIntent");
            HTBChannelManager.getInstance().Channel().onNewIntent(intent);
        }

        /**
         * 生命周期onActivityResult
         */
        public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.e(TAG, "已接入onActivityResult");
            // requestCode, resultCode and data are passed through unchanged, so matching a request
            // to its result is left to the channel.
            HTBChannelManager.getInstance().Channel().onActivityResult(activity, requestCode, resultCode, data);
        }


        /**
         * 生命周期onConfigurationChanged
         *
         * @param newConfig
         */
        public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
            Log.e(TAG, "已接入onConfigurationChanged");
            HTBChannelManager.getInstance().Channel().onConfigurationChanged(activity, newConfig);
        }

        /**
         * 生命周期onRequestPermissionsResult
         */
        public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            Log.e(TAG, "已接入onRequestPermissionsResult");
            HTBChannelManager.getInstance().Channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        }
