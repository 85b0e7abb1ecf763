package obnerel.core.listener;

/**
 * 防沉迷请求监听
 */
public interface BaseListener {
}
