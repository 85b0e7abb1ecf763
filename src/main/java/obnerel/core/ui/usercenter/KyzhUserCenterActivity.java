/*
 * Member center screen listing phone, email, password, real-name, about, service and
 * account-safety rows. Each resume requests fresh user info, stores it in user and rewrites the
 * row texts, so coming back from a bind or unbind screen shows the new state. Row clicks read the
 * stored user to choose between bind and unbind screens or to pass the current phone or name
 * along. Rows that depend on it do nothing until the first response has arrived.
 */
package obnerel.core.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.BallInfo;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.BallListener;
import obnerel.core.ui.usercenter.about.KyzhAboutActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.email.KyzhBindEmailActivity;
import obnerel.core.ui.usercenter.email.KyzhUnbindemailActivity;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.ui.usercenter.phone.KyzhBindphoneActivity;
import obnerel.core.ui.usercenter.phone.KyzhUnbindphoneActivity;
import obnerel.core.ui.usercenter.safe.LogoffActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ToastUtils;
import obnerel.core.weight.InfoView;
import obnerel.core.weight.TitleView;

/**
 * 会员中心
 */
public class KyzhUserCenterActivity extends KyzhBaseActivity {
    private TextView tvUserName;
    private InfoView infoPhone, infoEmail, infoPassword, infoVerify, infoAbout, infoService, infoSafe;
    /**
     * 最近一次查询到的用户信息，查询返回前为null，点击无效
     */
    private BallInfo.User user;

    /**
     * Starts the screen without extras; all user data is fetched later in onResume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhUserCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_user_center"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("个人中心");
        tvUserName = findViewById(CPResourceUtil.getId("tvUserName"));
        infoPhone = findViewById(CPResourceUtil.getId("infoPhone"));
        infoEmail = findViewById(CPResourceUtil.getId("infoEmail"));
        infoPassword = findViewById(CPResourceUtil.getId("infoPassword"));
        infoVerify = findViewById(CPResourceUtil.getId("infoVerify"));
        infoAbout = findViewById(CPResourceUtil.getId("infoAbout"));
        infoService = findViewById(CPResourceUtil.getId("infoService"));
        infoSafe = findViewById(CPResourceUtil.getId("infoSafe"));
        // These titles are fixed; the info and edit texts of the phone, email and verify rows are
        // filled in by onResume.
        infoPhone.setTitle("手机号");
        infoEmail.setTitle("邮箱");
        infoPassword.setTitle("修改密码");
        infoVerify.setTitle("实名认证");
        infoAbout.setTitle("关于我们");
        infoService.setTitle("联系客服");
        infoSafe.setTitle("账号安全");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从绑定/解绑页返回时重新查询，显示最新的绑定状态
        UserRequest.getUserCenterInfo(this, new BallListener() {
            @Override
            public void ball(BallInfo ballInfo) {
                // Storing user here is what enables the phone, email and verify clicks. An empty
                // phone or email counts as not bound and gets the bind label; otherwise the value
                // is shown with an unbind label.
                user = ballInfo.user;
                tvUserName.setText(user.user_name);
                infoPhone.setInfo(TextUtils.isEmpty(user.phone) ? "未绑定" : user.phone);
                infoPhone.setEdit(TextUtils.isEmpty(user.phone) ? "绑定 >" : "解绑 >");
                infoEmail.setInfo(TextUtils.isEmpty(user.email) ? "未绑定" : user.email);
                infoEmail.setEdit(TextUtils.isEmpty(user.email) ? "绑定 >" : "解绑 >");
                // idcard_verify is compared with the string "1", so any other value, including
                // null, shows as not verified.
                infoVerify.setInfo(TextUtils.equals(user.idcard_verify, "1") ? "已认证" : "未认证");
            }

            @Override
            public void ball(BallInfo ballInfo, Boolean isLogin) {

            }
        });
    }

    private void initView() {
        infoPhone.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first response are ignored, because choosing between bind and
                // unbind depends on user.phone.
                if (user == null) {
                    return;
                }
                // An empty phone opens binding; otherwise the unbind screen receives the current
                // number.
                if (TextUtils.isEmpty(user.phone)) {
                    KyzhBindphoneActivity.start(KyzhUserCenterActivity.this);
                } else {
                    KyzhUnbindphoneActivity.start(KyzhUserCenterActivity.this, user.phone);
                }
            }
        });
        infoEmail.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                if (TextUtils.isEmpty(user.email)) {
                    KyzhBindEmailActivity.start(KyzhUserCenterActivity.this);
                } else {
                    KyzhUnbindemailActivity.start(KyzhUserCenterActivity.this, user.email);
                }
            }
        });
        infoPassword.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the phone, email and verify rows, this one works without user: with no
                // user or no phone it opens the plain password screen, otherwise it passes the
                // bound phone.
                if (user == null || TextUtils.isEmpty(user.phone)) {
                    KyzhChangePasswordActivity.start(KyzhUserCenterActivity.this);
                } else {
                    KyzhChangePasswordActivity.start(KyzhUserCenterActivity.this, user.phone);
                }
            }
        });
        infoVerify.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                // Only the string "1" blocks re-verification and shows a toast instead; any other
                // value opens the verify screen.
                if (!TextUtils.equals(user.idcard_verify, "1")) {
                    KyzhVerifyActivity.start(KyzhUserCenterActivity.this);
                } else {
                    ToastUtils.showL(KyzhUserCenterActivity.this, "您已实名,无需重复认证");
                }
            }
        });
        infoAbout.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KyzhAboutActivity.start(KyzhUserCenterActivity.this);
            }
        });
        infoService.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KyzhServiceActivity.start(KyzhUserCenterActivity.this);
            }
        });
        infoSafe.Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also works before the first response and passes an empty name in that case.
                LogoffActivity.start(KyzhUserCenterActivity.this, user == null ? "" : user.user_name);
            }
        });
    }
}
