/*
 * Requests SMS verification codes and the list of country dial codes. sendSms normalises the
 * country code, signs phone, business type and time with an MD5 over a fixed key suffix, and on
 * code 1 passes the returned data string to StringListener.token. getPhoneCode fetches the dial
 * codes with the current KyzhSpDatas.TOKEN and hands the list to CountryNumListener. The static
 * ints are the business types passed as biz.
 */
package obnerel.core.http.request;

import android.app.Activity;
import android.text.TextUtils;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.beans.Codes;
import obnerel.core.beans.PhoneCode;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.StringListener;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证码相关类
 */
public class SmsRequest {
    //验证码业务类型
    public static int REGISTER = 1;    //注册
    /**
     * Several names share a value, so biz is 1 for both register and bind and 2 for login,
     * password change, password recovery and unbind.
     */
    public static int BIND = 1;    //绑定
    public static int LOGIN = 2;    //登录
    public static int CHANGE_PASSWORD = 2;    //修改密码
    public static int FIND_PASSWORD = 2;    //找回密码
    public static int UNBIND = 2;    //解绑
    public static int LOGIN_BY_PHONE = 3;    //快捷登录

    /**
     * 发送短信
     */
    public static void sendSms(final Activity context, String phoneNum, String country_num, int biz, final StringListener listener) {// biz  1注册/绑定  2变更密码/找回密码 3快捷登录
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showL(context, "请输入手机号");
        } else {
            DialogUtils.loadingStart(context, "正在发送短信,请稍候......");
            // An empty or null country code defaults to 86. Otherwise every '+' is removed, so
            // "+852" becomes "852".
            if (TextUtils.isEmpty(country_num)) {
                country_num = "86";
            } else {
                if (country_num.contains("+")) {
                    country_num = country_num.replace("+", "");
                }
            }
            String time = RequestUtils.getTime();
            // The sign is the MD5 of phone, biz, time and a fixed key joined as text. For example,
            // phone 12345, biz 3 and time T give "123453T" followed by the key. The parameters go
            // as separate arguments, not as encrypted JSON.
            String sign = phoneNum + biz + time + "YOUR_SMS_SIGN_KEY";
            NetCon.HttpQuery().sendSms(KyzhHttpUrl.sendSms, phoneNum, country_num, time, biz, RequestUtils.md5(sign)).enqueue(new Callback<Code<String>>() {
                @Override
                public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(context, "发送失败");
                        return;
                    }
                    Code<String> sms = response.body();
                    if (sms.code == 1) {
                        ToastUtils.showL(context, "发送成功");
                        // The data string of a successful response is passed to listener.token. A
                        // non-1 code or a transport failure only shows a message and never calls
                        // the listener.
                        listener.token(sms.data);
                    } else {
                        ToastUtils.showL(context, response.body().message);
                    }
                }

                @Override
                public void onFailure(Call<Code<String>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    public static void getPhoneCode(final Activity context, final CountryNumListener listener) {  //查询国家区号
        // A null body calls getNumData(null), so the listener must accept null. A non-1 code only
        // toasts and a transport failure shows the exception dialog; neither calls the listener.
        NetCon.HttpQuery().getCountryNum(KyzhHttpUrl.country_num, KyzhSpDatas.TOKEN).enqueue(new Callback<Codes<PhoneCode>>() {
            @Override
            public void onResponse(Call<Codes<PhoneCode>> call, Response<Codes<PhoneCode>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    listener.getNumData(null);
                    return;
                }
                Codes<PhoneCode> number = response.body();
                if (number.code == 1) {
                    listener.getNumData(response.body().data);
                } else {
                    ToastUtils.showL(context, number.message);
                }
            }

            @Override
            public void onFailure(Call<Codes<PhoneCode>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
            }
        });
    }
}
