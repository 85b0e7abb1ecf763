package obnerel.union.helper;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 提示弹窗
 */
public class BPopWindow extends PopupWindow {

    public BPopWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * 关闭弹窗
     */
    public void closePopWin() {
        if (isShowing()) {
            dismiss();
        }
    }
}
