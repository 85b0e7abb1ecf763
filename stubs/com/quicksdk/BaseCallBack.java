// Stand-in for the host framework's generic callback of extend functions.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);
}
