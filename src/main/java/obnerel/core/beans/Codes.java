/*
 * Same envelope as Code, except that data is parsed as a JSON array of T.
 */
package obnerel.core.beans;

import java.util.ArrayList;

/**
 * 列表返回 {"code":1,"message":"...","data":[...]}
 */
public class Codes<T> {
    public int code;
    public String message;
    public ArrayList<T> data;
}
