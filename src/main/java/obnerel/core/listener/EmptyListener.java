/*
 * Fired with no data; the call itself is the whole signal.
 */
package obnerel.core.listener;

/**
 * 无参数通知监听
 */
public interface EmptyListener {
    void notice();
}
