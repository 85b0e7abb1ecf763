package obnerel;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import obnerel.core.beans.UpDataBean;

/**
 * 联运层全局数据
 */
public class HTSession {
    //全局上下文
    public static Application application;
    //游戏主Activity
    public static Activity activity;
    //初始化(更新检查)返回的数据
    public static UpDataBean initData;
    //主线程Handler
    public static Handler handler = new Handler(Looper.getMainLooper());
}
