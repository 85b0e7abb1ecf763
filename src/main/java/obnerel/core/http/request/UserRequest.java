/*
 * Sends the SDK's account and user-center requests: password change, phone and email binding,
 * real-name checks, pay history, news, customer service, gifts, coupons, role upload, user lookup,
 * the channel notice and the fangchenmi check. Methods that take form input check it first and
 * stop with a toast or listener error at the first empty field. Many then serialize a HashMap with
 * Gson, turn it into a body string with RequestUtils.aesEcb, and enqueue a call from
 * NetCon.HttpQuery(); fangchenmi uses BHttp.get instead. Replies wrapped in Code, Codes or
 * StateCode count as success only when their code or state field equals 1, and encrypted data
 * strings go through RequestUtils.aesEcbDecode before Gson parses them. Shared state lives in
 * static KyzhSpDatas fields: token-bearing calls read TOKEN at call time,
 * getUserInfo(UserInfoListener) writes UID, which noticeID and fangchenmi read, and fangchenmi can
 * clear TOKEN, PRE_TOKEN and UID.
 */
package obnerel.core.http.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.beans.Code;
import obnerel.core.beans.StateCode;
import obnerel.core.beans.Codes;
import obnerel.core.beans.Coupon;
import obnerel.core.beans.Gift;
import obnerel.core.beans.NewsListItem;
import obnerel.core.beans.PayHistory;
import obnerel.core.beans.Service;
import obnerel.core.beans.UserInfo;
import obnerel.core.floatview.FloatUtils;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.listener.BallListener;
import obnerel.core.listener.BaseListener;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.GiftListAdapter;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.ListCouponAdapter;
import obnerel.core.listener.NewListener;
import obnerel.core.listener.NewsListener;
import obnerel.core.listener.NoticeListener;
import obnerel.core.listener.PayHistoryListener;
import obnerel.core.listener.ServiceListener;
import obnerel.core.listener.StringListener;
import obnerel.core.listener.UserInfoListener;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.core.utils.ValueUtils;
import obnerel.union.CHParams;
import obnerel.union.http.BHttp;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no instance state; every method is static and talks to the others only through the
 * KyzhSpDatas globals, so the order in which callers invoke them matters more than any object
 * lifetime.
 */
public class UserRequest {

