/*
 * Lets the user attach a phone number to the account in two steps: request an SMS code, then
 * submit the number together with that code. A successful SMS request hands back a session id,
 * which is kept in a field and sent with the bind request. If no code was requested, that id is
 * still empty when the bind request is sent. When KyzhSpDatas.showGuoji is set, a country-code
 * picker loads codes from the server and writes the chosen code into tvCountryNum, which is read
 * when the SMS is sent. On success the bind form is hidden and a success panel is shown, whose
 * button closes the screen.
 */
package obnerel.core.ui.usercenter.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * 绑定手机号
 */
public class KyzhBindphoneActivity extends KyzhBaseActivity {
    /**
     * Two alternative panels: the input form and the success message; a successful bind hides the
     * first and shows the second.
     */
    private RelativeLayout rev_bind, rev_bindsucess;
    private EditText etPhone, etPhoneCode;
    private TextView tvCountryNum;
    private TextView tvGetCode;
    private Button btSubmit, bt1;
    /**
     * Session id from the last successful SMS send; each new send overwrites it, so bindPhone
     * always gets the newest one.
     */
    private String sessionId = "";

    /**
     * Starts the screen with no extras; the unbind screen also uses it after a successful unbind.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhBindphoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name through CPResourceUtil, so each layout and id name
        // here must match the resources exactly.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_bindphone"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("绑定手机号");
        rev_bind = findViewById(CPResourceUtil.getId("rev_bind"));
        rev_bindsucess = findViewById(CPResourceUtil.getId("rev_bindsucess"));
        etPhone = findViewById(CPResourceUtil.getId("etPhone"));
        etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
        tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
        btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
        bt1 = findViewById(CPResourceUtil.getId("bt1"));
        tvCountryNum = findViewById(CPResourceUtil.getId("tvCountryNum"));
        // Both init methods must run after the lookups above because they attach listeners to
        // these fields.
        initView();
        initData();
    }

    private void initView() {
        // Without the flag the picker is hidden, but its text is still read and sent with every
        // SMS request.
        if (KyzhSpDatas.showGuoji) {
            tvCountryNum.setVisibility(View.VISIBLE);
            tvCountryNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the list from the server again; the dialog opens only
                    // inside the callback.
                    SmsRequest.getPhoneCode(KyzhBindphoneActivity.this, new CountryNumListener() {
                        @Override
                        public void getNumData(final ArrayList<PhoneCode> codes) {
                            tvCountryNum.setVisibility(View.VISIBLE);
                            String[] item = new String[codes.size()];
                            for (int i = 0; i < codes.size(); i++) {
                                // Each row is the code, seven spaces, then the name; the dialog
                                // index maps back to the same position, e.g. choosing row 2 sets
                                // the text to codes.get(2).code.
                                item[i] = codes.get(i).code + "       " + codes.get(i).name;
                            }
                            DialogUtils.showListDialog(KyzhBindphoneActivity.this, item, new IntListener() {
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
    }

    private void initData() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and country code are trimmed first; SmsRequest.BIND marks this code as
                // requested for binding.
                SmsRequest.sendSms(KyzhBindphoneActivity.this, etPhone.getText().toString().trim(), tvCountryNum.getText().toString().trim(), SmsRequest.BIND, new StringListener() {
                    @Override
                    public void token(String data) {
                        sessionId = data;
                        // A new countdown on tvGetCode is built for each successful send, with
                        // 6000 ms total and 1000 ms steps, i.e. six one-second ticks.
                        new MyCountDownTimer(KyzhBindphoneActivity.this, tvGetCode, 6 * 1000, 1000).start();
                    }
                });
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed number and code plus the stored sessionId.
                UserRequest.bindPhone(KyzhBindphoneActivity.this, etPhone.getText().toString().trim(), etPhoneCode.getText().toString().trim(), sessionId, new EmptyListener() {
                    @Override
                    public void notice() {
                        // Swaps to the success panel so the form cannot be submitted again.
                        rev_bind.setVisibility(View.GONE);
                        rev_bindsucess.setVisibility(View.VISIBLE);
                        // The keyboard is hidden only when some view has focus, since
                        // getCurrentFocus returns null otherwise.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success panel's button just closes this screen.
                KyzhBindphoneActivity.this.finish();
            }
        });
    }
}
