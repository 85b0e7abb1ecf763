/*
 * Gift list entry; Gson fills its four string fields by name.
 */
package obnerel.core.beans;

/**
 * 礼包
 */
public class Gift {
    public String id;
    public String header;
    public String cardname;
    public String content;
}
