/*
 * One method covers both outcomes: a success flag plus a message.
 */
package obnerel.core.listener;

/**
 * 账号登录监听
 */
public interface LoginListener {
    void login(boolean success, String message);
}
