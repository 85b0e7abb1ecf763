/*
 * Base class for a channel integration. It lists the application and activity lifecycle hooks plus
 * the login, payment, logout, exit and role-report calls a channel may handle, each with an empty
 * default body. A subclass overrides only what it needs. The defaults never invoke the HTListener
 * they receive, so a caller gets no callback unless the subclass provides one. The class is
 * abstract but declares no abstract methods.
 */
package obnerel.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import obnerel.HTListener;

import java.util.Map;

/**
 * 类描述：渠道Api
 */
public abstract class HTBApi {
    /**
     * Text that HTBChannelManager logs as the current channel when it is created; empty unless a
     * subclass sets it.
     */
    public String channelInfo = "";



    /**
     * 初始化application
     */
    public void attachBaseContext(Application application) {
    }

    /**
     * 初始化application
     */
    public void onCreate(Application application) {
    }

    /**
     * application终止
     */
    public void onTerminate(Application application) {
    }

    /**
     * application配置变更
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    /**
     * activity配置变更
     */
    public void onConfigurationChanged(Activity activity,Configuration newConfig) {
    }

    /**
     * 内存不足
     */
    public void onLowMemory(Application application) {
    }

    /**
     * 内存整理
     */
    public void onTrimMemory(Application application, int level) {
    }

    /**
     * 初始化
     */
    public void appInit(Application application) {

    }

    /**
     * 初始化
     */
    public void mainInit(Activity gameMainActivity, int screenOrientation, HTListener initListener, HTListener loginOutListener) {

    }

    /**
     * 登录
     */
    public void login(HTListener loginListener) {

    }

    /**
     * 充值
     *
     * @param payData     充值信息
     * @param payListener 监听
     */
    public void pay(Map<String,String> payData, HTListener payListener) {

    }

    /**
     * loginOut
     */
    public void loginOut() {
    }

    /**
     * exit
     */
    public void exit(HTListener exitGameListener) {
    }

    /**
     * 上报角色数据
     */
    public void reportData(Map<String,String> data,HTListener roleListener) {
    }


    /**
     * These lifecycle hooks carry no Activity, so a subclass that needs one has to keep the one
     * given to mainInit or onCreate(Activity).
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
    public void onNewIntent(Intent intent) {
    }

    /**
     * The default ignores the result; a channel overrides this to handle results of activities it
     * started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The default ignores the grant results; a channel overrides this for permission requests it
     * made.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[]
            permissions, int[] grantResults) {
    }
}
