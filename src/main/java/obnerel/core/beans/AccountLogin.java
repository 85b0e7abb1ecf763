/*
 * Gson fills this from the login reply's data object by exact field names.
 */
package obnerel.core.beans;

/**
 * 登录/注册/试玩返回的账号信息
 */
public class AccountLogin {
    public String token;
    public String login_uid;
    public String user_name;
    //试玩账号的密码
    public String passwd;
    //1 已实名
    public int idcard_verify;
}
