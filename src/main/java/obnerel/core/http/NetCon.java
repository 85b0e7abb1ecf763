/*
 * Builds a new Retrofit KyzhApi on every HttpQuery call from the current KyzhSpDatas.BASEURL. A
 * base URL changed later therefore takes effect on the next call, with no cached client. It also
 * reads the device's ANDROID_ID.
 */
package obnerel.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import obnerel.core.base.KyzhSpDatas;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 网络请求入口
 */
public class NetCon {

    /**
     * 以当前的 BASEURL 创建接口，回调在主线程
     */
    public static KyzhApi HttpQuery() {
        String baseUrl = KyzhSpDatas.BASEURL;
        // Retrofit rejects a base URL that does not end in '/', so a base ending in "api" becomes
        // "api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Map<String, String> headers = new HashMap<>();
        // HeadInterceptor adds this as a header on every request of this client.
        headers.put("version", KyzhSpDatas.VERSION);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadInterceptor(headers))
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build();
        return retrofit.create(KyzhApi.class);
    }

    /**
     * 设备id（ANDROID_ID）
     */
    public static String getUPID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
