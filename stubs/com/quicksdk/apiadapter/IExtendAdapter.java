// Stand-in for the host framework's interface of a channel's extend-function adapter.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int funcType);

    boolean isFunctionSupported(int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params);
}
