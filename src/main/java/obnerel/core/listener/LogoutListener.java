/*
 * Same shape as GuestLoginListener: success has no data, error has a message.
 */
package obnerel.core.listener;

/**
 * 登出/切换账号监听
 */
public interface LogoutListener {
    void success();

    void error(String error);
}
