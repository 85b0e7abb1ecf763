/*
 * Shows a page in a WebView under a title bar. start packs the title and url extras, and onCreate
 * reads them back by the same keys, so the two must stay in step. Because it extends
 * KyzhBaseActivity, the screen is listed in KyzhSdk.finishActivitys while it is open.
 */
package obnerel.core.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

/**
 * 内置浏览器
 */
public class BrowserActivity extends KyzhBaseActivity {

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, BrowserActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime through CPResourceUtil, so these
        // names must exist among the app's resources.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_browser"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(CPResourceUtil.getId("webView"));
        // JavaScript is enabled before loading so that scripted pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
