/*
 * Success carries no data; error carries a message string.
 */
package obnerel.core.listener;

/**
 * 通知后台结果监听
 */
public interface NoticeListener {
    void success();

    void error(String error);
}
