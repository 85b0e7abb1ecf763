/*
 * Returns the APP_ID held in KyzhSpDatas. When it is null or empty, it shows an exception dialog
 * with code 00001 and returns an empty string.
 */
package obnerel.core.utils;

import android.content.Context;
import android.text.TextUtils;

import obnerel.core.base.KyzhSpDatas;

public class ValueUtils {
    public static String getAppid(Context context){
        String appId="";
        if (TextUtils.isEmpty(KyzhSpDatas.APP_ID)){
            DialogUtils.showExceptionDialog(context,"未获取到APPID","00001",null);
        }else{
            appId = KyzhSpDatas.APP_ID;
        }
        return appId;
    }
}
