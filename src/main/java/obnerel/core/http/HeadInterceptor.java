/*
 * An OkHttp interceptor that adds the headers from the map it was given to each request, then
 * passes the request on down the chain.
 */
package obnerel.core.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class HeadInterceptor implements Interceptor {
    private Map<String, String> mheaders;

    public HeadInterceptor(Map<String, String> headers) {
        this.mheaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // 请求定制：添加请求头
        Request.Builder requestBuilder = original.newBuilder();
        // A null or empty map leaves the request unchanged. addHeader appends rather than
        // replaces, so a header the request already has will carry both values.
        if (mheaders != null && mheaders.size() > 0) {
            for (String key : mheaders.keySet()) {
                requestBuilder.addHeader(key, mheaders.get(key)).build();
            }
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
