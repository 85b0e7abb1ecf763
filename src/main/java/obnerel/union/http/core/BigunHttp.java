/*
 * Entry point for HTTP calls. post and get set the method on the request; sendRequest pairs it
 * with a string service and a StringHttpListener wrapping the caller's listener, then runs it on
 * the shared thread pool. Callers return at once and results come through the listener.
 */
package obnerel.union.http.core;

public class BigunHttp {


    /**
     * 用来处理post请求
     */
    public static void post(Request request, IHttpListener httpListener) {
        request.setMethod("POST");
        sendRequest(request,httpListener);
    }

    /**
     * 用来处理get请求
     */
    public static void get(Request request, IHttpListener httpListener) {
        request.setMethod("GET");
        sendRequest(request,httpListener);
    }


    public static void sendRequest(Request request, IHttpListener httpListener) {
        IHttpService iHttpService = new StringHttpService();
        IHttpListener stringHttpListener = new StringHttpListener(request, httpListener);
        HttpTask httpTask = new HttpTask(request, iHttpService, stringHttpListener);
        ThreadPoolManager.getInstance().execute(httpTask);
    }



}
