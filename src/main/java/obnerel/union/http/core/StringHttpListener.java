package obnerel.union.http.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 包装调用者的回调，把结果切回主线程
 */
public class StringHttpListener implements IHttpListener {
    private static final String TAG = "BigunHttp";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Request request;
    private IHttpListener httpListener;

    public StringHttpListener(Request request, IHttpListener httpListener) {
        this.request = request;
        this.httpListener = httpListener;
    }

    @Override
    public void onSuccess(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpListener.onSuccess(result);
            }
        });
    }

    @Override
    public void onFailure(final String error) {
        Log.e(TAG, "请求失败：" + request.getUrl() + " " + error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpListener.onFailure(error);
            }
        });
    }
}
