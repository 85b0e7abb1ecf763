/*
 * Static entry point the game calls for initialization, login, payment, role upload, the floating
 * ball and logout, with state shared through KyzhSpDatas and this class's static fields.
 * KyzhSdk.init must run first to set HASAPPINIT, then init here sets HASINIT once server setup
 * succeeds; hasPermission checks both flags before login, payment and role upload. startLogin
 * installs the accountListener that autoLogin and the login screens report to, and a successful
 * login starts the floating window and CrontabManager's heartbeat. logOut clears the token and uid
 * in memory and in SharedPreferences so the next startLogin shows the login screen.
 */
package obnerel.core.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import obnerel.HTListener;
import obnerel.HTSession;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.floatview.FloatUtils;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.http.request.KyzhBaseUrl;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.BallListener;
import obnerel.core.listener.BooleanListener;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.InitListener;
import obnerel.core.listener.LogoutListener;
import obnerel.core.listener.PayListener;
import obnerel.core.listener.UserInfoListener;
import obnerel.core.ui.login.KyzhLoginActivity;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayActivity;
import obnerel.core.utils.CHParams;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.LogUtil;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.union.helper.TipsManager;

import java.util.Map;

/**
 * 对外提供接口
 */
public class KyzhLib {

    /**
     * Handler bound to the main looper, for posting work onto the UI thread.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Activity saved by init; later used to start the login activity, build SPUtils and show
     * toasts and dialogs, so init must run before these calls.
     */
    public static Activity context;
    //登出接口
    public static GuestLoginListener logofflistener;
    //支付接口
    private static PayListener payListener;
    //改变金额接口
    public static LogoutListener logoutListener;
    //登陆接口
    public static AccountListener accountListener;

    /**
     * 初始化方法
     */
    public static void init(final Activity mActivity, final InitListener listener) {


        final String appId = CHParams.getParams("htb_appid");
        final String loginKey = CHParams.getParams("htb_loginkey");
        final String payKey = CHParams.getParams("htb_paykey");
        // The short form reads the app id and keys with CHParams.getParams and always enables both
        // the loading dialog and the agreement dialog.
        init( mActivity ,  appId,  loginKey,  payKey, true , true , listener );


    }



    /**
     * 初始化方法
     *
     * @param appId            游戏id
     * @param loginKey         登录密钥
     * @param payKey           支付密钥
     * @param showInitDialog   初始化时是否显示加载框
     * @param showPack         是否显示协议
     * @param listener         初始化监听器
     */
    @Deprecated
    public static void init(final Activity mActivity, final String appId, final String loginKey, final String payKey, final Boolean showInitDialog, final Boolean showPack, final InitListener listener) {
        context = mActivity;
        // These static values are kept in KyzhSpDatas for the rest of the SDK; CrontabManager, for
        // example, sends APP_ID in each heartbeat.
        KyzhSpDatas.APP_ID = appId;
        int os = context.getRequestedOrientation();
        LogUtil.e("init", "方向" + os + "，当前activity名称：" + context.getComponentName());
        KyzhSpDatas.LOGIN_KEY = loginKey;
        KyzhSpDatas.PAY_KEY = payKey;
        final SPUtils spUtils = new SPUtils(context);

            if (KyzhLib.context != null) {

                if (showInitDialog) {
                    //初始化动画
                    DialogUtils.loadingStart(context, "正在初始化,请稍后......");
                }


                // The flag passed to result decides whether init counts as successful, but it is
                // only acted on after the update check below has finished.
                KyzhBaseUrl.getUrl(new BooleanListener() {
                    @Override
                    public void result(final Boolean login) {
                        // The agreement dialog appears only when showPack is set and the
                        // KYZH_FIRSTSHOW preference is not yet true; otherwise the update check
                        // starts at once.
                        if (showPack && !spUtils.getBoolean(SPUtils.KYZH_FIRSTSHOW, false)) {
                            //第一次登陆，显示协议
                            DialogUtils.showPactDialog(mActivity, new EmptyListener() {
                                @Override
                                public void notice() {

                                    // upApp's success path shows the update dialog and does not
                                    // call listener; init completes, or fails, only through
                                    // upApp's error callback.
                                    KyzhBaseUrl.upApp(mActivity, new InitListener() {
                                        @Override
                                        public void success() {
                                            DialogUtils.showUpApp(mActivity);
                                        }

                                        @Override
                                        public void error() {
                                            if (login) {
                                                LogUtil.e("init", "初始化成功");
                                                // HASINIT is set only here, and in the matching
                                                // branch below, so hasPermission keeps refusing
                                                // login, payment and role upload until the server
                                                // step has reported success.
                                                KyzhSpDatas.HASINIT = true;
                                                listener.success();
                                            } else {
                                                LogUtil.e("init", "初始化失败");
                                                listener.error();
                                            }

                                        }
                                    });
                                }
                            });

                        } else {
                            // Same update check and completion logic as the agreement branch, used
                            // when no agreement dialog is needed.
                            KyzhBaseUrl.upApp(mActivity, new InitListener() {
                                @Override
                                public void success() {
                                    DialogUtils.showUpApp(mActivity);
                                }

                                @Override
                                public void error() {
                                    if (login) {
                                        LogUtil.e("init", "初始化成功");
                                        KyzhSpDatas.HASINIT = true;
                                        listener.success();
                                    } else {
                                        LogUtil.e("init", "初始化失败");
                                        listener.error();
                                    }

                                }
                            });
                        }

                    }
                });


            } else {
                LogUtil.e("init", "初始化失败");
                listener.error();
            }

    }

