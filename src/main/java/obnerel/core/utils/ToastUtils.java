/*
 * Shows non-empty text as a short toast; null or empty content shows nothing.
 */
package obnerel.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showL(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }


}
