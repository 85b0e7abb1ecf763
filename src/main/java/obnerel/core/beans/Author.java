/*
 * Gson reads these fields from the config server's JSON reply by exact name.
 */
package obnerel.core.beans;

/**
 * 配置服务器返回的接口地址
 */
public class Author {
    public int code;
    public String url;
    public String app_android;
    public boolean android_log;
}
