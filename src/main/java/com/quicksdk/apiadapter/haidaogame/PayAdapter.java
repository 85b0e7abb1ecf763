/*
 * Turns a QuickSDK payment request into an OBNEREL.pay call and reports the result through
 * QuickSDK's pay notifier. pay stores the order id and OrderInfo in fields that the result methods
 * read later, so a second pay that starts before the first result arrives changes what the first
 * result reports. An order id that is empty or does not start with the channel type is rejected
 * before the channel is called. The channel's result listener sends success to paySuccessed and
 * failure to payFailed.
 */
package com.quicksdk.apiadapter.haidaogame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import obnerel.OBNEREL;
import obnerel.HTListener;

import java.util.HashMap;
import java.util.Map;

public class PayAdapter implements IPayAdapter {

    /**
     * Copied from ActivityAdapter.tag when the singleton is created.
     */
    private String TAG = ActivityAdapter.tag;

    private String orderID;
    /**
     * paySuccessed and payFailed(Throwable) read this without a null check, so they need a pay
     * call to have stored it first.
     */
    private OrderInfo orderInfo;

    @Override
    public void pay(Activity activity, final String orderID, String channelOrderID,
            final OrderInfo orderInfo, GameRoleInfo roleInfo) {

        Log.d(TAG, "pay");
        if (orderInfo == null) {
            // 不能传入空的订单
            Log.e(TAG, "pay orderInfo is null error, return");
            // payFailed(String) accepts a null orderInfo and reports an empty CP order id.
            this.payFailed("没有订单信息");
            return;
        }
        
        this.orderID = orderID;
        this.orderInfo = orderInfo;
        
        try {

            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            // 获取渠道号
            int channel_type = AppConfig.getInstance().getChannelType();
            // If the QuickSDK order id is empty, getOrderId uses the CP order id instead. With
            // channel type 12, "12000345" passes and "9000345" is rejected.
            if (TextUtils.isEmpty(getOrderId()) || !getOrderId().startsWith("" + channel_type)) {
                payFailed("订单生成失败");
                return;
            }

            // A null roleInfo fails here with an exception, which the catch below turns into a
            // failure report.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("cpOrderId", getOrderId());
            params.put("money", "" + orderInfo.getAmount());
            params.put("buyCount", "" + orderInfo.getCount());
            params.put("productId", orderInfo.getGoodsID()); //道具id
            params.put("productName", orderInfo.getGoodsName()); // 道具名
            params.put("productDes", orderInfo.getGoodsDesc()); // 道具属性的描述
            params.put("roleId",roleInfo.getGameRoleID());//游戏中角色id
            params.put("roleLevel", roleInfo.getGameRoleLevel());
            params.put("roleName",roleInfo.getGameRoleName());//角色名称
            params.put("serverId", roleInfo.getServerID());
            params.put("serverName", roleInfo.getServerName()); // 服务器名称
            // The order id is sent again as the extension value.
            params.put("ext", getOrderId()); // 扩展信息
            OBNEREL.pay(params, new HTListener() {
                @Override
                public void onFinish(final Map<String, String> map, final boolean result) {
                    // 支付回调结果
                    if (result) {
                        paySuccessed();
                    } else {
                        // A missing map is reported as an empty message.
                        payFailed(map == null ? "" : map.toString());
                    }
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.PAY);
            // The error is first sent to the exception collector, then reported to the game.
            payFailed(e);
        }
    }

    /**
     * Does nothing for this channel.
     */
    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {}

    @Override
    public String getPayParams() {
        return null;
    }

    // 组织道具数量+道具名称，如：12圆通宝
    public String getGoodsDes() {
        // A count of 1 leaves out the number, so the result is just the goods name.
        String ret = new StringBuilder()
                .append(orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
                .append(orderInfo.getGoodsName()).toString();
        return ret;
    }

    public String getOrderId() {
        // orderID为空时返回CP传入的订单号
        return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
    }

    // 拼装QuickSDK的支付回调地址：渠道号 + 产品码
    public String getCallbackURL() {
        // Adds the channel type and product code as two path segments after /callback/, for
        // example channel type 12 and product code abc give /callback/12/abc.
        StringBuilder callbackURL = new StringBuilder();
        callbackURL.append("http://callback.quickapi.net");
        callbackURL.append("/callback/" + AppConfig.getInstance().getChannelType() + "/"
                + AppConfig.getInstance().getProductCode());
        return callbackURL.toString();
    }

    public void paySuccessed() {
        Log.d(TAG, "pay success");
        // With no notifier registered, the result is only logged.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    /**
     * Writes the full stack trace to the log and gives the notifier only the exception's message.
     */
    public void payFailed(Throwable e) {
        Log.e(TAG, "pay failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
    }

    /**
     * A null orderInfo or null message is replaced by "".
     */
    public void payFailed(String msg) {
        Log.e(TAG, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), msg == null ? "" : msg, "");
        }
    }

    /**
     * Accepts a null orderInfo, reporting an empty CP order id.
     */
    public void payCanceled() {
        Log.d(TAG, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance()
                    .getPayNotifier()
                    .onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());

        }

    }

    /**
     * JVM class initialization creates the single instance on the first getInstance call.
     */
    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

}
