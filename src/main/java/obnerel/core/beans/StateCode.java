/*
 * Reply of the notice call, whose status key is state rather than code.
 */
package obnerel.core.beans;

/**
 * 上报uid返回 {"state":1,"message":"..."}
 */
public class StateCode {
    public int state;
    public String message;
}
