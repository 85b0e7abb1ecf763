/*
 * Single callback carrying one String value.
 */
package obnerel.core.listener;

/**
 * 验证码发送监听，返回 sessionid
 */
public interface StringListener {
    void token(String token);
}
