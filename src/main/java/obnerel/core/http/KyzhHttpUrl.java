/*
 * Holds the ct/ac query strings that select the server's controller and action; callers such as
 * the update check in KyzhBaseUrl pass them to the request methods. Most of them are relative.
 * Only the three agreement pages have KyzhSpDatas.BASEURL prepended.
 */
package obnerel.core.http;

import obnerel.core.base.KyzhSpDatas;

/**
 * The fields are public, static and not final, so any code can reassign them at run time. The
 * agreement URLs are built when this class is first loaded, using BASEURL as it is at that moment;
 * if BASEURL changes later, for example in KyzhBaseUrl.getUrl, they keep the old prefix. So
 * BASEURL should be set before this class is first used.
 */
public class KyzhHttpUrl {

    //控制器参数
    //z账号登录
    public static String accountLogin = "?ct=sdk&ac=login";
    //游戏试玩
    public static String guestLogin = "?ct=sdk&ac=shiwan";
    //发送短信验证码
    public static String sendSms = "?ct=sdk&ac=sendsms";
    //短信号码登录
    public static String phoneLogin = "?ct=sdk&ac=Mobile_login";
    //账号注册
    public static String accountRegister = "?ct=sdk&ac=reg";
    //修改密码
    public static String changePassword = "?ct=sdk&ac=Retrieve";
    //sdk悬浮球
    public static String ball = "?ct=sdk&ac=user";
    //会员中心
    public static String userCenter = "?ct=sdk&ac=user_info";
    //绑定手机号
    public static String bindPhone = "?ct=sdk&ac=BindMobile";
    //解绑手机号
    public static String unbindPhone = "?ct=sdk&ac=RemoveMobile";
    //实名认证
    public static String verify = "?ct=sdk&ac=Idcard";
    //充值记录
    public static String payhistory = "?ct=sdk&ac=pay";
    //新闻资讯列表
    public static String news = "?ct=sdk&ac=news";
    //新闻详情
    public static String newsDetail = "?ct=sdk&ac=news_info";
    //联系客服
    public static String service = "?ct=sdk&ac=contact";
    //礼包列表
    public static String gift = "?ct=sdk&ac=lb";
    //领取礼包
    public static String getGift = "?ct=sdk&ac=get_lb";
    //我的优惠券
    public static String coupon = "?ct=sdk&ac=Coupon";
    //游戏可用优惠券
    public static String getCoupon = "?ct=sdk&ac=GetCoupon";
    //上传游戏角色
    public static String pushRole = "?ct=sdk&ac=role";
    //用户信息
    public static String userInfo = "?ct=sdk&ac=user_login";
    //发送邮件验证码
    public static String sendEmailCode = "?ct=sdk&ac=Emailcode";
    //绑定邮箱
    public static String bindEmail = "?ct=sdk&ac=Bindemail";
    //解绑邮箱
    public static String unBindEmail = "?ct=sdk&ac=ClearEmail";
    //app登录
    public static String appLogin = "?ct=sdk&ac=AppLogin";
    //钱包信息接口
    public static String wallet = "?ct=sdk&ac=wallet";
    //隐私协议
    public static String yinsi = KyzhSpDatas.BASEURL+ "?ct=zhanwu&ac=agreement&id=2";
    //服务协议
    public static String yonghu = KyzhSpDatas.BASEURL+ "?ct=zhanwu&ac=agreement&id=1";
    //儿童协议
    public static String ertong = KyzhSpDatas.BASEURL+ "?ct=zhanwu&ac=agreement&id=3";
    //区号
    public static String country_num = "?ct=sdk&ac=country_num";
    //是否有更新
    public static String update = "?ct=sdk&ac=game_isupdate";
    /**
     * This entry has no description, but like the other relative entries it is only a query
     * string, with no base URL prepended.
     */
    public static String notice = "?ct=sdk&ac=checkwhuid";
    //心跳
    public static String heartbeat = "?ct=sdk&ac=heartbeat";
    //防沉迷下线
    public static String fangchenmi = "?ct=sdk&ac=offline";
}
