/*
 * Unbinds the email passed in the "email" extra. The address is shown, and a tap on the get-code
 * view sends a code to it, keeps the returned token and starts a countdown. Submit passes the
 * address, the typed code and that token to unbindEmail. On success it opens the bind screen and
 * closes itself.
 */
package obnerel.core.ui.usercenter.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.StringListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.weight.TitleView;

public class KyzhUnbindemailActivity extends KyzhBaseActivity {
  private TextView tvPhone;
  private TextView tvGetCode;
  private TextView btSubmit;
  private TextView etEmailCode;
  private String email = "";
  private String sessionId = "";

  /**
   * The address travels as the "email" string extra, which initData reads back.
   */
  public static void start(Context context,String email){
    Intent starter = new Intent(context, KyzhUnbindemailActivity.class);
    starter.putExtra("email",email);
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(CPResourceUtil.getLayoutId("htb_activity_unbindemail"));

    TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
    titleView.setText("解绑邮箱");

    tvPhone = findViewById(CPResourceUtil.getId("tvPhone"));
    tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
    btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
    etEmailCode = findViewById(CPResourceUtil.getId("etEmailCode"));

    initData();

  }

  private void initData() {
    // If the extra is absent this is null, and the string concatenation below then shows "null".
    email = getIntent().getStringExtra("email");
    tvPhone.setText("解绑当前邮箱 " + email);
    tvGetCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        UserRequest.sendEmailCode(KyzhUnbindemailActivity.this, email, new StringListener() {
          @Override public void token(String token) {
            sessionId = token;
            // sessionId is set only here, so submitting before a code request sends "".
            new MyCountDownTimer(KyzhUnbindemailActivity.this,tvGetCode,60 * 100,1000).start();
          }
        });
      }
    });

    btSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The address comes from the intent, not from user input; only the code is typed.
        UserRequest.unbindEmail(KyzhUnbindemailActivity.this, email,etEmailCode.getText().toString().trim(),sessionId, new EmptyListener() {
          @Override public void notice() {
             // The bind screen opens before this activity finishes, so Back from it does not
             // return to the unbind screen.
             KyzhBindEmailActivity.start(KyzhUnbindemailActivity.this);
             finish();
          }
        });
      }
    });
  }
}
