/*
 * Initializes the channel SDK through OBNEREL.sdkInit, giving it the screen orientation and two
 * listeners. The first reports the init result to QuickSDK's init notifier, and the second sends
 * logout results to UserAdapter. exit reports success right away without calling the channel. The
 * version methods return fixed strings. printThrowableInfo is static and is also used by
 * PayAdapter to log stack traces.
 */
package com.quicksdk.apiadapter.haidaogame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import obnerel.OBNEREL;
import obnerel.HTListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 渠道初始化与退出的适配
 */
public class SdkAdapter implements ISdkAdapter {

    /**
     * Copied from ActivityAdapter.tag when this class is initialized.
     */
    private static String tag = ActivityAdapter.tag;
    /**
     * Nothing in this class sets it to true, so isShowExitDialog returns false.
     */
    private boolean channelHasExitDialog = false;

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        try{
           
            // A missing value throws at equals, and that becomes initFailed(e). Any value other
            // than "portrait", such as "landscape", gives 0.
            String screenOrientation = AppConfig.getInstance().getConfigValue("screenOrientation");
            // Fetched once here so the logout listener below can use it.
            final UserAdapter userAdapter = UserAdapter.getInstance();
            // 1: 竖屏, 0: 横屏
            OBNEREL.sdkInit(activity, screenOrientation.equals("portrait")?1:0,new HTListener() {
                @Override
                public void onFinish(Map<String, String> map, boolean result) {
                    //初始化完成
                    if (result) {
                        initSuccessed();
                    } else {
                        initFailed(map.toString());
                    }
                }
            },new HTListener() {
                @Override
                public void onFinish(Map<String, String> map, boolean result) {
                    //注销回调
                    if (result) {
                        // Logout results from the channel go to UserAdapter.
                        userAdapter.logoutSuccessed();
                    } else {
                        userAdapter.logoutFailed(map.toString());
                    }
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(tag, "exit");
        
        try {
            // No channel exit call is made; success is reported immediately.
            exitSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        // 为true则代表渠道内部SDK已经做了退出游戏前的确认框
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        // QuickSDK在渠道提供的SDK基础上的修改版本号，用于记录渠道SDK的迭代
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        // 集成的渠道SDK版本号
        return "1.1.9"; 
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    /**
     * With no init notifier registered, the result is only logged.
     */
    public void initSuccessed() {
        Log.d(tag, "init successed");

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * The full stack trace goes to the log; the notifier gets only the message, which may be null.
     */
    public void initFailed(Throwable e) {
        Log.e(tag, "init failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(tag, "init failed:" + msg);
        // A null message is replaced by "".
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void exitSuccessed() {
        Log.d(tag, "exit successed");

        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable e) {
        Log.e(tag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(tag, "exit failed :" + msg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /**
     * Prints the stack trace through a PrintWriter into a StringWriter and logs it as one entry
     * between begin and end markers.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        e.printStackTrace(pWriter);
        Log.e(tag, sWriter.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    /**
     * JVM class initialization creates the single instance on the first getInstance call.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
