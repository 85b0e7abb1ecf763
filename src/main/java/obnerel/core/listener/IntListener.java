/*
 * Receives the chosen position as a plain int.
 */
package obnerel.core.listener;

/**
 * 列表选择监听
 */
public interface IntListener {
    void whichCheck(int which);
}
