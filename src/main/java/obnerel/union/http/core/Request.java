package obnerel.union.http.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求：方法、地址、参数和请求类型
 */
public class Request {

    public enum RequestType {
        Text,       //普通字符串请求
        FileUpload, //文件上传
        Download    //文件下载
    }

    private String method = "GET";
    private String url;
    private Map<String, String> params = new HashMap<>();
    private RequestType requestType = RequestType.Text;
    // 上传时读取的文件，下载时保存到的文件
    private String filePath;

    public Request(String url, Map<String, String> params) {
        this.url = url;
        if (params != null) {
            this.params = params;
        }
    }

    /**
     * 参数拼成 key=value&key=value（URL编码）
     */
    public String getRequestBodyString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
