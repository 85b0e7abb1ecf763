/*
 * Callback that receives a whole list of Gift entries at once.
 */
package obnerel.core.listener;

import obnerel.core.beans.Gift;

import java.util.ArrayList;

/**
 * 礼包列表监听
 */
public interface GiftListAdapter {
    void getListGift(ArrayList<Gift> list);
}
