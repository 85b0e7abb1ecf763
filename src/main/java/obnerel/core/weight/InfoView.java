/*
 * A row widget that inflates htb_info_view into itself and shows a title, an info text and an edit
 * label, each settable after construction. Every constructor runs initView, so all three TextViews
 * exist before any setter is called, and setters write straight to them. Click listeners can be
 * attached to the whole row, to the edit label alone, or to the view itself.
 */
package obnerel.core.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnerel.core.utils.CPResourceUtil;

public class InfoView extends LinearLayout {
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvEdit;



    private String title;
    private String info;
    private String edit;
    private Boolean editVisibility = true;
    private int textColor;
    private View itemView;

    /**
     * Colors only the title and info texts; the edit label keeps the color from the layout.
     */
    public void setColor(int textColor) {
        this.tvTitle.setTextColor(textColor);
        this.tvInfo.setTextColor(textColor);
    }

    public InfoView(Context context) {
        super(context);
        Log.e("TAG", "InfoView1: ");
        initView(context);
    }
    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this layout itself. So itemView is this view,
        // and setItemViewClick and Click end up setting the same listener.
        itemView = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("htb_info_view"), this, true);
        tvTitle = itemView.findViewById(CPResourceUtil.getId("infoTitle"));
        tvInfo = itemView.findViewById(CPResourceUtil.getId("infoInfo"));
        tvEdit = itemView.findViewById(CPResourceUtil.getId("infoEdit"));
        // The title, info and edit fields are not assigned before this point, so the three labels
        // start with null text.
        tvTitle.setText(title);
        tvInfo.setText(info);
        tvEdit.setText(edit);
        tvEdit.setVisibility(GONE);

        // editVisibility starts true and nothing here changes it, so the edit label is visible
        // after setup.
        if (editVisibility) {
            tvEdit.setVisibility(VISIBLE);
        } else {
            tvEdit.setVisibility(GONE);
        }

    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setInfo(String info) {

        tvInfo.setText(info);
    }

    /**
     * Setting edit text also forces the label visible, whatever its earlier state.
     */
    public void setEdit(String edit) {
        tvEdit.setVisibility(VISIBLE);
        tvEdit.setText(edit);
    }

    public void setItemViewClick(OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void onEditClick(OnClickListener listener) {
        tvEdit.setOnClickListener(listener);
    }

    public void Click(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

}