    /**
     * Checks phone, password, code and sessionId in that order and stops at the first empty one;
     * each must be non-null, since String.isEmpty on null throws NullPointerException. Unlike the
     * bind calls it sends no token argument. On reply code 1 the calling activity is finished; any
     * other code leaves it open with the server message shown.
     */
    public static void changePassword(final Activity context, String phone, String password, String code, String sessionId){
        if(phone.isEmpty()){
            ToastUtils.showL(context,"手机号不能为空");
            return;
        }
        if(password.isEmpty()){
            ToastUtils.showL(context,"密码不能为空");
            return;
        }
        if(code.isEmpty()){
            ToastUtils.showL(context,"验证码不能为空");
            return;
        }
        if(sessionId.isEmpty()){
            ToastUtils.showL(context,"请先获取验证码");
            return;
        }
        HashMap<String,String> parm=new HashMap<>();
        parm.put("phone",phone);
        parm.put("passwd",password);
        parm.put("code",code);
        parm.put("sessionid",sessionId);
        // The same time string goes into both the map and the signature, so the two values the
        // server receives agree.
        String time = RequestUtils.getTime();
        parm.put("time", time);
        // The signature is MD5 of phone, password, sessionId, code, time and a fixed suffix joined
        // in exactly that order, which differs from the put order above; since HashMap iteration
        // order is not defined, only this concatenation fixes what is signed.
        parm.put("sign",RequestUtils.md5(phone+password+sessionId+code+time+ "YOUR_SIGN_KEY"));
        // The whole map, sign included, becomes one JSON object, and aesEcb turns that JSON into
        // the single string that is sent as the request body.
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.changePassword, s).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // A null body means the call completed without a parsed body, for example a
                // non-2xx HTTP status; transport errors reach onFailure instead.
                if (response.body() == null) {
                    ToastUtils.showL(context,"修改密码失败,请稍后重试");
                    return;
                }
                // The server message is toasted for both outcomes, so the failure wording comes
                // from the server; only code 1 closes the screen.
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    context.finish();
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // Passes no listener, so nothing here finishes the activity, whereas
                // getBallContent passes one that does.
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    /**
     * Same checks as changePassword minus the password, sent with KyzhSpDatas.TOKEN; on code 1 it
     * calls listener.notice() instead of finishing the activity. The loading dialog opens only
     * after validation passes, so an early return never leaves it showing.
     */
    public static void bindPhone(final Activity context, String phone, String code, String sessionId, final EmptyListener listener){

        if(phone.isEmpty()){
            ToastUtils.showL(context,"手机号不能为空");
            return;
        }

        if(code.isEmpty()){
            ToastUtils.showL(context,"验证码不能为空");
            return;
        }

        if(sessionId.isEmpty()){
            ToastUtils.showL(context,"请先获取验证码");
            return;
        }

        DialogUtils.loadingStart(context,"正在绑定手机号.....");
        HashMap<String,String> parm=new HashMap<>();
        parm.put("phone",phone);
        parm.put("code",code);
        parm.put("sessionid",sessionId);
        // Unlike changePassword, this body carries no time or sign field.
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.bindPhone, s,KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                // Dismissed before anything else on every response path, null body included, so
                // the dialog opened above never stays up.
                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"绑定手机失败,请稍后重试");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    listener.notice();
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // On transport failure both steps run: the exception dialog is shown and the
                // loading dialog is dismissed.
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Only code and sessionId are checked here; phone is not validated and goes into the body as
     * passed.
     */
    public static void unbindPhone(final Activity context, String phone, String code, String sessionId, final EmptyListener listener){

        if(code.isEmpty()){
            ToastUtils.showL(context,"验证码不能为空");
            return;
        }

        if(sessionId.isEmpty()){
            ToastUtils.showL(context,"请先获取验证码");
            return;
        }

        DialogUtils.loadingStart(context,"正在解除绑定.....");
        HashMap<String,String> parm=new HashMap<>();
        // Same three body keys as bindPhone, sent to the unbind URL with TOKEN.
        parm.put("phone",phone);
        parm.put("code",code);
        parm.put("sessionid",sessionId);
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.unbindPhone, s, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"解除绑定失败,请稍后重试");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    listener.notice();
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the floating-ball content with nothing but TOKEN; on code 1 it decrypts and parses a
     * BallInfo and passes it to ballListener.ball(info). A null body or a transport failure
     * finishes the activity, so the screen is closed when no data could be loaded.
     */
    public static void  getBallContent(final Activity context, final BallListener ballListener){
        NetCon.HttpQuery().tokenToStringResult(KyzhHttpUrl.ball,KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                // Dismisses any open loading dialog; this method opens none itself.
                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"加载失败,请重新进入");
                    context.finish();
                    return;
                }

