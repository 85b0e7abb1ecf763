/*
 * success passes only a uid string; error passes a message.
 */
package obnerel.core.listener;

/**
 * 用户信息监听
 */
public interface UserInfoListener {
    void success(String uid);

    void error(String error);
}
