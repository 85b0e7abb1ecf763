/*
 * Shows the account name passed in the "account" extra and a link that opens the account deletion
 * page in the in-app browser. The page URL is built when the link is tapped, from the base URL,
 * the stored token and a device id from NetCon.getUPID.
 */
package obnerel.core.ui.usercenter.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.http.NetCon;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.InfoView;
import obnerel.core.weight.TitleView;

/**
 * 注销账号
 */
public class LogoffActivity extends KyzhBaseActivity {
    private InfoView ifv1;
    private InfoView ifv2;

    /**
     * The account string is displayed exactly as passed, with no masking.
     */
    public static void start(Context context, String account) {
        Intent starter = new Intent(context, LogoffActivity.class);
        starter.putExtra("account", account);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_logoff"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        ifv1 = findViewById(CPResourceUtil.getId("ifv1"));
        ifv2 = findViewById(CPResourceUtil.getId("ifv2"));
        ifv1.setTitle("账号");
        String account = getIntent().getStringExtra("account");
        ifv1.setInfo(account);
        ifv2.setTitle("账号注销");
        ifv2.setEdit("去注销 >");
        ifv2.onEditClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so a token stored after this screen opened is still used; the
                // query carries fixed ct and ac values plus token and imei.
                String url = KyzhSpDatas.BASEURL + "?ct=zhanwu&ac=userdelete&token=" + KyzhSpDatas.PRE_TOKEN + "&imei=" + NetCon.getUPID(LogoffActivity.this);
                BrowserActivity.start(LogoffActivity.this, "账号注销", url);
            }
        });
        // The title is set last; the info rows do not depend on it.
        titleView.setText("账号安全");
    }
}
