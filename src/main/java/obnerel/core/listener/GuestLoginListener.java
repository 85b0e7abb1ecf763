/*
 * Success carries no data; error carries a message string.
 */
package obnerel.core.listener;

/**
 * 成功/失败监听（试玩登录、角色上传、登出）
 */
public interface GuestLoginListener {
    void success();

    void error(String error);
}
