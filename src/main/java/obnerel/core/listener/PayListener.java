/*
 * success passes cporderid back; error passes a message.
 */
package obnerel.core.listener;

/**
 * 支付结果监听
 */
public interface PayListener {
    void success(String cporderid);

    void error(String msg);
}
