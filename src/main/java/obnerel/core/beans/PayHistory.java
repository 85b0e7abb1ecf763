/*
 * num and money are strings while p and max_p are ints; Order is also the row type
 * PayHistoryListener receives.
 */
package obnerel.core.beans;

import java.util.ArrayList;

/**
 * 充值记录（分页）
 */
public class PayHistory {
    public String num;
    public String money;
    public int p;
    public int max_p;
    public ArrayList<Order> list;

    public static class Order {
        public String icon;
        public String payment;
        public String money;
        public String order_time;
        public String status;
    }
}
