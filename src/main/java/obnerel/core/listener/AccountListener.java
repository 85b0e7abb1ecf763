/*
 * success delivers the token first and the uid second; error delivers a message.
 */
package obnerel.core.listener;

/**
 * 登录结果监听
 */
public interface AccountListener {
    void success(String token, String uid);

    void error(String error);
}
