/*
 * Hosts the top-up screen for a game order: it builds a signed H5 payment URL from the order
 * details in the launching Intent, loads it in a WebView, and separately fetches wallet balances
 * and an avatar for the header. The web page talks back through JavaScript alerts: one text marks
 * success and closes the screen, one containing "order" stores the payment voucher, and another
 * opens the coupon screen. Links with payment-app, mail or phone schemes are handed to other apps
 * by Intent. The SDK pay listener gets an error when Back leaves with no web history, and a
 * success from onDestroy once payState has been set.
 */
package obnerel.core.ui.usercenter.pay;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.beans.Wallet;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.init.KyzhLib;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.core.weight.CircleImageView;
import obnerel.core.weight.TitleView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class KyzhPayActivity extends KyzhBaseActivity {

    private TextView tvPayHistory;
    private CircleImageView ivHead;
    private TextView tvBb;
    private TextView tvPtb;
    private WebView webView;
    /**
     * Starts as the built payment URL, but shouldOverrideUrlLoading overwrites it with each
     * intercepted link.
     */
    private String url = "";
    /**
     * Set only by the success alert and read in onDestroy to decide whether success is reported.
     */
    private boolean payState = false;
    /**
     * Voucher text taken from an "order" alert; stays empty if the page never sends one.
     */
    private String order = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_pay"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("充值中心");
        tvPayHistory = findViewById(CPResourceUtil.getId("tvPayHistory"));
        ivHead = findViewById(CPResourceUtil.getId("ivHead"));
        tvBb = findViewById(CPResourceUtil.getId("tvBb"));
        tvPtb = findViewById(CPResourceUtil.getId("tvPtb"));
        webView = findViewById(CPResourceUtil.getId("webView"));
        tvPayHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KyzhPayHistoryActivity.start(KyzhPayActivity.this);
            }
        });
        try {
            // Shows the host app's own icon as a placeholder until the wallet response replaces it
            // with the user's avatar.
            ivHead.setImageDrawable(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.loadIcon(this.getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ivHead.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        String cpOrderId = getIntent().getStringExtra("orderid");
        String serverId = getIntent().getStringExtra("server");
        String money = getIntent().getStringExtra("money");
        String extinfo = getIntent().getStringExtra("extinfo");
        String charid = getIntent().getStringExtra("charid");
        // The "" prefix makes every operand join as text, so the signature input is uid, app id,
        // server id and amount run together; a missing extra joins as the text "null".
        String sign = RequestUtils.md5("" + KyzhSpDatas.UID + KyzhSpDatas.APP_ID + serverId + money);
        // Extras are appended without URL encoding, so a value containing & or = would split into
        // extra query parameters.
        url = KyzhSpDatas.BASEURL + "?ct=h5pay&uid=" + KyzhSpDatas.UID +
                "&appid=" + KyzhSpDatas.APP_ID +
                "&member_id=" + KyzhSpDatas.CHANNEL_ID +
                "&cporderid=" + cpOrderId +
                "&serverid=" + serverId +
                "&charid=" + charid +
                "&extinfo=" + extinfo +
                "&amount=" + money +
                "&sign=" + sign +
                "&imei=" + NetCon.getUPID(this) +
                "&paycanal=android" + "&sdk=2.0";
        Log.e("htbox", "支付地址：" + url);
        webviewConfig();

        // Runs asynchronously alongside the page load; neither result waits on the other.
        NetCon.HttpQuery().getWallet(KyzhHttpUrl.wallet, KyzhSpDatas.TOKEN, KyzhSpDatas.APP_ID).enqueue(new Callback<Code<Wallet>>() {
            @Override
            public void onResponse(Call<Code<Wallet>> call, Response<Code<Wallet>> response) {
                // A missing body, for example on a non-2xx response, is ignored without any toast.
                if (response.body() == null) {
                    return;
                }
                Code<Wallet> body = response.body();
                // Code 1 means success; any other code shows the server's message instead of
                // balances.
                if (body.code == 1) {
                    tvBb.setText(body.data.bind);
                    tvPtb.setText(body.data.coin);
                    ImageUtils.loadImage(KyzhPayActivity.this, body.data.face, ivHead);
                } else {
                    ToastUtils.showL(KyzhPayActivity.this, body.message);
                }
            }

            @Override
            public void onFailure(Call<Code<Wallet>> call, Throwable throwable) {
                ToastUtils.showL(KyzhPayActivity.this, "获取钱包余额失败");
            }
        });
    }

    private void webviewConfig() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true); //设置适应Html5
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //这里的参数message就是JS的alert中的内容
                if (message == null) {
                    return true;
                }
                // Exact match only; payState must be set before finish so onDestroy can report
                // success.
                if (TextUtils.equals(message, "支付成功")) {
                    payState = true;
                    result.cancel();
                    finish();
                    return true;
                } else {
                    // The voucher is everything after the first five characters, so "order12345"
                    // stores "12345"; because this is contains rather than startsWith, the cut
                    // still happens at index 5 even when "order" appears later in the message.
                    if (message.contains("order")) {
                        //拿到支付凭证
                        order = message.substring(5);
                        result.cancel();
                        return true;
                    } else if (TextUtils.equals(message, "领取代金券")) {
                        //跳优惠券界面
                        KyzhCouponActivity.start(KyzhPayActivity.this);
                        result.cancel();
                        return true;
                    }
                }
                // Every path returns true, so the WebView never shows its own alert dialog.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                url = request.getUrl().toString();
                try {
                    // These schemes cannot load inside a WebView, so they are opened by whatever
                    // installed app handles them.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("alipay://")
                            || url.startsWith("mailto://") || url.startsWith("tel://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting the external app throws, for example when no app handles the
                    // scheme, false lets the WebView try the URL itself.
                    return false;
                }
                // Every other link is reloaded by hand so the payment server receives BASEURL as
                // the Referer.
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", KyzhSpDatas.BASEURL);
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler is cancelled, so the page with the certificate error does not load;
                // the mixed-content setting only affects later loads.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                handler.cancel();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first steps through web history, and only on the first page does it close the
        // screen and report failure.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            KyzhLib.getPayListener().error("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Success is reported here, after the alert's finish call has torn the screen down,
        // passing the stored voucher, which may be empty.
        if (payState) {
            KyzhLib.getPayListener().success(order);
        }
    }
}
