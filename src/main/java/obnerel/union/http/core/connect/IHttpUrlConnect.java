package obnerel.union.http.core.connect;

public interface IHttpUrlConnect {

    /**
     * 发起连接，结果交给构造时传入的回调
     */
    void connect();
}
