/*
 * Every contact field is a plain string that Gson fills from the getService reply's data object.
 */
package obnerel.core.beans;

/**
 * 客服/关于信息
 */
public class Service {
    public String logo_s;
    public String phone;
    public String email;
    public String add;
    public String url;
    public String weixin;
    public String qq;
    public String time;
    public String banquan1;
    public String banquan2;
}
