package obnerel.union.http.core;

/**
 * 请求结果回调
 */
public interface IHttpListener {

    /**
     * @param result 服务器返回的文本（下载时为保存的文件路径）
     */
    void onSuccess(String result);

    void onFailure(String error);
}
