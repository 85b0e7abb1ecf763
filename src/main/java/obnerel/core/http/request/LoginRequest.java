/*
 * Sends the SDK's login and registration requests. Each method builds a parameter map with a
 * timestamp, the app id and a signature over chosen fields, turns it into JSON with Gson, encrypts
 * it through RequestUtils.aesEcb and posts it asynchronously to a KyzhHttpUrl endpoint through
 * NetCon.HttpQuery().loginResult. A loading dialog is shown first and dismissed in both Retrofit
 * callbacks. On a response whose code is 1, all methods except guestLogin copy the token, uid and
 * ID-card flag into the shared static fields of KyzhSpDatas and store the token and uid through
 * SPUtils. Results reach the caller through a passed listener or through KyzhLib.accountListener
 * plus finishing the activity.
 */
package obnerel.core.http.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.AccountLogin;
import obnerel.core.beans.Code;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.LoginListener;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.core.utils.ValueUtils;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

/**
 * 登录请求类
 */
public class LoginRequest {

    /**
     * Logs in with user name and password and reports every outcome through listener.login. The
     * sign covers user name, password and app id in that order, and unlike the other calls here no
     * member_id is sent.
     */
    public static  void accountLogin(final Context context, String userName, String password, final LoginListener listener){
        DialogUtils.loadingStart(context,"正在登录,请稍候......");
        HashMap<String, String> parm = new HashMap<>();
        parm.put("user_name", userName);
        parm.put("passwd", password);
        parm.put("time", RequestUtils.getTime());
        parm.put("appid", ValueUtils.getAppid(context));
        parm.put("sign", RequestUtils.getHttpSign(userName,password,ValueUtils.getAppid(context)));
        // The parameters travel as one encrypted JSON string passed as the single request
        // argument, not as separate fields.
        String json=new Gson().toJson(parm);
        String req=RequestUtils.aesEcb(json);
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.accountLogin,req).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Retrofit leaves the body null for a non-2xx status or an empty payload; this is
                // reported as a plain failure and the stored session is left untouched.
                if (response.body()==null){
                    listener.login(false,"登录失败");
                    return;
                }
                Code<AccountLogin> acLogin=response.body();
                if (acLogin.code==1){
                    // TOKEN and PRE_TOKEN both receive the new token, but only PRE_TOKEN and UID
                    // are written through SPUtils; TOKEN is held only in the static field.
                    KyzhSpDatas.TOKEN = acLogin.data.token;
                    KyzhSpDatas.PRE_TOKEN = acLogin.data.token;
                    SPUtils spUtils = new SPUtils(context);
                    KyzhSpDatas.UID = acLogin.data.login_uid;
                    // Only idcard_verify == 1 makes IDCARD_VERIFY true; 0 or any other value gives
                    // false, and showVerify copies the result.
                    KyzhSpDatas.IDCARD_VERIFY = acLogin.data.idcard_verify == 1;
                    KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                    spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                    // Success passes the server's own message rather than a fixed text.
                    listener.login(true,response.body().message);
                }else {
                    // For any code other than 1, the server message is both toasted and handed to
                    // the listener.
                    ToastUtils.showL(context,acLogin.message);
                    listener.login(false,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                // Network or conversion failures report a fixed message with 504, not the
                // throwable's text.
                DialogUtils.dismissLoadingDialog();
                listener.login(false,"未知错误504");
            }
        });
    }
    /**
     * Guest login signs only the channel id and the app id. It needs an Activity because the
     * success path opens a dialog with it.
     */
    public static void guestLogin(final Activity context, final GuestLoginListener listener) {
        DialogUtils.loadingStart(context,"正在登录,请稍候......");
        HashMap<String, String> parm = new HashMap<>();
        parm.put("member_id", KyzhSpDatas.CHANNEL_ID);
        parm.put("time", RequestUtils.getTime());
        parm.put("appid", ValueUtils.getAppid(context));
        parm.put("sign", RequestUtils.getHttpSign(KyzhSpDatas.CHANNEL_ID,ValueUtils.getAppid(context)));
        String json=new Gson().toJson(parm);
        String req=RequestUtils.aesEcb(json);
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.guestLogin,req).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Here failures only toast: the GuestLoginListener is not called for a null body,
                // a non-1 code or a transport failure.
                if (response.body() == null){
                    ToastUtils.showL(context, "登录失败");
                    return;
                }
                Code<AccountLogin> acLogin=response.body();
                if (response.body().code==1){
                    // No session fields are set at this point; the returned data and the listener
                    // are handed to DialogUtils.showGuestLoginView.
                    DialogUtils.showGuestLoginView(context, response.body().data,listener);
                }else {
                    ToastUtils.showL(context,acLogin.message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // Toasts the throwable's own localized message.
                ToastUtils.showL(context,t.getLocalizedMessage());
            }
        });
    }

    /**
     * 手机号登录
     */
    public static void smsLogin(final Activity context,String phoneNum,String code,String sessionid){
        // Validation stops at the first empty field, checked in the order phone, code, session id.
        // An empty sessionid is reported as a request to fetch a code first.
        if (TextUtils.isEmpty(phoneNum)){
            ToastUtils.showL(context, "手机号不能为空");
        }else if (TextUtils.isEmpty(code)){
            ToastUtils.showL(context, "验证码不能为空");
        }else if (TextUtils.isEmpty(sessionid)){
            ToastUtils.showL(context, "请获取验证码");
        }else {
            DialogUtils.loadingStart(context,"正在登录,请稍候......");
            HashMap<String, String> parm = new HashMap<>();
            parm.put("phone", phoneNum);
            parm.put("code", code);
            parm.put("sessionid", sessionid);
            parm.put("member_id", KyzhSpDatas.CHANNEL_ID);
            parm.put("time", RequestUtils.getTime());
            parm.put("appid", ValueUtils.getAppid(context));
            // The sign argument order is phone, sessionid, code, app id, channel id, which differs
            // from the map order; the signature depends on the order passed to getHttpSign.
            parm.put("sign", RequestUtils.getHttpSign(phoneNum,sessionid,code,ValueUtils.getAppid(context),KyzhSpDatas.CHANNEL_ID));
            String json=new Gson().toJson(parm);
            String req=RequestUtils.aesEcb(json);
            NetCon.HttpQuery().loginResult(KyzhHttpUrl.phoneLogin, req).enqueue(new Callback<Code<AccountLogin>>() {
                @Override
                public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null){
                        ToastUtils.showL(context, "登录失败");
                        return;
                    }
                    if (response.body().code==1){
                        // Same session update as accountLogin, but the outcome goes to the global
                        // KyzhLib.accountListener instead of a caller-supplied listener.
                        KyzhSpDatas.TOKEN=response.body().data.token;
                        KyzhSpDatas.PRE_TOKEN=response.body().data.token;
                        KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                        KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                        SPUtils spUtils = new SPUtils(context);
                        KyzhSpDatas.UID = response.body().data.login_uid;
                        ToastUtils.showL(context,"登录成功");
                        spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                        spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                        // Three outcomes follow. An empty token leads to the outer else, then
                        // error("登录失败") and finish. A token without verification opens the verify
                        // dialog, leaves the activity open and does not call accountListener. A
                        // token with verification reaches success(TOKEN, UID) and finish.
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            if (!KyzhSpDatas.IDCARD_VERIFY){
                                DialogUtils.showVerify(context);
                            }else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                context.finish();
                            }
                        } else {
                            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                KyzhLib.accountListener.error("登录失败");
                            } else {
                                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                            }
                            context.finish();
                        }
                    }else {
                        // A non-1 code only toasts; accountListener is not called and the activity
                        // stays open.
                        ToastUtils.showL(context,response.body().message);
                    }
                }

                @Override
                public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    // Transport failures show an exception dialog with the throwable's text and
                    // keep the activity open.
                    DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * 注册
     */
    public static void accountRegister(final Activity context, String userName, String password, String repasswd) {
        // All three strings must be non-null because isEmpty is called on them directly. Any empty
        // one stops with a toast before the two passwords are compared.
        if (userName.isEmpty() || password.isEmpty() || repasswd.isEmpty()) {
            ToastUtils.showL(context, "请检查是否有未填写的项");
        } else if (!TextUtils.equals(password, repasswd)) {
            ToastUtils.showL(context, "两次输入密码不一致");
        } else {
            DialogUtils.loadingStart(context,"正在登录,请稍候......");
            HashMap<String, String> parm = new HashMap<>();
            parm.put("user_name", userName);
            parm.put("passwd", password);
            parm.put("repasswd", repasswd);
            parm.put("member_id", KyzhSpDatas.CHANNEL_ID);
            parm.put("time", RequestUtils.getTime());
            parm.put("appid", ValueUtils.getAppid(context));
            // The sign covers user name, both passwords, the app id and the channel id in that
            // order.
            parm.put("sign", RequestUtils.getHttpSign(userName,password,repasswd,ValueUtils.getAppid(context),KyzhSpDatas.CHANNEL_ID));
            String json=new Gson().toJson(parm);
            String req=RequestUtils.aesEcb(json);
            NetCon.HttpQuery().loginResult(KyzhHttpUrl.accountRegister, req).enqueue(new Callback<Code<AccountLogin>>() {
                @Override
                public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null){
                        ToastUtils.showL(context, "登录失败");
                        return;
                    }
                    // On code 1 the new account is logged in at once, with the same session update
                    // and storage as smsLogin.
                    if (response.body().code == 1) {
                        KyzhSpDatas.TOKEN = response.body().data.token;
                        KyzhSpDatas.PRE_TOKEN = response.body().data.token;
                        KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                        KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                        KyzhSpDatas.UID= response.body().data.login_uid;
                        SPUtils spUtils = new SPUtils(context);
                        ToastUtils.showL(context, "登录成功");
                        spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                        spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                        // Same routing as smsLogin: an empty token goes to error, an unverified
                        // login to the verify dialog, and a verified one to success. The activity
                        // is finished in every case except the verify dialog.
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            if (!KyzhSpDatas.IDCARD_VERIFY){
                                DialogUtils.showVerify(context);
                            }else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                context.finish();
                            }
                        } else {
                            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                KyzhLib.accountListener.error("登录失败");
                            } else {
                                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                            }
                            context.finish();
                        }
                    } else {
                        // Registration errors only toast the server message.
                        ToastUtils.showL(context, response.body().message);
                    }
                }

                @Override
                public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                }
            });
        }
    }
    //APP快速登录
    public static  void appLogin(final Activity context, String uid, final LoginListener listener){
        DialogUtils.loadingStart(context,"正在登录,请稍候......");
        HashMap<String, String> parm = new HashMap<>();
        // Logs in by uid alone. member_id is sent, but the sign covers only the uid and the app
        // id.
        parm.put("uid", uid);
        parm.put("time", RequestUtils.getTime());
        parm.put("appid", ValueUtils.getAppid(context));
        parm.put("member_id", KyzhSpDatas.CHANNEL_ID);
        parm.put("sign", RequestUtils.getHttpSign(uid,ValueUtils.getAppid(context)));
        String json=new Gson().toJson(parm);
        String req=RequestUtils.aesEcb(json);
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.appLogin,req).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null){
                    ToastUtils.showL(context, "登录失败");
                    return;
                }
                // Success repeats accountLogin's session update and storage, then reports true
                // with the server message. A non-1 code toasts and reports false.
                if (response.body().code==1){
                    KyzhSpDatas.TOKEN=response.body().data.token;
                    KyzhSpDatas.PRE_TOKEN=response.body().data.token;
                    KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                    KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                    KyzhSpDatas.UID= response.body().data.login_uid;
                    SPUtils spUtils = new SPUtils(context);
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                    spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                    listener.login(true,response.body().message);
                }else {
                    ToastUtils.showL(context,response.body().message);
                    listener.login(false,response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                // A failure both shows the exception dialog and calls the listener with a fixed
                // 505 message. So the listener hears of every outcome except a null body, which
                // only toasts.
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                listener.login(false,"未知错误505");
            }
        });
    }

}
