/*
 * A single factory, created when the class loads, that chooses the connection class for a request
 * by its request type.
 */
package obnerel.union.http.core.connect;

import obnerel.union.http.core.IHttpListener;
import obnerel.union.http.core.Request;

public class ConnectFactory {


    private ConnectFactory() {
    }

    private static ConnectFactory instance = new ConnectFactory();

    public static ConnectFactory getInstance() {
        return instance;
    }


    public IHttpUrlConnect createConnect(Request request, IHttpListener iHttpListener) {
        IHttpUrlConnect iHttpUrlConnect;
        // FileUpload and Download have their own classes. Every other type goes to
        // StringHttpUrlConnect. A null request type makes the switch throw a NullPointerException.
        switch (request.getRequestType()) {
            case FileUpload://文件上传
                iHttpUrlConnect = new FileHttpUrlConnect(request, iHttpListener);
                break;
            case Download:
                iHttpUrlConnect = new DownLoadConnect(request, iHttpListener);
                break;
            default:
                iHttpUrlConnect = new StringHttpUrlConnect(request, iHttpListener);
                break;
        }
        return iHttpUrlConnect;
    }

}
