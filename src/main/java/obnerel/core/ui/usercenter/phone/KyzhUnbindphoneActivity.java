/*
 * Lets the user remove the bound phone number by confirming with an SMS code, then opens the bind
 * screen so a new number can be added. The number arrives in the "phone" intent extra; the full
 * value is kept for requests while a masked form is displayed. Sending the code stores a session
 * id that the unbind request reuses. Country-code picking works as on the bind screen when
 * showGuoji is set.
 */
package obnerel.core.ui.usercenter.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.PhoneCode;
import obnerel.core.http.request.SmsRequest;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.IntListener;
import obnerel.core.listener.StringListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;

/**
 * 修改手机
 */
public class KyzhUnbindphoneActivity extends KyzhBaseActivity {

    private TextView tvPhone;
    private TextView tvGetCode;
    /**
     * Fields are typed as TextView, which Button and EditText both extend; only getText and click
     * listeners are needed here.
     */
    private TextView btSubmit;
    private TextView etPhoneCode;
    private TextView tvCountryNum;
    /**
     * Full unmasked number, used in both the SMS and unbind requests.
     */
    private String phone = "";
    private String sessionId = "";

    /**
     * The phone must be non-null and at least 7 characters long, because initData masks it with
     * substring.
     */
    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, KyzhUnbindphoneActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_unbindphone"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("解绑手机号");
        // The view with id "etPhone" only shows the masked number here; the user does not type
        // into it.
        tvPhone = findViewById(CPResourceUtil.getId("etPhone"));
        tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
        btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
        etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
        tvCountryNum = findViewById(CPResourceUtil.getId("tvCountryNum"));
        initData();
    }

    private void initData() {
        String mobile = getIntent().getStringExtra("phone");
        phone = mobile;
        // Keeps the first three characters and everything from index 7 on, with four stars in
        // between; e.g. 12345678901 becomes 123****8901.
        mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        tvPhone.setText("解绑当前手机号 " + mobile);

        if (KyzhSpDatas.showGuoji) {
            tvCountryNum.setVisibility(View.VISIBLE);
            tvCountryNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmsRequest.getPhoneCode(KyzhUnbindphoneActivity.this, new CountryNumListener() {
                        @Override
                        public void getNumData(final ArrayList<PhoneCode> codes) {
                            tvCountryNum.setVisibility(View.VISIBLE);
                            String[] item = new String[codes.size()];
                            for (int i = 0; i < codes.size(); i++) {
                                item[i] = codes.get(i).code + "       " + codes.get(i).name;
                            }
                            DialogUtils.showListDialog(KyzhUnbindphoneActivity.this, item, new IntListener() {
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
                // The stored full number is used rather than user input; SmsRequest.UNBIND marks
                // this code as requested for unbinding.
                SmsRequest.sendSms(KyzhUnbindphoneActivity.this, phone, tvCountryNum.getText().toString().trim(), SmsRequest.UNBIND, new StringListener() {
                    @Override
                    public void token(String data) {
                        sessionId = data;
                        // Same countdown as the bind screen: 6000 ms in 1000 ms ticks, created
                        // anew for each successful send.
                        new MyCountDownTimer(KyzhUnbindphoneActivity.this, tvGetCode, 6 * 1000, 1000).start();
                    }
                });
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneCode = etPhoneCode.getText().toString().trim();
                // sessionId is whatever the latest successful send stored, or still empty if no
                // code was requested.
                UserRequest.unbindPhone(KyzhUnbindphoneActivity.this, phone, phoneCode, sessionId, new EmptyListener() {
                    @Override
                    public void notice() {
                        // Opens the bind screen, then finishes this one so Back does not return to
                        // a number that is no longer bound.
                        KyzhBindphoneActivity.start(KyzhUnbindphoneActivity.this);
                        KyzhUnbindphoneActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss its loading dialog when this screen is destroyed.
        DialogUtils.dismissLoadingDialog();
    }
}
