/*
 * Receives the parsed Service contact details in one object.
 */
package obnerel.core.listener;

import obnerel.core.beans.Service;

/**
 * 客服信息监听
 */
public interface ServiceListener {
    void getService(Service service);
}
