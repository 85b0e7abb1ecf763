/*
 * Sends two encrypted requests to the union server: login verification (channelLogin) and order
 * creation (chOrder). Each request merges its fields with pkgid, the device id from
 * NetCon.getUPID, a timestamp, appid and a sign built from pkgid and appid, serializes the map
 * with Gson and encrypts it with RequestUtils.aesEcb; response payloads are decrypted with
 * aesEcbDecode. A successful login writes token, uid and id-card state into the KyzhSpDatas
 * statics and stores the token and uid through SPUtils. orderParamsFilter later reads
 * KyzhSpDatas.UID, so the order's uid and pay_sign depend on an earlier login. Results go to an
 * HTListener as a string map plus a success flag.
 */
package obnerel.union;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import obnerel.HTListener;
import obnerel.HTSession;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.http.NetCon;
import obnerel.core.init.KyzhSdk;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ValueUtils;
import obnerel.union.http.BHttp;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTBHelper {
    /**
     * Query strings appended to a base address: unionLogin is joined to KyzhSpDatas.BASEURL for
     * BHttp, while unionOrder is passed as the path to NetCon.HttpQuery().stringResult.
     */
    private static final String unionLogin = "?ct=union&ac=login";
    private static final String unionOrder = "?ct=union&ac=order";
    private static final String TAG = HTBHelper.class.getSimpleName();

    /**
     * 联运登陆
     *
     * @param params          不用传送pkgid，imei，time，appid，sign，这些参数会在函数内自动添加
     */
    public static void channelLogin(Map<String, String> params, final HTListener chLoginListener) {
        // Copies the caller's map so the added fields do not modify it; the fields put after
        // putAll overwrite any caller keys with the same names.
        HashMap<String, String> parm = new HashMap<>();
        parm.putAll(params);
        parm.put("pkgid", CHParams.getParams("hd_pkgid"));
        parm.put("imei", NetCon.getUPID(KyzhSdk.Kyzhcontext));
        parm.put("time", RequestUtils.getTime());
        parm.put("appid", ValueUtils.getAppid(HTSession.application));
        // The sign covers only pkgid and appid, not the timestamp or the caller's fields.
        parm.put("sign", RequestUtils.getHttpSign(parm.get("pkgid"), ValueUtils.getAppid(HTSession.application)));
        // The whole map becomes one encrypted JSON string sent in the single form field "value".
        String s = RequestUtils.aesEcb(new Gson().toJson(parm));
        Log.e(TAG, "渠道登陆验证请求pkgid" + CHParams.getParams("hd_pkgid"));
        Map<String, String> map = new HashMap<>();
        map.put("value", s);
        BHttp.post(KyzhSpDatas.BASEURL + unionLogin, map, false, new BHttp.HttpListener() {
            @Override
            public void onFinish(Map<String, Object> data, String status) {
                try {
                    // Outer status "1" only means the request completed; the server's own verdict
                    // is the inner "code". A null status throws here and ends in the catch below
                    // as a failure.
                    if (!status.equals("1")) {
                        Log.e(TAG, "800-3渠道登录失败:" + data.toString());
                        chLoginListener.onFinish(new HashMap<String, String>(), false);
                        return;
                    }
                    // If "data" is missing, jo is null and jo.toString() throws, which the catch
                    // turns into the 800-6 failure.
                    JSONObject jo = (JSONObject) data.get("data");
                    Log.e(TAG, "渠道登陆验证请求结束：" + status + " -- " + jo.toString());
                    if (jo.optString("code").equals("1")) {
                        // The inner "data" field is ciphertext; once decrypted it is JSON holding
                        // token, login_uid, user_name, idcard_verify and ext.
                        String data1 = RequestUtils.aesEcbDecode(jo.optString("data"));
                        JSONObject jsonObject = new JSONObject(data1);
                        String token = jsonObject.optString("token");
                        String login_uid = jsonObject.optString("login_uid");
                        String user_name = jsonObject.optString("user_name");
                        String idcard_verify = jsonObject.optString("idcard_verify");
                        String ext = jsonObject.optString("ext");


                        // The token goes into both TOKEN and PRE_TOKEN, but only PRE_TOKEN and UID
                        // are written to SPUtils; TOKEN, IDCARD_VERIFY and showVerify stay in
                        // memory.
                        KyzhSpDatas.TOKEN = token;
                        KyzhSpDatas.PRE_TOKEN = token;
                        SPUtils spUtils = new SPUtils(HTSession.application);
                        KyzhSpDatas.UID = login_uid;
                        // Only the exact string "1" counts as verified; a missing field makes
                        // optString return "" and the flag false.
                        if (idcard_verify.equals("1")) {
                            KyzhSpDatas.IDCARD_VERIFY = true;
                        } else {
                            KyzhSpDatas.IDCARD_VERIFY = false;
                        }
                        KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                        spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                        spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);

                        // The listener receives uid, token and ext; user_name is read but not
                        // included.
                        Map<String, String> callBackData = new HashMap<>();
                        callBackData.put("uid", KyzhSpDatas.UID);
                        callBackData.put("token", KyzhSpDatas.TOKEN);
                        callBackData.put("ext", ext);
                        chLoginListener.onFinish(callBackData, true);
                    } else {
                        Log.e(TAG, "800-5渠道登录失败:" + jo.toString());
                        chLoginListener.onFinish(new HashMap<String, String>(), false);
                    }
                } catch (Exception e) {
                    // Reached when decryption, JSON parsing or a missing field throws anywhere in
                    // the block.
                    Log.e(TAG, "800-6渠道登录失败:" + e.toString());
                    chLoginListener.onFinish(new HashMap<String, String>(), false);
                }
            }
        });
    }

    public static void uploadLog(String text) {
    }

    /**
     * 发起下单
     */
    public static void chOrder(Map<String, String> params, String pkgid, final HTListener chOrderListener) {
        // Delegates with an empty map of channel-specific extras.
        chOrder(params, new HashMap(), pkgid, chOrderListener);
    }

    /**
     * 发起下单
     *
     * @param chParms         渠道下单需要的其他参数
     */
    public static void chOrder(Map<String, String> params, Map<String, String> chParms, String pkgid, final HTListener chOrderListener) {
        // Starts from the renamed order fields; the pkgid that orderParamsFilter took from
        // CHParams is replaced by the pkgid argument on the next step.
        Map<String, String> parm = orderParamsFilter(params);
        parm.put("pkgid", pkgid);
        parm.put("imei", NetCon.getUPID(KyzhSdk.Kyzhcontext));
        parm.put("time", RequestUtils.getTime());
        parm.put("appid", ValueUtils.getAppid(HTSession.application));
        parm.put("sign", RequestUtils.getHttpSign(parm.get("pkgid"), ValueUtils.getAppid(HTSession.application)));
        // Channel extras are applied last, so any key in chParms overrides a filtered or generated
        // value; for example, chParms {"amount":"1"} replaces the amount taken from money.
        parm.putAll(chParms);
        String s = RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(unionOrder, s).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // The payload is decrypted only when a body exists; on a null body string stays
                // null and the 800-1 branch runs.
                String string = response.body() == null ? null : RequestUtils.aesEcbDecode(response.body().data);
                if (response.body() == null) {
                    Log.e(TAG, "800-1渠道下单失败:" + string);
                    HTBLog.toast("pay-800-1");
                    chOrderListener.onFinish(new HashMap<String, String>(), false);
                    return;
                }
                // Only code 1 counts as success; any other code takes the 800-2 branch.
                if (response.body().code == 1) {
                    Log.e(TAG, "渠道下单成功:" + string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String oid = jsonObject.optString("oid");
                        if (TextUtils.isEmpty(oid)) {// 保证渠道订单号不能为空
                            Log.e(TAG, "pay-800-9渠道下单失败，订单id是空的");
                            HTBLog.toast("pay-800-9");
                            chOrderListener.onFinish(new HashMap<String, String>(), false);
                            return;
                        }

                        String open_id = jsonObject.optString("open_id", "");
                        String notify_url = jsonObject.optString("notify_url", "");
                        HashMap<String, String> map = new HashMap<>();
                        // Copies every top-level key as a string, so oid, open_id, notify_url and
                        // any other returned fields reach the listener; a nested object arrives as
                        // its JSON text.
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {//遍历JSONObject
                            String key = it.next();
                            String val = jsonObject.optString(key);
                            map.put(key, val);
                        }
                        chOrderListener.onFinish(map, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        HTBLog.toast("pay-800-4");
                        Log.e(TAG, "800-4渠道下单失败:" + e.toString());
                        chOrderListener.onFinish(new HashMap<String, String>(), false);
                    }
                } else {
                    Log.e(TAG, "800-2渠道下单失败:" + string);
                    HTBLog.toast("pay-800-2");
                    chOrderListener.onFinish(new HashMap<String, String>(), false);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // Network or transport failure, reported through a log, the "pay-800-3" toast and
                // false.
                Log.e(TAG, "800-3渠道下单失败:" + t.toString());
                HTBLog.toast("pay-800-3");
                chOrderListener.onFinish(new HashMap<String, String>(), false);
            }
        });

    }

    /**
     * Renames the caller's keys to the server's fields (cpOrderId→cporderid, serverId→serverid,
     * roleId→charid, ext→extinfo, money→amount) and adds uid and appid from the KyzhSpDatas
     * statics.
     */
    private static Map<String, String> orderParamsFilter(Map<String, String> payParams) {
        String cpOrderId = payParams.get("cpOrderId");       // cp方订单唯一ID
        String money = payParams.get("money");             // 金额
        String buyCount = payParams.get("buyCount");        // 购买个数
        String productId = payParams.get("productId");      // 商品ID
        String productName = payParams.get("productName");    // 商品名称
        String productDes = payParams.get("productDes");    //商品描述
        String roleId = payParams.get("roleId");
        String roleLevel = payParams.get("roleLevel");
        String roleName = payParams.get("roleName");
        String serverId = payParams.get("serverId");       // 区服id
        String serverName = payParams.get("serverName");      // 区服名称
        String ext = payParams.get("ext");             // cp游戏扩展信息
        Map<String, String> resMap = new HashMap<>();

        // pay_sign is md5 of UID, APP_ID, serverId and money joined in that order; for example UID
        // "u1", APP_ID "a2", serverId "s3" and money "6" hash "u1a2s36". Java concatenation turns
        // a null value into the text "null".
        String sign = RequestUtils.md5(KyzhSpDatas.UID + KyzhSpDatas.APP_ID + serverId + money);
        resMap.put("pkgid", CHParams.getParams("hd_pkgid"));
        resMap.put("uid", KyzhSpDatas.UID);
        resMap.put("appid", KyzhSpDatas.APP_ID);
        resMap.put("cporderid", cpOrderId);
        resMap.put("serverid", serverId);
        resMap.put("charid", roleId);
        resMap.put("extinfo", ext);
        resMap.put("amount", money);
        resMap.put("imei", NetCon.getUPID(HTSession.application));
        resMap.put("paycanal", "android");
        resMap.put("sdk", "2.0");
        resMap.put("pay_sign", sign);
        return resMap;
    }

    /**
     * Looks up the label of the app's own package through PackageManager.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
