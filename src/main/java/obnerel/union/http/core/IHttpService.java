package obnerel.union.http.core;

public interface IHttpService {

    void setHttpCallBack(IHttpListener httpListener);

    void setRequest(Request request);

    void execute();
}
