/*
 * Init outcome, in which neither success nor error carries any detail.
 */
package obnerel.core.listener;

/**
 * 初始化监听
 */
public interface InitListener {
    void success();

    void error();
}
