/*
 * Receives one News item, the same type the detail reply uses.
 */
package obnerel.core.listener;

import obnerel.core.beans.NewsListItem;

/**
 * 资讯详情监听
 */
public interface NewListener {
    void getNew(NewsListItem.News news);
}
