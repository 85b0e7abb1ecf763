package obnerel.union.http.core.connect;

import obnerel.union.http.core.IHttpListener;
import obnerel.union.http.core.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 普通请求：GET 的参数已拼在地址上，POST 的参数以表单形式写入请求体
 */
public class StringHttpUrlConnect implements IHttpUrlConnect {
    private Request request;
    private IHttpListener httpListener;

    public StringHttpUrlConnect(Request request, IHttpListener httpListener) {
        this.request = request;
        this.httpListener = httpListener;
    }

    @Override
    public void connect() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) StringHttpUrlConnect.toUrl(request.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            if ("POST".equals(request.getMethod())) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.getRequestBodyString().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                httpListener.onSuccess(readString(conn.getInputStream()));
            } else {
                httpListener.onFailure("http " + code);
            }
        } catch (Exception e) {
            httpListener.onFailure(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * "http://host?a=b" 补上路径 "/"（直连时本来就这样发送，经代理时需要写明）
     */
    static URL toUrl(String url) throws IOException {
        URL u = new URL(url);
        if (u.getPath().isEmpty()) {
            u = new URL(u.getProtocol(), u.getHost(), u.getPort(), "/" + u.getFile());
        }
        return u;
    }

    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(in, bos);
        in.close();
        return bos.toString("UTF-8");
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
