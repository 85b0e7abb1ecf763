/*
 * Only uid is mapped, so Gson ignores every other key; this is not the QuickSDK UserInfo that
 * UserAdapter builds.
 */
package obnerel.core.beans;

/**
 * 用户信息
 */
public class UserInfo {
    public String uid;
}
