/*
 * A FrameLayout that inflates a layout found by name through CPResourceUtil into itself, with one
 * shared instance handed out per Context. It also stores a show-layout flag for callers and keeps
 * a left margin in a RelativeLayout params object created with wrap-content size.
 */
package obnerel.core.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import obnerel.core.utils.CPResourceUtil;

public class FloatView extends FrameLayout {

    private RelativeLayout.LayoutParams params;
    /**
     * This single instance is reused while the same Context asks for it; another Context gets a new
     * one.
     */
    private static FloatView windowView;
    private boolean isShowLayout;

    private FloatView(Context context) {
        this(context, null);
    }

    public static FloatView getInstance(Context context) {
        // The Context is compared by identity, so two different objects for the same screen still
        // produce a new instance.
        if (windowView == null || windowView.getContext() != context) {
            windowView = new FloatView(context);
        }
        return windowView;
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Passing this as the root attaches the inflated layout as a child of this view.
        LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("htb_round_view"), this);
    }


    public void setMargin(int left) {
        // Only updates the stored params object; the constructor does not apply it to any view.
        params.leftMargin = left;
    }

    public void showLeftStyle() {
        showLeftOrRightStyle(0, 8, 0);
    }

    public void showRightStyle() {
        showLeftOrRightStyle(8, 0, 180);
    }

    private void showLeftOrRightStyle(int left, int right, int rotationValue) {
    }


    public boolean isShowLayout() {
        return isShowLayout;
    }

    public void setShowLayout(boolean showLayout) {
        isShowLayout = showLayout;
    }
}