    /**
     * 角色信息上传管理
     *
     * @param roleName   角色名字
     * @param charId     角色id，可由开发自己定义的角色id
     * @param level      角色等级
     * @param power      权利任务
     * @param serverId   服务器ID
     * @param serverName 服务器名字
     * @param listener   是否成功上传的监听
     */
    public static void pushRoleInfo(final String roleName, final String charId, final String level, final String power, final String serverId, final String serverName, final GuestLoginListener listener) {

        // Returns without calling listener when the SDK is not ready; the user only sees the toast
        // from hasPermission.
        if (!hasPermission()) {
            return;
        }
        LogUtil.e("pushRoleInfo", "开始上传角色日志");
        LogUtil.e("pushRoleInfo", "roleName  : " + roleName);
        LogUtil.e("pushRoleInfo", "charId    : " + charId);
        LogUtil.e("pushRoleInfo", "level     : " + level);
        LogUtil.e("pushRoleInfo", "power     : " + power);
        LogUtil.e("pushRoleInfo", "serverId  : " + serverId);
        LogUtil.e("pushRoleInfo", "serverName: " + serverName);

        // The uid comes from getUserInfo, which uses the cached KyzhSpDatas.UID or fetches it, and
        // the upload starts only after it is known.
        getUserInfo(new UserInfoListener() {
            @Override
            public void success(String uid) {
                LogUtil.e("pushRoleInfo", "开始上传");
                UserRequest.pushRoleInfo(uid, roleName, charId, level, power, serverId, serverName, listener);
            }

            @Override
            public void error(String err) {
                LogUtil.e("pushRoleInfo", "上传日志用户信息uid获取失败");
                // A failed uid lookup is passed to the caller's listener as an error, so the role
                // data is not sent.
                listener.error(err);
            }


        });
    }

