/*
 * Handles QuickSDK extension calls, and only function 105 does anything: it builds real-name
 * verification info from the adult flag and age set through the setters. All three call paths
 * reach getVerifiedInfo, which gives the JSON to the caller's callback if there is one. When a
 * user is logged in, it also copies the values into that user's UserInfo and passes it to plugin
 * 10086.
 */
package com.quicksdk.apiadapter.haidaogame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Copied once, when the singleton is created, so it holds whatever ActivityAdapter.tag was at
     * that moment.
     */
    private final String tag = ActivityAdapter.tag;
    /**
     * Reported as realName; false unless setAdultChannel is called before function 105 runs.
     */
    private boolean adultChannel = false;
    private int ageChannel = -1;

    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

    @Override
    public String callFunction(final Activity activity, int funcType) {
        // 默认返回空字符串
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        // 105: 获取实名认证信息
        if (funcType == 105) {
            // There is no callback here, so the JSON is built only for the UserInfo update below.
            getVerifiedInfo(activity, null);
            // 该功能不需要返回值，所有返回空字符串
            return "";
        }
        // 这里为避免空指针，请填写空字符串返回
        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
        // Matches the three call methods, each of which acts only on 105.
        return funcType == 105;
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            // The extra params are ignored.
            getVerifiedInfo(activity, null);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            getVerifiedInfo(activity, callBack);
        }
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return ExtendAdapter.AdapterHolder.adapter;
    }

    /**
     * With adultChannel true, ageChannel 18 and a user with uid "u1", the result is
     * {"uid":"u1","age":18,"realName":true,"resumeGame":true,"other":""}. That user's UserInfo
     * then gets realName "1" and age "18".
     */
    private void getVerifiedInfo(final Activity activity, final BaseCallBack callBack) {
        final JSONObject jsonObject = new JSONObject();
        boolean realName = adultChannel; //成年人true
        int age = ageChannel; //-1表示未知
        boolean resumeGame = true;//能否继续游戏
        // Null before login and after logout; the uid is then reported as "".
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        // org.json's put only throws for a null key or a non-finite number, and neither can occur
        // with these fixed keys and values.
        try {
            jsonObject.put("uid", userInfo == null ? "" : userInfo.getUID());
            jsonObject.put("age", age);
            jsonObject.put("realName", realName);
            jsonObject.put("resumeGame", resumeGame);
            jsonObject.put("other", "");
        } catch (JSONException e) {
            //ignore
        }
        // Used only for the log line below.
        String ret = jsonObject.toString();
        if (callBack != null) {
            Log.d(tag, ret);
            // The callback receives the JSONObject itself, not the string.
            callBack.onSuccess(jsonObject);
        }
        if (userInfo == null) {
            // Without a logged-in user the plugin call is skipped, but the callback above has
            // already run.
            return;
        }
        userInfo.setRealName(realName ? "1" : "0");
        // The default age of -1 becomes the string "-1".
        userInfo.setAge(age + "");
        Extend.getInstance().callPlugin(activity, 10086, userInfo);
    }
}
