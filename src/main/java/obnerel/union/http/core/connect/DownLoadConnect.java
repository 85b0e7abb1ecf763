package obnerel.union.http.core.connect;

import obnerel.union.http.core.IHttpListener;
import obnerel.union.http.core.Request;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 文件下载：保存到 request 的文件路径，成功时回调该路径
 */
public class DownLoadConnect implements IHttpUrlConnect {
    private Request request;
    private IHttpListener httpListener;

    public DownLoadConnect(Request request, IHttpListener httpListener) {
        this.request = request;
        this.httpListener = httpListener;
    }

    @Override
    public void connect() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) StringHttpUrlConnect.toUrl(request.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                httpListener.onFailure("http " + code);
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(request.getFilePath());
            StringHttpUrlConnect.copy(in, out);
            out.close();
            in.close();
            httpListener.onSuccess(request.getFilePath());
        } catch (Exception e) {
            httpListener.onFailure(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
