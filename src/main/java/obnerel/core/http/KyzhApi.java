package obnerel.core.http;

import obnerel.core.beans.AccountLogin;
import obnerel.core.beans.Author;
import obnerel.core.beans.Code;
import obnerel.core.beans.StateCode;
import obnerel.core.beans.Codes;
import obnerel.core.beans.Coupon;
import obnerel.core.beans.Gift;
import obnerel.core.beans.NewsListItem;
import obnerel.core.beans.PayHistory;
import obnerel.core.beans.PhoneCode;
import obnerel.core.beans.Service;
import obnerel.core.beans.UpDataBean;
import obnerel.core.beans.Wallet;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 接口定义。请求：POST 到 BASEURL + KyzhHttpUrl 里的 "?ct=sdk&ac=..."，表单编码
 * (application/x-www-form-urlencoded)；加密的请求体（RequestUtils.aesEcb 的 JSON，Base64）放在表单字段 "value"，
 * token 放在表单字段 "token"，其它接口的参数是下面 @Field 名的明文表单字段（值为 null 的字段不发送）。
 * 请求头：NetCon 的 HeadInterceptor 只加 "version"（SDK 版本）。
 * 返回：JSON {"code":1,"message":"...","data":...}，code==1 成功（checkwhuid 返回 {"state":1,"message":"..."}）。
 * Code<String> 的 data 是字符串：user / user_info / user_login / union order 的 data 是 aesEcb 加密的 JSON，
 * sendsms / Emailcode 的 data 是 sessionid 明文，get_lb 的 data 是礼包码明文；
 * 其它类型的 data 是明文 JSON 对象（Codes 为数组），字段名见 obnerel.core.beans。
 */
public interface KyzhApi {

    //配置服务器取接口地址（author 为相对配置服务器的地址）
    @GET
    Call<Author> getBaseUrl(@Url String author);

    //是否有更新
    @FormUrlEncoded
    @POST
    Call<UpDataBean> appUpData(@Url String url, @Field("appid") String appid, @Field("member_id") String memberId, @Field("version") String version);

    //登录/注册/试玩/手机号登录/app登录，加密请求体
    @FormUrlEncoded
    @POST
    Call<Code<AccountLogin>> loginResult(@Url String url, @Field("value") String value);

    //发送短信验证码，data 为 sessionid
    @FormUrlEncoded
    @POST
    Call<Code<String>> sendSms(@Url String url, @Field("phone") String phone, @Field("country_num") String countryNum, @Field("time") String time, @Field("biz") int biz, @Field("sign") String sign);

    //国家区号
    @FormUrlEncoded
    @POST
    Call<Codes<PhoneCode>> getCountryNum(@Url String url, @Field("token") String token);

    //加密请求体，不带token
    @FormUrlEncoded
    @POST
    Call<Code<String>> stringResult(@Url String url, @Field("value") String value);

    //加密请求体，带token
    @FormUrlEncoded
    @POST
    Call<Code<String>> stringResult(@Url String url, @Field("value") String value, @Field("token") String token);

    //只带token，data 为加密的 JSON
    @FormUrlEncoded
    @POST
    Call<Code<String>> tokenToStringResult(@Url String url, @Field("token") String token);

    //充值记录
    @FormUrlEncoded
    @POST
    Call<Code<PayHistory>> payHistory(@Url String url, @Field("token") String token, @Field("appid") String appid, @Field("p") int p);

    //资讯列表
    @FormUrlEncoded
    @POST
    Call<Code<NewsListItem>> news(@Url String url, @Field("appid") String appid, @Field("p") int p, @Field("token") String token);

    //资讯详情
    @FormUrlEncoded
    @POST
    Call<Code<NewsListItem.News>> newsDetail(@Url String url, @Field("id") String id, @Field("token") String token);

    //客服信息
    @FormUrlEncoded
    @POST
    Call<Code<Service>> getService(@Url String url, @Field("token") String token);

    //礼包列表
    @FormUrlEncoded
    @POST
    Call<Codes<Gift>> gift(@Url String url, @Field("appid") String appid, @Field("token") String token);

    //领取礼包，data 为礼包码
    @FormUrlEncoded
    @POST
    Call<Code<String>> getGift(@Url String url, @Field("token") String token, @Field("id") String id);

    //我的代金券
    @FormUrlEncoded
    @POST
    Call<Codes<Coupon>> coupon(@Url String url, @Field("token") String token, @Field("appid") String appid);

    //领取代金券
    @FormUrlEncoded
    @POST
    Call<Code<String>> getCoupon(@Url String url, @Field("token") String token, @Field("id") String id, @Field("appid") String appid);

    //用户信息，data 为加密的 JSON
    @FormUrlEncoded
    @POST
    Call<Code<String>> getUserInfo(@Url String url, @Field("token") String token, @Field("type") String type);

    //发送邮箱验证码，data 为 sessionid
    @FormUrlEncoded
    @POST
    Call<Code<String>> sendEmailCode(@Url String url, @Field("email") String email, @Field("token") String token);

    //把uid和渠道通知后台
    @FormUrlEncoded
    @POST
    Call<StateCode> notice(@Url String url, @Field("uid") String uid, @Field("channel_id") String channelId, @Field("token") String token);

    //钱包信息
    @FormUrlEncoded
    @POST
    Call<Code<Wallet>> getWallet(@Url String url, @Field("token") String token, @Field("appid") String appid);
}
