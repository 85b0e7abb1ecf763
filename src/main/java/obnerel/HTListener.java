/*
 * Single-method callback that OBNEREL calls with a result flag and a string map.
 */
package obnerel;

import java.util.Map;

/**
 * 联运层结果回调
 */
public interface HTListener {
    void onFinish(Map<String, String> map, boolean result);
}
