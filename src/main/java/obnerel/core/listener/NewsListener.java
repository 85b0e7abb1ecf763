/*
 * Receives the page number, the maximum page and that page's items.
 */
package obnerel.core.listener;

import obnerel.core.beans.NewsListItem;

import java.util.ArrayList;

/**
 * 资讯列表监听
 */
public interface NewsListener {
    void listener(int p, int max, ArrayList<NewsListItem.News> list);
}
