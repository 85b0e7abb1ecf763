/*
 * Gson fills user and nav from the JSON. idcard_verify is a string here, unlike the int in
 * AccountLogin, so compare it as text.
 */
package obnerel.core.beans;

import java.util.ArrayList;

/**
 * 悬浮球菜单/会员中心信息
 */
public class BallInfo {
    public User user;
    public ArrayList<Nav> nav;

    public static class User {
        public String user_name;
        public String pet_name;
        public String head;
        public String phone;
        public String email;
        //"1" 已实名
        public String idcard_verify;
    }

    public static class Nav {
        public String title;
        public String icon;
        public String url;
        public int type;
    }
}
