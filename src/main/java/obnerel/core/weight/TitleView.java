/*
 * A title bar that inflates htb_titleview into itself, showing a title text and a close icon;
 * tapping the icon finishes the hosting Activity. Text, colors and close visibility live in fields
 * that initView applies once during construction. Later calls to setTextColor, setBgColor or
 * setCloseVisibility only change the fields, while setText and setTitle also update the title
 * view.
 */
package obnerel.core.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnerel.core.utils.CPResourceUtil;

/**
 * 类描述：自定义的titleView
 */
public class TitleView extends LinearLayout {


    private TextView title;
    private ImageView close;
    private String text;
    /**
     * -1 is the starting value that initView applies to both the title text and the close icon
     * tint.
     */
    private int textColor = -1;
    private int bgColor = -1;

    private Boolean closeVisibility = true;

    public ImageView getClose() {
        return close;
    }

    public void setClose(ImageView close) {
        this.close = close;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public Boolean getCloseVisibility() {
        return closeVisibility;
    }

    public void setCloseVisibility(Boolean closeVisibility) {
        this.closeVisibility = closeVisibility;
    }

    public void setText(String text) {
        this.text = text;
        // title is null only until initView has run.
        if (title != null) {
            title.setText(text);
        }
    }

    public String getText() {
        return text;
    }

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("htb_titleview"), this, true);
        close = findViewById(CPResourceUtil.getId("close"));
        title = findViewById(CPResourceUtil.getId("tvTitle"));

        // The close icon only acts when the view was created with an Activity context; with any
        // other context a tap does nothing.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        });
        // At construction, text is still null and textColor still holds -1, so the title starts
        // empty and the title and icon both take that color.
        title.setText(text);
        close.setVisibility(closeVisibility ? VISIBLE : GONE);
        title.setTextColor(textColor);
        close.getDrawable().setTint(textColor);
    }

    /**
     * Pushes the stored text back into the title view; it needs initView to have run, since title
     * is dereferenced without a check.
     */
    public void setTitle() {
        title.setText(text);
    }


}
