/*
 * Holds a request and a listener. On execute it asks ConnectFactory for the connection that
 * matches the request type and starts it. setRequest reads the method, so the method must be set
 * before it is called.
 */
package obnerel.union.http.core;

import obnerel.union.http.core.connect.ConnectFactory;
import obnerel.union.http.core.connect.IHttpUrlConnect;

public class StringHttpService implements IHttpService {
    private IHttpListener httpListener;
    private Request request;

    @Override
    public void setHttpCallBack(IHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
        // A request sent again already carries its query string.
        if (request.getMethod().equals("GET") && !request.getUrl().endsWith("?" + request.getRequestBodyString())){
            String url=request.getUrl();
            url+="?";
            url+=request.getRequestBodyString();
            request.setUrl(url);
        }
    }

    @Override
    public void execute() {
        IHttpUrlConnect httpUrlConnect = ConnectFactory.getInstance().createConnect(request, httpListener);
        httpUrlConnect.connect();
    }
}
