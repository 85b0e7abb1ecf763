/*
 * Subclasses must call through to onCreate and onDestroy here, because only these two methods add
 * the activity to KyzhSdk.finishActivitys and take it out again.
 */
package obnerel.core.base;

import android.app.Activity;
import android.os.Bundle;

import obnerel.core.init.KyzhSdk;

/**
 * SDK 页面基类，记录打开中的页面，登出时统一关闭
 */
public class KyzhBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KyzhSdk.finishActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KyzhSdk.finishActivitys.remove(this);
    }
}
