/*
 * Binds an email address in two steps on one screen. A tap on the get-code view calls
 * sendEmailCode with the trimmed address and stores the returned token in sessionId. It also
 * starts a countdown on that view. Submit sends the address, the code and sessionId to bindEmail.
 * On success the form layout is swapped for the success layout and the soft keyboard is closed.
 * bt1 closes the screen.
 */
package obnerel.core.ui.usercenter.email;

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
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.StringListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.weight.TitleView;

public class KyzhBindEmailActivity extends KyzhBaseActivity {
  private Button bt1;
  private TextView tvGetCode;
  private Button btSubmit;
  private RelativeLayout rev_login;
  private RelativeLayout rev_login_success;
  private EditText etEmail;
  private EditText etPhoneCode;
  /**
   * Stays "" until a code request succeeds, so a submit before that sends an empty session id.
   */
  private String  sessionId = "";

  public static void start(Context context){
    Intent starter = new Intent(context, KyzhBindEmailActivity.class);
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(CPResourceUtil.getLayoutId("htb_activity_bindemail"));

    TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
    titleView.setText("绑定邮箱");

    tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
    rev_login_success = findViewById(CPResourceUtil.getId("rev_login_success"));
    rev_login = findViewById(CPResourceUtil.getId("rev_login"));
    etEmail = findViewById(CPResourceUtil.getId("etEmail"));
    etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
    btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
    bt1 = findViewById(CPResourceUtil.getId("bt1"));

    initView();
    initData();

  }

  private void initData() {
  }

  private void initView() {
    tvGetCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The address is read and trimmed at tap time, so an edit made after sending the code
        // changes what bindEmail later receives.
        UserRequest.sendEmailCode(KyzhBindEmailActivity.this,etEmail.getText().toString().trim(),new StringListener() {
          @Override public void token(String token) {
            sessionId = token;
            // The countdown starts only in the success callback, so a failed send leaves the view
            // tappable.
            new MyCountDownTimer(KyzhBindEmailActivity.this,tvGetCode,60 * 100,1000).start();
          }
        });

      }
    });

    // The form starts visible and the success layout hidden; the bindEmail callback reverses this.
    rev_login.setVisibility(View.VISIBLE);
    rev_login_success.setVisibility(View.GONE);
    btSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The same etEmail text is read again here, so it should match the address the code was
        // sent to.
        UserRequest.bindEmail(KyzhBindEmailActivity.this,etEmail.getText().toString().trim(),etPhoneCode.getText().toString().trim(),sessionId, new
                EmptyListener() {
          @Override public void notice() {
            rev_login_success.setVisibility(View.VISIBLE);
            rev_login.setVisibility(View.GONE);
            View view = getCurrentFocus();
            if (view != null) {
              InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(
                      Context.INPUT_METHOD_SERVICE);
              // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly. A null focus view
              // is skipped, because there is no window token to close against.
              inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
          }
        });
      }
    });

    // bt1 belongs to the success layout, so it becomes reachable only after binding.
    bt1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

}
