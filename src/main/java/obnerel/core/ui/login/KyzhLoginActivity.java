/*
 * Login screen with three switchable sections (account login, registration, phone-code login),
 * plus guest play and a forgot-password link. onCreate binds every view by resource name, wires
 * the tab buttons and the action buttons, and then opens on the account section. Account and guest
 * logins call loginSuccess when they succeed. loginSuccess either opens the real-name dialog or
 * reports the stored token through KyzhLib.accountListener and closes the screen. Phone login
 * takes two steps: requesting a code stores a session id in sessionId, and the later submit sends
 * that id along with the phone and code.
 */
package obnerel.core.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.PhoneCode;
import obnerel.core.http.request.LoginRequest;
import obnerel.core.http.request.SmsRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.IntListener;
import obnerel.core.listener.LoginListener;
import obnerel.core.listener.StringListener;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 登录页：账号登录、注册、手机号登录、试玩、忘记密码
 */
public class KyzhLoginActivity extends KyzhBaseActivity {
    private View rev_login, rev_regist, rev_phone;
    private EditText etAccount, etAccountPassword;
    private EditText etRegister, etRegisterPassword, etRegisterPassword2;
    private EditText etPhone, etPhoneCode;
    private TextView tvCountryNum, tvGetCode;
    /**
     * 发送短信后返回的sessionid，手机号登录时一起提交
     */
    private String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name at runtime through CPResourceUtil, so
        // these strings must match resource names in the packaged layout.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_login"));
        rev_login = findViewById(CPResourceUtil.getId("rev_login"));
        rev_regist = findViewById(CPResourceUtil.getId("rev_regist"));
        rev_phone = findViewById(CPResourceUtil.getId("rev_phone"));
        etAccount = findViewById(CPResourceUtil.getId("etAccount"));
        etAccountPassword = findViewById(CPResourceUtil.getId("etAccountPassword"));
        etRegister = findViewById(CPResourceUtil.getId("etRegister"));
        etRegisterPassword = findViewById(CPResourceUtil.getId("etRegisterPassword"));
        etRegisterPassword2 = findViewById(CPResourceUtil.getId("etRegisterPassword2"));
        etPhone = findViewById(CPResourceUtil.getId("etPhone"));
        etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
        tvCountryNum = findViewById(CPResourceUtil.getId("tvCountryNum"));
        tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
        // The views above must be bound before initTabs and initView attach listeners that read
        // them, and showSection needs all three section views already set.
        initTabs();
        initView();
        showSection(rev_login);
    }

    /**
     * Compares by reference, shows the matching section and hides the other two; a view that is
     * none of the three hides all of them.
     */
    private void showSection(View section) {
        rev_login.setVisibility(section == rev_login ? View.VISIBLE : View.GONE);
        rev_regist.setVisibility(section == rev_regist ? View.VISIBLE : View.GONE);
        rev_phone.setVisibility(section == rev_phone ? View.VISIBLE : View.GONE);
    }

    /**
     * Each tab only switches the visible section and clears no input, so text typed in a hidden
     * section is still there after switching back.
     */
    private void initTabs() {
        findViewById(CPResourceUtil.getId("btAccountLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(rev_login);
            }
        });
        findViewById(CPResourceUtil.getId("btAccountRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(rev_regist);
            }
        });
        findViewById(CPResourceUtil.getId("btPhoneLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(rev_phone);
            }
        });
    }

    private void initView() {
        //账号登录
        findViewById(CPResourceUtil.getId("btLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed; only a successful result continues to loginSuccess, while a
                // failure does nothing here because message is unused.
                LoginRequest.accountLogin(KyzhLoginActivity.this, etAccount.getText().toString().trim(), etAccountPassword.getText().toString().trim(), new LoginListener() {
                    @Override
                    public void login(boolean success, String message) {
                        if (success) {
                            loginSuccess();
                        }
                    }
                });
            }
        });
        //注册
        findViewById(CPResourceUtil.getId("btRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes all three fields trimmed, with no local comparison of the two passwords,
                // and nothing on this screen reacts to the outcome.
                LoginRequest.accountRegister(KyzhLoginActivity.this, etRegister.getText().toString().trim(), etRegisterPassword.getText().toString().trim(), etRegisterPassword2.getText().toString().trim());
            }
        });
        //手机号登录
        if (KyzhSpDatas.showGuoji) {
            tvCountryNum.setVisibility(View.VISIBLE);
            tvCountryNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmsRequest.getPhoneCode(KyzhLoginActivity.this, new CountryNumListener() {
                        @Override
                        public void getNumData(final ArrayList<PhoneCode> codes) {
                            // Builds one label per country, code first and then name, so row i in
                            // the dialog corresponds to codes.get(i).
                            String[] item = new String[codes.size()];
                            for (int i = 0; i < codes.size(); i++) {
                                item[i] = codes.get(i).code + "       " + codes.get(i).name;
                            }
                            DialogUtils.showListDialog(KyzhLoginActivity.this, item, new IntListener() {
                                @Override
                                public void whichCheck(int which) {
                                    // which is the index of the tapped row, and it is valid for
                                    // codes because item was built in the same order.
                                    tvCountryNum.setText(codes.get(which).code);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            tvCountryNum.setVisibility(View.GONE);
        }
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone and the country text are sent as displayed after trimming, with
                // LOGIN_BY_PHONE as the SMS type for this flow.
                SmsRequest.sendSms(KyzhLoginActivity.this, etPhone.getText().toString().trim(), tvCountryNum.getText().toString().trim(), SmsRequest.LOGIN_BY_PHONE, new StringListener() {
                    @Override
                    public void token(String token) {
                        // The returned token becomes sessionId for btSubmit; the countdown on
                        // tvGetCode (60 000 ms total, 1 000 ms ticks) starts only after this
                        // callback, not on click.
                        sessionId = token;
                        new MyCountDownTimer(KyzhLoginActivity.this, tvGetCode, 60 * 1000, 1000).start();
                    }
                });
            }
        });
        findViewById(CPResourceUtil.getId("btSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever sessionId holds at click time, so requesting a second code
                // replaces the id used here.
                LoginRequest.smsLogin(KyzhLoginActivity.this, etPhone.getText().toString().trim(), etPhoneCode.getText().toString().trim(), sessionId);
            }
        });
        //试玩
        findViewById(CPResourceUtil.getId("tvGuest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest success goes through the same loginSuccess path as account login, and an
                // error is shown as a long toast.
                LoginRequest.guestLogin(KyzhLoginActivity.this, new GuestLoginListener() {
                    @Override
                    public void success() {
                        loginSuccess();
                    }

                    @Override
                    public void error(String error) {
                        ToastUtils.showL(KyzhLoginActivity.this, error);
                    }
                });
            }
        });
        //忘记密码
        findViewById(CPResourceUtil.getId("tvForget")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen without a phone argument.
                KyzhChangePasswordActivity.start(KyzhLoginActivity.this);
            }
        });
    }

    /**
     * 登录成功后同注册、短信登录：未实名先实名，否则通知登录成功并关闭
     */
    private void loginSuccess() {
        // Reads the state that the login requests left in KyzhSpDatas. When the user is not
        // verified, this screen stays open, and showVerify finishes it later because this activity
        // is passed as its context.
        if (!KyzhSpDatas.IDCARD_VERIFY) {
            DialogUtils.showVerify(this);
        } else {
            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                // An empty TOKEN is reported to the game listener as a failure even after a
                // successful login; in both branches the screen then closes.
                KyzhLib.accountListener.error("登录失败");
            } else {
                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
            }
            finish();
        }
    }
}
