/*
 * Generic envelope that Gson fills; T decides how data is parsed, e.g. String or a bean.
 */
package obnerel.core.beans;

/**
 * 接口通用返回 {"code":1,"message":"...","data":...}，code==1 为成功
 */
public class Code<T> {
    public int code;
    public String message;
    public T data;
}
