/*
 * Gson fills p, max_p and list from one page of the paged reply; News is also the type of the
 * detail reply.
 */
package obnerel.core.beans;

import java.util.ArrayList;

/**
 * 资讯列表（分页）
 */
public class NewsListItem {
    public int p;
    public int max_p;
    public ArrayList<News> list;

    public static class News {
        public String id;
        public String title;
        public String time;
        //Base64 编码的 html
        public String content;
    }
}
