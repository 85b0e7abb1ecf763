/*
 * Starts the SDK from the Application: stores the Application as a shared context, marks app-level
 * init as done, loads the CHParams values and reads channel and author from the manifest into
 * KyzhSpDatas. It must run before KyzhLib's methods, whose hasPermission check needs HASAPPINIT
 * and shows its toasts through Kyzhcontext.
 */
package obnerel.core.init;

import android.app.Activity;
import android.app.Application;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.utils.CHParams;
import obnerel.core.utils.LogUtil;
import obnerel.core.utils.ManifestUtil;

import java.util.ArrayList;

/**
 * 初始化方式
 */
public class KyzhSdk {
    private static final String TAG = "KyzhSdk";
    /**
     * 全局的上下文
     */
    public static Application Kyzhcontext;
    /**
     * 保存所有的Activity
     */

    public static ArrayList<Activity> activitys = new ArrayList<>();
    /**
     * 等待回收的Activity
     */

    public static ArrayList<Activity> finishActivitys = new ArrayList<>();


    /**
     * 获取上下文方式  初始化操作
     *
     * @param context 上下文
     */

    public static void init(final Application context) {
        // Set first; KyzhLib.hasPermission refuses every gated call until this flag is true.
        KyzhSpDatas.HASAPPINIT = true;
        Kyzhcontext = context;
        // Loads the values that KyzhLib.init later reads with CHParams.getParams for the app id
        // and keys.
        CHParams.init();
        KyzhSpDatas.CHANNEL_ID = ManifestUtil.getChannel(Kyzhcontext);
        LogUtil.e(TAG, ":KyzhSdk" + context);

        KyzhSpDatas.AUTHOR = ManifestUtil.getAuthor(Kyzhcontext);
        LogUtil.e(TAG, "AUTHOR:" + KyzhSpDatas.AUTHOR);


    }
}
