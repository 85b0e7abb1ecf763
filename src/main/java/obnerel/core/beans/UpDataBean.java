/*
 * Gson fills this straight from the appUpData reply, which has no Code envelope.
 */
package obnerel.core.beans;

/**
 * 初始化/更新检查返回
 */
public class UpDataBean {
    public String app_name;
    //更新页地址
    public String aurl_h5;
    //"2" 禁止登录
    public String login_status;
}
