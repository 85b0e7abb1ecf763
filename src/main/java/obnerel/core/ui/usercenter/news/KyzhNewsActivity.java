/*
 * Lists news and announcement items and opens the detail screen for a tapped item. onCreate sets
 * the title, list and empty view. initView then attaches an empty adapter and the click handler
 * before initData requests the first page. The request callback stores the same list in the
 * activity's beans field and in the adapter, and clicks read the activity's copy to pass the item
 * id to KyzhNewsDetailActivity.
 */
package obnerel.core.ui.usercenter.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.NewsListItem;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.NewsListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;
import java.util.List;

public class KyzhNewsActivity extends KyzhBaseActivity {
    private ListView rvNews;

    public static void start(Context context) {
        Intent starter = new Intent(context, KyzhNewsActivity.class);
        context.startActivity(starter);
    }

    private NewsAdapter adapter;
    /**
     * Set only from the request callback. A row can be tapped only after that, because the adapter
     * shows no rows until the same list is delivered to it.
     */
    private List<NewsListItem.News> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_news"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("资讯公告");
        rvNews = findViewById(CPResourceUtil.getId("rvNews"));
        View rl_empty = findViewById(CPResourceUtil.getId("rl_empty"));
        rvNews.setEmptyView(rl_empty);
        // initView must come first: it creates the adapter that the callback started by initData
        // calls setData on.
        initView();
        initData();

    }

    private void initData() {
        getData(this);

    }

    private void initView() {
        adapter = new NewsAdapter(this);
        rvNews.setAdapter(adapter);
        rvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KyzhNewsDetailActivity.start(KyzhNewsActivity.this, beans.get(position).id);
            }
        });
    }

    private void getData(final Activity context) {
        // Always asks for page 1. The callback's p and max are ignored, so only that first page is
        // ever shown.
        UserRequest.getNews(context, 1, new NewsListener() {
            @Override
            public void listener(int p, int max, ArrayList<NewsListItem.News> list) {
                beans = list;
                adapter.setData(list);
            }
        });
    }

    private class NewsAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        ArrayList<NewsListItem.News> beans;

        public NewsAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<NewsListItem.News> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 before any data arrives, which makes the ListView show the empty view.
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
            // New rows are inflated and their two text views cached in the tag. Recycled rows
            // reuse that holder, and only their texts are reset below.
            if (convertView == null) {
                convertView = mInflater.inflate(CPResourceUtil.getLayoutId("htb_item_news"), null, false);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = convertView.findViewById(CPResourceUtil.getId("tvTitle"));
                viewHolder.tvTime = convertView.findViewById(CPResourceUtil.getId("tvTime"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NewsListItem.News item = beans.get(position);
            viewHolder.tvTitle.setText(item.title);
            viewHolder.tvTime.setText(item.time);

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvTime;
        }


    }
}
