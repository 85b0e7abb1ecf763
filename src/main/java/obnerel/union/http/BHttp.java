package obnerel.union.http;

import android.util.Log;

import obnerel.union.http.core.BigunHttp;
import obnerel.union.http.core.IHttpListener;
import obnerel.union.http.core.Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 联运层的简单请求入口。回调在主线程：
 * 服务器返回 JSON 时 data.get("data") 为该 JSONObject，status 为其中的 code；
 * 网络失败或返回不是 JSON 时 status 为 "-1"，data.get("msg") 为原因。
 */
public class BHttp {
    private static final String TAG = "BHttp";

    public interface HttpListener {
        void onFinish(Map<String, Object> data, String status);
    }

    /**
     * @param isLog 是否打印请求地址和返回内容
     */
    public static void post(String url, Map<String, String> params, boolean isLog, HttpListener listener) {
        BigunHttp.post(new Request(url, params), wrap(url, isLog, listener));
    }

    public static void get(String url, Map<String, String> params, boolean isLog, HttpListener listener) {
        BigunHttp.get(new Request(url, params), wrap(url, isLog, listener));
    }

    private static IHttpListener wrap(final String url, final boolean isLog, final HttpListener listener) {
        return new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                if (isLog) {
                    Log.e(TAG, url + " -> " + result);
                }
                Map<String, Object> data = new HashMap<>();
                try {
                    JSONObject jo = new JSONObject(result);
                    data.put("data", jo);
                    listener.onFinish(data, jo.optString("code"));
                } catch (Exception e) {
                    data.put("msg", "返回内容不是JSON：" + result);
                    listener.onFinish(data, "-1");
                }
            }

            @Override
            public void onFailure(String error) {
                if (isLog) {
                    Log.e(TAG, url + " 失败：" + error);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("msg", error);
                listener.onFinish(data, "-1");
            }
        };
    }
}
