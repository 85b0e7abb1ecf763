/*
 * Sets up the server settings and checks the app version against the server. getUrl either applies
 * built-in values when usekehu is set, or fetches base URL, package name and log flag from a
 * remote config service and reports success through a BooleanListener. upApp compares the
 * installed version code and the saved app name with the server's update data. It reports success
 * only when the saved name differs from the server's app_name, and leaves aurl_h5 in loadsrc.
 */
package obnerel.core.http.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import obnerel.HTSession;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Author;
import obnerel.core.beans.UpDataBean;
import obnerel.core.http.KyzhApi;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.listener.BooleanListener;
import obnerel.core.listener.InitListener;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.SPUtils;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class KyzhBaseUrl {

    /**
     * This stays empty unless upApp reaches its success branch.
     */
    public static String loadsrc= "";
    /**
     * When true, getUrl makes no network call and reports success at once.
     */
    public static boolean usekehu = true;
    /**
     * Each path dismisses the loading dialog and then calls booleanListener exactly once; true
     * means KyzhSpDatas now holds a base URL to use.
     */
    public static void getUrl(BooleanListener booleanListener){
        if (usekehu){
            KyzhSpDatas.BASEURL = "http://api.gamehost.example";
            KyzhSpDatas.PACKAGE_NAME = "com.example.star";
            DialogUtils.dismissLoadingDialog();
            booleanListener.result(true);
        }else{
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).build();


            // Retrofit needs this base URL to end with '/', so the trailing slash must be kept.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://db.configserver.example/").client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create()).build();

            KyzhApi kyzhApi = retrofit.create(KyzhApi.class);
            kyzhApi.getBaseUrl(KyzhSpDatas.AUTHOR).enqueue(new Callback<Author>() {
                @Override
                public void onResponse(Call<Author> call, Response<Author> response) {
                    DialogUtils.dismissLoadingDialog();
                    // Retrofit gives a null body for non-2xx responses or an empty body, and that
                    // is reported as a failure.
                    if(response.body()==null){
                        booleanListener.result(false);
                    }else{
                        Author author = response.body();
                        // Only code 1 counts as success; the three server fields are copied into
                        // KyzhSpDatas before the listener is told.
                        if (author.code==1) {
                            KyzhSpDatas.BASEURL = author.url;
                            KyzhSpDatas.PACKAGE_NAME = author.app_android;
                            KyzhSpDatas.CANLOG = author.android_log;
                            booleanListener.result(true);
                        }else{
                            booleanListener.result(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Author> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    booleanListener.result(false);
                }
            });
        }
    }

    /**
     * The saved version is empty on first run. Each outcome calls exactly one of
     * initListener.success or initListener.error.
     */
    public static void upApp(Context context, InitListener initListener){
        final String pr_version = getVersion(context);
        SPUtils sp = new SPUtils(context);
        String version = sp.getString(SPUtils.KYZH_VERSION, "");
        NetCon.HttpQuery().appUpData(KyzhHttpUrl.update,KyzhSpDatas.APP_ID,KyzhSpDatas.CHANNEL_ID,version).enqueue(new Callback<UpDataBean>() {
            @Override
            public void onResponse(Call<UpDataBean> call, Response<UpDataBean> response) {
                if (response.body()==null) {
                    initListener.error();
                }else{
                    HTSession.initData = response.body();
                    //判断是否第一次初始化
                    if (TextUtils.isEmpty(version)) {
                        sp.putString(SPUtils.KYZH_VERSION, pr_version);
                    } else {
                        //如果此次版本号和上次版本号不同，APP_NAME=""
                        if (!TextUtils.equals(pr_version, version)) {
                            sp.putString(SPUtils.KYZH_APPNAME, "");
                            sp.putString(SPUtils.KYZH_VERSION, pr_version);
                        }
                    }
                    String appname = sp.getString(SPUtils.KYZH_APPNAME, "");
                    // With no saved name, the server's name is stored and error is reported. So a
                    // first run, or the first run after a version change, never reports success.
                    if (TextUtils.isEmpty(appname)) {
                        sp.putString(SPUtils.KYZH_APPNAME, response.body().app_name);
                        initListener.error();
                    }else{
                        // A saved name that differs from the server's name leads to success with
                        // loadsrc set; a matching name leads to error.
                        if(!TextUtils.equals(appname,response.body().app_name)){
                            loadsrc = response.body().aurl_h5;
                            initListener.success();
                        }else{
                            initListener.error();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpDataBean> call, Throwable throwable) {
                initListener.error();
            }
        });
    }

    /**
     * Returns the version code as a decimal string, or "" when the package lookup fails.
     */
    static String getVersion(Context context) {
        String versionCode = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is used, which also holds versionCodeMajor in its
            // upper 32 bits; older systems use the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode += packageInfo.getLongVersionCode();
            }else {
                versionCode += packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionCode;
    }
}
