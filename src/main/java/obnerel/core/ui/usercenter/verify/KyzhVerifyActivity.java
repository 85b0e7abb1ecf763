/*
 * Shows a screen with two text fields and a submit button, whose layout and views are looked up by
 * resource name at runtime. A click sends both trimmed field values to UserRequest.verify, and the
 * activity closes itself only when that call's listener fires notice().
 */
package obnerel.core.ui.usercenter.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.EmptyListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

public class KyzhVerifyActivity extends KyzhBaseActivity {
    private EditText etName;
    private EditText etNum;
    private Button btSubmit;

    /**
     * Starts the screen with a plain intent and no extra flags or data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KyzhVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name in the host package, so a renamed resource
        // yields id 0 and a null view here.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_verify"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("实名认证");
        etName = findViewById(CPResourceUtil.getId("etName"));
        etNum = findViewById(CPResourceUtil.getId("etNum"));
        btSubmit = findViewById(CPResourceUtil.getId("btSubmit"));
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is only trimmed, not checked, before the request; an empty field is sent
                // as an empty string.
                UserRequest.verify(KyzhVerifyActivity.this, etName.getText().toString().trim(), etNum.getText().toString().trim(), new EmptyListener() {
                    @Override
                    public void notice() {
                        // The screen stays open until the request's listener calls back.
                        finish();
                    }
                });
            }
        });
    }
}
