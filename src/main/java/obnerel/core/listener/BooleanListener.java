/*
 * The result is a boxed Boolean, so null is a possible value.
 */
package obnerel.core.listener;

/**
 * 布尔结果监听
 */
public interface BooleanListener {
    void result(Boolean result);
}
