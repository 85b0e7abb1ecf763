/*
 * Shows the user's recharge history as a header with the total amount and order count above a list
 * of individual orders. onCreate binds the views, attaches an empty-state view and installs the
 * adapter, then requests page 1 through UserRequest. The listener callback fills the header text
 * and hands the order list to the adapter. initView must run before getData, because the callback
 * writes into the adapter.
 */
package obnerel.core.ui.usercenter.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.PayHistory;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.PayHistoryListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class KyzhPayHistoryActivity extends KyzhBaseActivity {
    private TextView tv1;
    private TextView tv2;
    private ListView rvPayHistory;
    private PayHistoryAdapter adapter;
    /**
     * Sent with the history request; nothing here changes it, so only the first page is ever
     * requested.
     */
    private int page = 1;
    private int max = 2;

    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhPayHistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_payhistory"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("充值记录");
        tv1 = findViewById(CPResourceUtil.getId("tv1"));
        tv2 = findViewById(CPResourceUtil.getId("tv2"));
        rvPayHistory = findViewById(CPResourceUtil.getId("rvPayHistory"));
        View rl_empty = findViewById(CPResourceUtil.getId("rl_empty"));
        // The empty view shows whenever the adapter count is 0, including before the response
        // arrives.
        rvPayHistory.setEmptyView(rl_empty);
        initView();
        initData();
        getData();
    }

    private void getData() {
        UserRequest.getPayHistory(this, page, new PayHistoryListener() {
            @Override
            public void payHistory(String num, String money, int p, int max, ArrayList<PayHistory.Order> list) {
                tv1.setText(money);
                // A num of "3" shows as "共计3 笔", that is "3 orders in total".
                tv2.setText("共计" + num + " 笔");
                // Replaces the whole list rather than appending to it.
                adapter.setData(list);
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        adapter = new PayHistoryAdapter(this);
        rvPayHistory.setAdapter(adapter);
    }

    private class PayHistoryAdapter extends BaseAdapter {
        /**
         * Always the owning activity, which getView relies on when it casts it for image loading.
         */
        private Context context;
        private ArrayList<PayHistory.Order> beans;
        private LayoutInflater mInflater;

        public PayHistoryAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference and asks the ListView to redraw.
         */
        void setData(ArrayList<PayHistory.Order> data) {
            beans = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which lets the empty view show before any data is set.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and their child views are cached in a ViewHolder tag, so
            // recycled rows skip the findViewById lookups.
            if (view == null) {
                view = mInflater.inflate(CPResourceUtil.getLayoutId("htb_item_payhistory"), null, false);
                holder = new ViewHolder();
                holder.iv1 = view.findViewById(CPResourceUtil.getId("iv1"));
                holder.tv1 = view.findViewById(CPResourceUtil.getId("tv1"));
                holder.tv2 = view.findViewById(CPResourceUtil.getId("tv2"));
                holder.tv3 = view.findViewById(CPResourceUtil.getId("tv3"));
                holder.tv4 = view.findViewById(CPResourceUtil.getId("tv4"));
                view.setTag(holder);
            } else holder = (ViewHolder) view.getTag();
            PayHistory.Order item = beans.get(i);
            // The cast holds because the adapter is only constructed with this activity.
            ImageUtils.loadImage((Activity) context, item.icon, holder.iv1);
            holder.tv1.setText(item.payment);
            holder.tv2.setText(item.money);
            holder.tv3.setText(item.order_time);
            holder.tv4.setText(item.status);
            return view;
        }

        class ViewHolder {
            ImageView iv1;
            TextView tv1;
            TextView tv2;
            TextView tv3;
            TextView tv4;
        }
    }
}
