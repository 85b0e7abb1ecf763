/*
 * Hands the request and listener to the service when constructed, then calls the service's execute
 * on whatever thread runs the task.
 */
package obnerel.union.http.core;

public class HttpTask implements Runnable {

    private IHttpService httpService;

    public HttpTask(Request request, IHttpService httpService, IHttpListener httpListener) {
        this.httpService = httpService;
        httpService.setRequest(request);
        httpService.setHttpCallBack(httpListener);
    }

    @Override
    public void run() {
        httpService.execute();
    }
}
