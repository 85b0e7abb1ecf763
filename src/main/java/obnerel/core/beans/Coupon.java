/*
 * Every field is a string, including num and end_time, as sent in JSON.
 */
package obnerel.core.beans;

/**
 * 代金券
 */
public class Coupon {
    public String id;
    public String name;
    public String jian;
    //剩余可领取次数
    public String num;
    public String end_time;
}
