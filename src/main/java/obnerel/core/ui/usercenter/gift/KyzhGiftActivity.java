/*
 * Shows the user's gift packs in a list and lets each row ask for its code. onCreate inflates the
 * layout, sets the empty view, attaches an adapter with no data and then calls
 * UserRequest.getGift. Its callback hands the list to the adapter, which redraws the rows. Each
 * row's button sends that row's gift id to UserRequest.getGiftCode.
 */
package obnerel.core.ui.usercenter.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.Gift;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.GiftListAdapter;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;

/**
 * 礼包列表
 */
public class KyzhGiftActivity extends KyzhBaseActivity {

    private ListView rvGift;

    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhGiftActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_gift"));
        rvGift = findViewById(CPResourceUtil.getId("rvGift"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("礼包");

        View rl_empty = findViewById(CPResourceUtil.getId("rl_empty"));
        // Until the callback delivers a non-empty list, getCount returns 0, so the ListView shows
        // rl_empty instead of rows.
        rvGift.setEmptyView(rl_empty);
        final GiftAdapter adapter = new GiftAdapter(this);
        rvGift.setAdapter(adapter);
        // The adapter is attached before the request so the list already exists when data arrives;
        // setData then replaces the whole list rather than appending to it.
        UserRequest.getGift(this, new GiftListAdapter() {
            @Override
            public void getListGift(ArrayList<Gift> list) {
                adapter.setData(list);
            }
        });
    }

    /**
     * Keeps the list it is given by reference and builds rows with a holder cached in each row
     * view's tag.
     */
    private class GiftAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        ArrayList<Gift> beans;
        Context context;

        public GiftAdapter(Context context) {
            // The context passed in is the activity itself, which is why getView can cast it to
            // Activity for image loading and for the code request.
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<Gift> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // beans is null before the first setData, so the count falls back to 0 rather than
            // throwing.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new row: inflate it, look up its four views once and
            // store them in the tag. Recycled rows reuse the stored holder.
            if (convertView == null) {
                convertView = mInflater.inflate(CPResourceUtil.getLayoutId("htb_item_gift"), null, false);
                viewHolder = new ViewHolder();
                viewHolder.iv1 = convertView.findViewById(CPResourceUtil.getId("iv1"));
                viewHolder.tv1 = convertView.findViewById(CPResourceUtil.getId("tv1"));
                viewHolder.tv2 = convertView.findViewById(CPResourceUtil.getId("tv2"));
                viewHolder.btGet = convertView.findViewById(CPResourceUtil.getId("btGet"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Gift item = beans.get(position);
            ImageUtils.loadImage((Activity) context, item.header, viewHolder.iv1);
            viewHolder.tv1.setText(item.cardname);
            viewHolder.tv2.setText(item.content);
            // The listener is replaced on every bind, so a recycled row's button always asks for
            // the code of the gift it now shows, captured in the final item.
            viewHolder.btGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRequest.getGiftCode((Activity) context, item.id);
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button btGet;
            ImageView iv1;
            TextView tv1;
            TextView tv2;
        }
    }
}
