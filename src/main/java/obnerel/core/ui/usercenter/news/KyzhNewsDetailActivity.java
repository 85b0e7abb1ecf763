/*
 * Shows one news item. onCreate reads the id passed by start and asks UserRequest.getNewsDetail
 * for it. The callback fills the title and time views and renders the body. The body arrives
 * Base64-encoded and is decoded to text, then loaded into the WebView as HTML.
 */
package obnerel.core.ui.usercenter.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.NewsListItem;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.NewListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

public class KyzhNewsDetailActivity extends KyzhBaseActivity {
    private TextView tv1;
    private TextView tv2;
    private WebView webView;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, KyzhNewsDetailActivity.class);
        // The id travels under the key "id", which onCreate reads back with getStringExtra.
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_newsdetail"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("资讯公告");
        tv1 = findViewById(CPResourceUtil.getId("tv1"));
        tv2 = findViewById(CPResourceUtil.getId("tv2"));
        webView = findViewById(CPResourceUtil.getId("webview"));

        String id = getIntent().getStringExtra("id");
        UserRequest.getNewsDetail(this, id, new NewListener() {
            @Override
            public void getNew(NewsListItem.News news) {
                tv1.setText(news.title);
                tv2.setText(news.time);
                // The decoded bytes become a String in the platform default charset before they
                // are handed to initBrowser.
                byte[] decode = Base64.decode(news.content, Base64.NO_WRAP);
                initBrowser(new String(decode));

            }
        });


    }

    private void initBrowser(String url) {
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // File access, including access from file URLs, is turned off for this view.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalFadingEdgeEnabled(false);
        //关掉webview的滚动条
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载需要显示的网页
        Log.e("TAG", "initBrowser: " + url);
        // The argument is HTML markup, not an address. It is loaded as data with a null base URL,
        // the text/html type and utf-8 encoding.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

}
