/*
 * Lets the user change their password after SMS verification. initView sets up the phone field
 * from the optional extra and shows a country code picker when KyzhSpDatas.showGuoji is set. It
 * also wires two buttons: the code button sends an SMS and keeps the returned token in sessionId.
 * The submit button sends the phone, new password, code and that token to
 * UserRequest.changePassword. The code request must succeed before submit, or an empty sessionId
 * is sent.
 */
package obnerel.core.ui.usercenter.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.PhoneCode;
import obnerel.core.http.request.SmsRequest;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.IntListener;
import obnerel.core.listener.StringListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;

/**
 * 修改密码
 */
public class KyzhChangePasswordActivity extends KyzhBaseActivity {
    /**
     * Starts empty and is filled only by the sendSms callback, so a submit before that sends the
     * empty string.
     */
    private String sessionId = "";
    private Context context = this;
    private EditText etPhone;
    private EditText etPhoneCode;
    private TextView tvGetCode;
    private EditText etPassword;
    private Button btSubmit;
    private TextView tvCountryNum;

    /**
     * With a phone number the field is prefilled and locked. The no-argument start leaves it
     * editable.
     */
    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, KyzhChangePasswordActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhChangePasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_change_password"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("修改密码");
        etPhone = findViewById(CPResourceUtil.getId("etPhone"));
        etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
        tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
        etPassword = findViewById(CPResourceUtil.getId("etPassword"));
        btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
        tvCountryNum = findViewById(CPResourceUtil.getId("tvCountryNum"));
        initView();
        initData();

    }

    private void initData() {
    }

    private void initView() {
        String phone = getIntent().getStringExtra("phone");
        // TextUtils.isEmpty covers both a missing extra and an empty string, so either one leaves
        // the field editable and focused.
        if (TextUtils.isEmpty(phone)) {
            etPhone.setFocusable(true);
            etPhone.requestFocus();
            etPhone.setFocusableInTouchMode(true);
        } else {
            etPhone.setText(phone);
            etPhone.setFocusable(false);
            etPhone.setFocusableInTouchMode(false);
        }
        if (KyzhSpDatas.showGuoji) {
            tvCountryNum.setVisibility(View.VISIBLE);
            tvCountryNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmsRequest.getPhoneCode(KyzhChangePasswordActivity.this, new CountryNumListener() {
                        @Override
                        public void getNumData(final ArrayList<PhoneCode> codes) {
                            tvCountryNum.setVisibility(View.VISIBLE);
                            String[] item = new String[codes.size()];
                            for (int i = 0; i < codes.size(); i++) {
                                item[i] = codes.get(i).code + "       " + codes.get(i).name;
                            }
                            DialogUtils.showListDialog(KyzhChangePasswordActivity.this, item, new IntListener() {
                                @Override
                                public void whichCheck(int which) {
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
                // The phone and country code are trimmed before sending. The token passed to the
                // callback is kept as sessionId for the later submit, and the countdown then runs
                // on tvGetCode itself.
                SmsRequest.sendSms(KyzhChangePasswordActivity.this, etPhone.getText().toString().trim(), tvCountryNum.getText().toString().trim(), SmsRequest.CHANGE_PASSWORD, new StringListener() {
                    @Override
                    public void token(String token) {

                        sessionId = token;
                        new MyCountDownTimer(KyzhChangePasswordActivity.this, tvGetCode, 6000, 1000).start();
                    }
                });
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments go in the order phone, password, SMS code, session token, which
                // differs from the order of the fields on screen.
                UserRequest.changePassword(KyzhChangePasswordActivity.this, etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etPhoneCode.getText().toString().trim(), sessionId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog that DialogUtils may still be showing once the screen is gone.
        DialogUtils.dismissLoadingDialog();
    }
}
