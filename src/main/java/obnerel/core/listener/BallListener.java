/*
 * Two overloads; the second also passes whether the user is logged in.
 */
package obnerel.core.listener;

import obnerel.core.beans.BallInfo;

/**
 * 悬浮球/用户中心信息监听
 */
public interface BallListener {
    void ball(BallInfo ballInfo);

    void ball(BallInfo ballInfo, Boolean isLogin);
}