    /**
     * 权限判断方法
     */
    public static Boolean hasPermission() {
        // HASAPPINIT is set by KyzhSdk.init, and HASINIT by a successful init here; the toast
        // tells which of the two steps is missing, in that order.
        if (!KyzhSpDatas.HASAPPINIT) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, " 游戏接入异常 ，初始化失败");
            return false;
        }

        if (!KyzhSpDatas.HASINIT) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "正在初始化请等待");
            return false;
        }
        return true;
    }

    /**
     * 设置登出监听
     *
     * @param listener 登出监听
     */
    public static void LogoffAmount(GuestLoginListener listener) {
        // Only stores the listener in logofflistener; nothing in this class calls it.
        logofflistener = listener;
    }

    /**
     * 打开浮窗
     *
     * @param activity 当前交互窗体
     */
    public static void openFloatingView(final Activity activity) {
        //打开浮窗
        LogUtil.e("弹窗测试", "手动开启开启悬浮球");
        // The click listener is set before the window opens, so tapping the ball opens
        // KyzhBallActivity from the given activity.
        FloatUtils.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("弹窗测试", "手动开启开启悬浮球2");
                activity.startActivity(new Intent(activity, KyzhBallActivity.class));
            }
        });
        FloatUtils.openFloatWindow(activity);
    }

    /**
     * 隐藏浮窗
     *
     * @param activity 当前交互窗体
     */
    public static void closeFloatingView(Activity activity) {
        //关闭浮窗
        LogUtil.e("弹窗测试", "隐藏浮窗");
        FloatUtils.closeFloatWindow();
    }

    /**
     * 设置改变金额监听
     *
     * @param listener 改变金额接口
     */
    public static void setChangeAmountListener(final LogoutListener listener) {
        // Stored in the static logoutListener field, which other classes read.
        logoutListener = listener;
    }

    /**
     * 登陆方法
     *
     * @param listener 登陆接口
     */
    public static void startLogin(final AccountListener listener) {

        if (!hasPermission()) {
            return;
        }
        LogUtil.e("startLogin", "开启登录");
        // Wraps the caller's listener so that every successful login, automatic or manual, first
        // creates the floating window and starts the heartbeat before the game is told.
        accountListener = new AccountListener() {
            @Override
            public void success(String session, String uid) {
                FloatWinManager.getInstance().createFloatWin(context);
                // 打开登录成功心跳
                CrontabManager.getInstance().startHeart();
                listener.success(session, uid);
            }

            @Override
            public void error(String error) {
                listener.error(error);
            }
        };
        SPUtils spUtils = new SPUtils(context);
        // Saved credentials are loaded from SharedPreferences only when both the token and uid in
        // memory are empty, for example after a restart; a half-filled pair in memory is left as
        // is.
        if (TextUtils.isEmpty(KyzhSpDatas.PRE_TOKEN) && TextUtils.isEmpty(KyzhSpDatas.UID)) {
            KyzhSpDatas.PRE_TOKEN = spUtils.getString(SPUtils.KYZH_PRE_TOKEN, "");
            KyzhSpDatas.UID = spUtils.getString(SPUtils.KYZH_UID, "");
        }
        // Both the saved token and the uid must be present to try auto login; if either is empty
        // the login screen opens instead.
        if (!TextUtils.isEmpty(KyzhSpDatas.PRE_TOKEN) && !TextUtils.isEmpty(KyzhSpDatas.UID)) {
            autoLogin();
        } else {
            context.startActivity(new Intent(context, KyzhLoginActivity.class));
        }
    }

    /**
     * 自动登陆
     */
    public static void autoLogin() {

        // Expects accountListener to have been set by startLogin, since every login outcome is
        // reported through it. Only the two-argument ball callback is used; isLogin false opens
        // the login screen.
        UserRequest.getUserInfo(context, new BallListener() {
            @Override
            public void ball(BallInfo ballInfo) {

            }

            @Override
            public void ball(BallInfo ballInfo, Boolean isLogin) {
                if (isLogin) {
                    // A login_status of "2" from the init data blocks login: a toast is shown and
                    // the error goes to accountListener.
                    if(HTSession.initData.login_status.equals("2")) {
                        Toast.makeText(context, "游戏禁止登录，请联系客服", Toast.LENGTH_SHORT).show();
                        accountListener.error("游戏禁止登录，请联系客服");
                        return;
                    }
                    // idcard_verify equal to "1" means real-name verification is done; the flag is
                    // saved in both showVerify and IDCARD_VERIFY.
                    KyzhSpDatas.showVerify = TextUtils.equals(ballInfo.user.idcard_verify, "1");
                    KyzhSpDatas.IDCARD_VERIFY = KyzhSpDatas.showVerify;

                    // The saved token becomes the live token before the branches below; when it is
                    // empty the flow ends in accountListener.error("登录失败").
                    KyzhSpDatas.TOKEN = KyzhSpDatas.PRE_TOKEN;
                    if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                        if (KyzhSpDatas.showVerify) {
                            //showVerify 为1代表已经过了实名认证
                            if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                // Lets the user keep the saved account or switch: a true result
                                // reports success with the current token and uid, a false one
                                // opens the login screen.
                                TipsManager.getInstance().showSwitchAccountTips(new HTListener() {
                                    @Override
                                    public void onFinish(Map<String, String> map, boolean result) {
                                        if (result) {
                                            accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                        } else {
                                            context.startActivity(new Intent(context, KyzhLoginActivity.class));
                                        }
                                    }
                                });
                            } else {
                                accountListener.error("登录失败");
                            }
                        } else {
                            // An unverified user gets the verification dialog and accountListener
                            // is not called here.
                            DialogUtils.showVerify(context);
                        }
                    } else {
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            TipsManager.getInstance().showSwitchAccountTips(new HTListener() {
                                @Override
                                public void onFinish(Map<String, String> map, boolean result) {
                                    if (result) {
                                        accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                    } else {
                                        context.startActivity(new Intent(context, KyzhLoginActivity.class));
                                    }
                                }
                            });
                        } else {
                            accountListener.error("登录失败");
                        }
                    }
                } else {
                    context.startActivity(new Intent(context, KyzhLoginActivity.class));
                }
            }
        });
    }

    /**
     * 获取用户登陆状态
     *
     * @param listener 登录状态接口
     */
    public static void getLoginStatus(final AccountListener listener) {
        // Only the token decides the result; a non-empty token is reported with whatever uid is in
        // memory, even an empty one.
        String token = KyzhSpDatas.TOKEN;
        String uid = KyzhSpDatas.UID;
        if (TextUtils.isEmpty(token)) {
            listener.error("token为空,请重新登录");
        } else {
            listener.success(token, uid);
        }
    }

    /**
     * 获取用户信息
     *
     * @param listener 用户信息接口
     */
    public static void getUserInfo(final UserInfoListener listener) {
        LogUtil.e("getUserInfo", "getUserInfo");

        // Calls the server only when UID is non-null and empty; in every other case the cached UID
        // is handed straight back to success.
        if (KyzhSpDatas.UID != null && KyzhSpDatas.UID.isEmpty()) {
            UserRequest.getUserInfo(listener);
        } else {
            listener.success(KyzhSpDatas.UID);
        }
    }

    /**
     * 获取支付接口 用于返回支付结果
     */
    public static PayListener getPayListener() {
        // Returns the listener most recently stored by startPay, so the pay screen can report its
        // result to the game.
        return payListener;
    }

    /**
     * 启动支付
     *
     * @param mActivity 支付activity
     * @param orderid   订单号码
     * @param server    服务器id
     * @param money     价格
     * @param charid    角色id
     * @param extinfo   自定义信息
     * @param listener  接口
     */
    public static void startPay(final Activity mActivity, final String orderid, final String server, final String money, final String charid, final String extinfo, PayListener listener) {
        LogUtil.e("startPay", "getUserInfo");
        // Returns without calling listener when the SDK is not ready, as in pushRoleInfo.
        if (!hasPermission()) {
            LogUtil.e("startPay", "getUserInfo1");
            return;
        }
        if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
            listener.error("您暂未登录,请先登录");
        } else {
            LogUtil.e("startPay", "orderid: " + orderid);
            LogUtil.e("startPay", "server : " + server);
            LogUtil.e("startPay", "money  : " + money);
            LogUtil.e("startPay", "extinfo: " + extinfo);
            LogUtil.e("startPay", "charid : " + charid);
            LogUtil.e("startPay", "开始支付");
            // Saved in a static field because KyzhPayActivity runs separately and reads it back
            // through getPayListener; it is replaced only when a payment actually starts.
            payListener = listener;

            // The order details travel as string extras under the keys orderid, server, money,
            // extinfo and charid, the names the pay activity must read.
            Intent intent = new Intent(mActivity, KyzhPayActivity.class);
            intent.putExtra("orderid", orderid);
            intent.putExtra("server", server);
            intent.putExtra("money", money);
            intent.putExtra("extinfo", extinfo);
            intent.putExtra("charid", charid);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 启动登出
     */
    public static void logOut(LogoutListener listener) {
        // Clearing the memory values and the saved preferences together means the next startLogin
        // finds no credentials and opens the login screen instead of auto login.
        KyzhSpDatas.TOKEN = "";
        KyzhSpDatas.UID = "";
        KyzhSpDatas.PRE_TOKEN = "";
        SPUtils spUtils = new SPUtils(context);
        spUtils.remove(SPUtils.KYZH_PRE_TOKEN);
        spUtils.remove(SPUtils.KYZH_UID);
        Log.e("KyzhLib" , "登出，清理缓存");
        // isLoginOut records that an explicit logout happened; it is only set here.
        KyzhSpDatas.isLoginOut = true ;
        // Both floating windows are hidden, the FloatUtils ball and the one created by
        // FloatWinManager after login.
        FloatUtils.closeFloatWindow();
        FloatWinManager.getInstance().hideFloatWin();
        listener.success();

    }


}