                // On code 1 the data field holds an encrypted string; aesEcbDecode yields JSON
                // that Gson maps onto BallInfo. Any other code only toasts, leaving the activity
                // open.
                if(response.body().code==1){
                    String s= RequestUtils.aesEcbDecode(response.body().data);
                    BallInfo info=new Gson().fromJson(s,BallInfo.class);
                    ballListener.ball(info);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // The listener given to the exception dialog finishes the activity when its
                // notice() fires.
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),new EmptyListener() {
                    @Override
                    public void notice() {
                        context.finish();
                    }
                });
            }
        });
    }

    /**
     * Same flow as getBallContent against the userCenter URL, returning its data through the same
     * single-argument ball callback.
     */
    public static void  getUserCenterInfo(final Activity context, final BallListener ballListener){
        NetCon.HttpQuery().tokenToStringResult(KyzhHttpUrl.userCenter,KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"加载失败,请重新进入");
                    context.finish();
                    return;
                }

                if(response.body().code==1){
                    String s= RequestUtils.aesEcbDecode(response.body().data);
                    BallInfo info=new Gson().fromJson(s,BallInfo.class);
                    ballListener.ball(info);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),new EmptyListener() {
                    @Override
                    public void notice() {
                        context.finish();
                    }
                });
            }
        });
    }

    /**
     * Queries the same userCenter endpoint but with PRE_TOKEN rather than TOKEN, shows no UI, and
     * answers through ball(info, ok): true only when code is 1 and parsing succeeds, otherwise an
     * empty BallInfo with false.
     */
    public static void  getUserInfo(final Context context, final BallListener ballListener){
        NetCon.HttpQuery().tokenToStringResult(KyzhHttpUrl.userCenter,KyzhSpDatas.PRE_TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    ballListener.ball(new BallInfo(),false);
                    return;
                }

                // aesEcbDecode runs outside the try, so only the Gson parse and the success
                // callback are guarded.
                if(response.body().code==1){
                    String s= RequestUtils.aesEcbDecode(response.body().data);
                    try{
                        BallInfo info=new Gson().fromJson(s,BallInfo.class);
                        ballListener.ball(info,true);
                    }catch (Exception e){
                        ballListener.ball(new BallInfo(),false);
                    }

                }else{
                    ballListener.ball(new BallInfo(),false);
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                ballListener.ball(new BallInfo(),false);
            }
        });
    }

    /**
     * Requires a non-empty name and an ID number of at least 18 characters, sends them with TOKEN,
     * and on code 1 marks the user verified before notifying the listener.
     */
    public static void verify(final Activity context, String name, String number, final EmptyListener emptyListener){
        if(name.isEmpty()){
            ToastUtils.showL(context,"姓名不能为空");
            return;
        }

        if(number.isEmpty()){
            ToastUtils.showL(context,"身份证号不能为空");
            return;
        }

        // Only a minimum length is enforced: a 17-character string is rejected, while 18 or more
        // characters pass, and the content is left to the server.
        if(number.length()<18){
            ToastUtils.showL(context,"身份证号格式不对");
            return;
        }

        HashMap<String,String> parm=new HashMap<>();
        parm.put("name",name);
        parm.put("idcard",number);
        // The body keys are name and idcard; no sign field is added.
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.verify, s, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(context,"实名认证失败,请稍后重试");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    // Set before notice() so the listener and anything it triggers see the
                    // verified state; it is written only to the in-memory field, not to SPUtils.
                    KyzhSpDatas.IDCARD_VERIFY=true;
                    emptyListener.notice();
                }

            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //付款列表
    public static void getPayHistory(final Activity context,int p, final PayHistoryListener listener){
        // Requests page p of the payment history with TOKEN and APP_ID. Unlike the string-result
        // calls, data arrives already typed as PayHistory, with no aesEcbDecode step.
        NetCon.HttpQuery().payHistory(KyzhHttpUrl.payhistory, KyzhSpDatas.TOKEN,KyzhSpDatas.APP_ID,p).enqueue(new Callback<Code<PayHistory>>() {
            @Override
            public void onResponse(Call<Code<PayHistory>> call, Response<Code<PayHistory>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    // The five fields are unpacked in order: record count, money total, current
                    // page, max page and the item list. The page values come from the reply, so
                    // pagination follows the server rather than the requested p.
                    listener.payHistory(
                            response.body().data.num,
                            response.body().data.money,
                            response.body().data.p,
                            response.body().data.max_p,
                            response.body().data.list
                    );
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<PayHistory>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //获取资讯列表
    public static void getNews(final Activity context,int p, final NewsListener listener){
        // Argument order here is URL, APP_ID, page, TOKEN, unlike payHistory's URL, TOKEN, APP_ID,
        // page; each must match its own NetCon method.
        NetCon.HttpQuery().news(KyzhHttpUrl.news,KyzhSpDatas.APP_ID,p, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<NewsListItem>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem>> call, Response<Code<NewsListItem>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                // Passes only the page, max page and list; other fields of NewsListItem are not
                // forwarded.
                if(response.body().code==1){
                    listener.listener(
                            response.body().data.p,
                            response.body().data.max_p,
                            response.body().data.list
                    );
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //获取资讯详情
    public static void getNewsDetail(final Activity context,String id,final NewListener listener){
        // Fetches one news entry by id with TOKEN; the typed data object goes straight to
        // listener.getNew on code 1.
        NetCon.HttpQuery().newsDetail(KyzhHttpUrl.newsDetail,id, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<NewsListItem.News>>() {
            @Override
            public void onResponse(Call<Code<NewsListItem.News>> call, Response<Code<NewsListItem.News>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    listener.getNew(response.body().data);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<NewsListItem.News>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //获取客服信息
    public static void getService(final Activity context, final ServiceListener listener){
        // Takes only TOKEN and hands the typed Service object to the listener on code 1; other
        // codes toast the server message.
        NetCon.HttpQuery().getService(KyzhHttpUrl.service, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<Service>>() {
            @Override
            public void onResponse(Call<Code<Service>> call, Response<Code<Service>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    listener.getService(response.body().data);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<Service>> call, Throwable t) {
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //获取礼包列表
    public static void getGift(final Activity context,final GiftListAdapter listener){
        // Shows a loading dialog, then requests the gift list for APP_ID; the Codes wrapper
        // carries list data rather than a single value.
        DialogUtils.loadingStart(context,"正在获取礼包,请稍后...");
        NetCon.HttpQuery().gift(KyzhHttpUrl.gift,KyzhSpDatas.APP_ID, KyzhSpDatas.TOKEN).enqueue(new Callback<Codes<Gift>>() {
            @Override
            public void onResponse(Call<Codes<Gift>> call, Response<Codes<Gift>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    listener.getListGift(response.body().data);
                }else{
                    // On a non-1 code the adapter is called with null before the toast, so
                    // getListGift must accept null; on a null body it is not called at all.
                    listener.getListGift(null);
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Gift>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //通过礼包id获取礼包
    public static void getGiftCode(final Activity context,String id){
        // Claims one gift by id with TOKEN; on code 1 the returned data string is shown through
        // DialogUtils.showGiftDialog.
        DialogUtils.loadingStart(context,"正在获取礼包,请稍后...");
        NetCon.HttpQuery().getGift(KyzhHttpUrl.getGift, KyzhSpDatas.TOKEN,id).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    DialogUtils.showGiftDialog(context,response.body().data);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //获取代金卷列表
    public static void coupon(final Activity context,Boolean showLoading, final ListCouponAdapter listener){

        // showLoading is a boxed Boolean, so passing null throws NullPointerException on unboxing
        // here.
        if(showLoading){
            DialogUtils.loadingStart(context,"正在查询代金券,请稍后...");
        }

        NetCon.HttpQuery().coupon(KyzhHttpUrl.coupon, KyzhSpDatas.TOKEN,KyzhSpDatas.APP_ID).enqueue(new Callback<Codes<Coupon>>() {
            @Override
            public void onResponse(Call<Codes<Coupon>> call, Response<Codes<Coupon>> response) {

                // Dismiss runs whether or not a loading dialog was opened above.
                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                // Passes the coupon list on code 1; unlike getGift, other codes only toast and the
                // adapter is not called.
                if(response.body().code==1){
                    listener.getCouponList(response.body().data);
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<Coupon>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //领取代金卷
    public static void getCoupon(final Activity context,String id, final EmptyListener listener){
        // Claims a coupon by id for APP_ID. Success calls notice() with no toast, while failures
        // toast the server message, unlike the bind calls, which toast in both cases.
        DialogUtils.loadingStart(context,"正在领取代金券,请稍后...");
        NetCon.HttpQuery().getCoupon(KyzhHttpUrl.getCoupon,KyzhSpDatas.TOKEN,id,KyzhSpDatas.APP_ID).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"获取数据失败");
                    return;
                }

                if(response.body().code==1){
                    listener.notice();
                }else{
                    ToastUtils.showL(context,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //上传角色信息
    public static void pushRoleInfo(String uid, String roleName, String charId, String level, String power, String serverId, String servername,final GuestLoginListener listener){
        // Reports only through GuestLoginListener: error(message) for validation, network and
        // server failures, success() on code 1. TextUtils.isEmpty treats null and "" alike, so
        // null arguments here are reported instead of throwing; power is the one argument not
        // checked.
        if(TextUtils.isEmpty(uid))
        {
            listener.error("uid不能为空");
            return;
        }
        if(TextUtils.isEmpty(roleName))
        {
            listener.error("角色名不能为空");
            return;
        }
        if(TextUtils.isEmpty(charId))
        {
            listener.error("角色Id不能为空");
            return;
        }
        if(TextUtils.isEmpty(level))
        {
            listener.error("等级不能为空");
            return;
        }
        if(TextUtils.isEmpty(serverId))
        {
            listener.error("区服ID不能为空");
            return;
        }
        if(TextUtils.isEmpty(servername))
        {
            listener.error("区服名不能为空");
            return;
        }
        // appid comes from KyzhSpDatas.APP_ID rather than a parameter, and uid is not put in the
        // map: it enters only the signature.
        HashMap<String,String> parm=new HashMap<>();
        parm.put("appid",KyzhSpDatas.APP_ID);
        parm.put("role_name",roleName);
        parm.put("charid",charId);
        parm.put("level",level);
        parm.put("power",power);
        parm.put("serverid",serverId);
        parm.put("servername",servername);
        // MD5 over uid, charId, level, power and KyzhSpDatas.LOGIN_KEY joined in that order; role
        // name and server fields are sent but not signed. For uid "7", charId "3", level "10",
        // power "500" the hashed text is "7310500" followed by LOGIN_KEY.
        parm.put("sign",RequestUtils.md5(uid+charId+level+power+ KyzhSpDatas.LOGIN_KEY));
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.pushRole, s,KyzhSpDatas.TOKEN ).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() == null) {
                    listener.error("网络原因,上传失败");
                    return;
                }
                if(response.body().code==1){
                    listener.success();
                }else{
                    listener.error(response.body().message);
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // Throwable.getLocalizedMessage can return null, so error may receive null here.
                listener.error(t.getLocalizedMessage());
            }
        });
    }

    public static void getUserInfo(final UserInfoListener listener)
    {
        // Fetches the encrypted user record with TOKEN and a fixed "1" argument, decodes it,
        // parses UserInfo and passes its uid to success.
        NetCon.HttpQuery().getUserInfo(KyzhHttpUrl.userInfo, KyzhSpDatas.TOKEN,"1").enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call,
                                   Response<Code<String>> response) {
                if (response.body() == null) {
                    listener.error("获取失败");
                    return;
                }
                if (response.body().code == 1) {
                    // Parsing is not wrapped in try here, so a decode or Gson error is thrown
                    // inside the callback and neither success nor error runs.
                    String s = RequestUtils.aesEcbDecode(response.body().data);
                    UserInfo bean = new Gson().fromJson(s, UserInfo.class);
                    // Stored before success so code run from the listener, such as noticeID or
                    // fangchenmi, reads the new UID.
                    KyzhSpDatas.UID=bean.uid;
                    listener.success(bean.uid);
                } else {
                    listener.error(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                listener.error(t.getLocalizedMessage());
            }
        });
    }

    public static void sendEmailCode(final Activity context, String email, final StringListener listener){
        // The email address is not validated; the loading dialog opens at once and the request
        // goes out with TOKEN.
        DialogUtils.loadingStart(context,"正在发送邮箱验证码......");
        NetCon.HttpQuery().sendEmailCode(KyzhHttpUrl.sendEmailCode, email, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"发送失败");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    // On code 1 the data string from the reply goes to listener.token; the server
                    // message has already been toasted.
                    listener.token(response.body().data);
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    /**
     * Same flow as bindPhone against the bindEmail URL: three checks, a loading dialog, then a
     * TOKEN-bearing request whose code 1 calls notice().
     */
    public static void bindEmail(final Activity context, String email, String code, String sessionId, final EmptyListener listener){

        if(email.isEmpty()){
            ToastUtils.showL(context,"手机号不能为空");
            return;
        }

        if(code.isEmpty()){
            ToastUtils.showL(context,"验证码不能为空");
            return;
        }

        if(sessionId.isEmpty()){
            ToastUtils.showL(context,"请先获取验证码");
            return;
        }

        DialogUtils.loadingStart(context,"正在绑定邮箱......");
        HashMap<String,String> parm=new HashMap<>();
        // The address travels under the body key "phone", the same key the phone calls use.
        parm.put("phone",email);
        parm.put("code",code);
        parm.put("sessionid",sessionId);
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.bindEmail, s, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"发送失败");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    listener.notice();
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    /**
     * Mirrors unbindPhone: email is not checked and goes into the body under the key "phone".
     */
    public static void unbindEmail(final Activity context,String email, String code, String sessionId, final EmptyListener listener){
        if(code.isEmpty()){
            ToastUtils.showL(context,"验证码不能为空");
            return;
        }
        if(sessionId.isEmpty()){
            ToastUtils.showL(context,"请先获取验证码");
            return;
        }

        DialogUtils.loadingStart(context,"正在解除绑定......");
        HashMap<String,String> parm=new HashMap<>();
        parm.put("phone",email);
        parm.put("code",code);
        parm.put("sessionid",sessionId);
        String s= RequestUtils.aesEcb(new Gson().toJson(parm));
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.unBindEmail, s, KyzhSpDatas.TOKEN).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {

                DialogUtils.dismissLoadingDialog();

                if (response.body() == null) {
                    ToastUtils.showL(context,"解除绑定失败,请稍后重试");
                    return;
                }
                ToastUtils.showL(context,response.body().message);
                if(response.body().code==1){
                    listener.notice();
                }
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context,"UnKnown",t.toString(),null);
            }
        });
    }

    //把uid和渠道通知后台
    public static void noticeID(final Activity context,final NoticeListener listener) {
        // Reports UID and CHANNEL_ID with TOKEN, both read at call time. Null bodies and transport
        // failures give the generic error text; a non-1 state gives the server message.
        NetCon.HttpQuery().notice(
                KyzhHttpUrl.notice,
                KyzhSpDatas.UID,
                KyzhSpDatas.CHANNEL_ID,
                KyzhSpDatas.TOKEN).enqueue(new Callback<StateCode>() {
            @Override
            public void onResponse(Call<StateCode> call, Response<StateCode> response) {
                if (response.body() == null) {
                    listener.error("失败");
                    return;
                }
                // StateCode signals success through its state field, not code as in the other
                // replies.
                if(response.body().state==1){
                    listener.success();
                }else{
                    listener.error(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<StateCode> call, Throwable t) {
                listener.error("失败");
            }
        });
    }

    /**
     * Sends the fangchenmi request through BHttp.get rather than NetCon, using KyzhSdk.Kyzhcontext
     * instead of a passed context, so that context must be set before this runs.
     */
    public static void fangchenmi(final BaseListener baseListener)
    {

        // pkgid, from CHParams, appears only in this map; the other four values go both into the
        // map and into the URL text below.
        HashMap<String, String> parm = new HashMap<>();
        parm.put("pkgid", CHParams.getParams("hd_pkgid"));
        parm.put("imei", NetCon.getUPID(KyzhSdk.Kyzhcontext));
        parm.put("appid", ValueUtils.getAppid(KyzhSdk.Kyzhcontext));
        parm.put("uid", KyzhSpDatas.UID);
        parm.put("channel_id", KyzhSpDatas.CHANNEL_ID);

        // Query values are appended after BASEURL and the fangchenmi path as plain text joined
        // with ampersands; getAppid and getUPID are called a second time for these URL copies.
        String url = KyzhSpDatas.BASEURL+KyzhHttpUrl.fangchenmi
                +"&uid="
                +KyzhSpDatas.UID
                +"&appid="
                +ValueUtils.getAppid(KyzhSdk.Kyzhcontext)
                +"&channel_id="
                +KyzhSpDatas.CHANNEL_ID
                +"&imei="
                +NetCon.getUPID(KyzhSdk.Kyzhcontext);

        BHttp.get(url, parm, false, new BHttp.HttpListener() {
            @Override
            public void onFinish(Map<String, Object> resultMap, String state) {
                // Only state "0" is acted on; every other state just logs the result map.
                if(state.equals("0"))
                {
                    // The message from the data object is toasted when that object is present,
                    // even if no logout follows.
                    JSONObject jo = (JSONObject) resultMap.get("data");
                    if(jo!=null)
                    {
                        ToastUtils.showL(KyzhSdk.Kyzhcontext,jo.optString("message"));
                    }

                    // Session clearing happens only when a logout listener is registered; without
                    // one the user sees the message and the session data is left untouched.
                    if(KyzhLib.logoutListener!=null)
                    {
                        // In-memory TOKEN, UID and PRE_TOKEN are emptied, and the persisted
                        // pre-token and uid keys removed, before success() runs, so the game's
                        // logout handler sees a signed-out state.
                        KyzhSpDatas.TOKEN="";
                        KyzhSpDatas.UID="";
                        KyzhSpDatas.PRE_TOKEN="";
                        SPUtils sp = new SPUtils(KyzhSdk.Kyzhcontext);
                        sp.remove(SPUtils.KYZH_PRE_TOKEN);
                        sp.remove(SPUtils.KYZH_UID);
                        Log.e("KyzhLib","登出，清理缓存");
                        // isLoginOut is raised, then both floating windows are closed before the
                        // logout listener is told.
                        KyzhSpDatas.isLoginOut=true;
                        FloatUtils.closeFloatWindow();
                        FloatWinManager.getInstance().hideFloatWin();
                        KyzhLib.logoutListener.success();
                    }
                }
                // Logs the full result map for every state, including after a logout.
                Log.e("fangchenmi", resultMap.toString());
            }
        });
    }
}
