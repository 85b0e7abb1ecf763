/*
 * Receives PayHistory's totals, page numbers and Order rows as separate arguments.
 */
package obnerel.core.listener;

import obnerel.core.beans.PayHistory;

import java.util.ArrayList;

/**
 * 充值记录监听
 */
public interface PayHistoryListener {
    void payHistory(String num, String money, int p, int max, ArrayList<PayHistory.Order> list);
}
