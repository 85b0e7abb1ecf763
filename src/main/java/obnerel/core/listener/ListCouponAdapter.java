/*
 * Callback that receives all Coupon entries as one ArrayList.
 */
package obnerel.core.listener;

import obnerel.core.beans.Coupon;

import java.util.ArrayList;

/**
 * 代金券列表监听
 */
public interface ListCouponAdapter {
    void getCouponList(ArrayList<Coupon> list);
}
