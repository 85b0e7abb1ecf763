/*
 * Keeps one shared Timer that, once started, sends a heartbeat request to the server every two
 * hours. startHeart creates and schedules the Timer only while none exists, and cancel stops it
 * and clears the field so a later startHeart can build a fresh one. Each heartbeat sends the app
 * id as JSON, encrypted by RequestUtils.aesEcb, together with the current token from KyzhSpDatas;
 * the reply is only checked for an empty body.
 */
package obnerel.core.init;

import android.util.Log;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.utils.RequestUtils;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务管理类
 */
public class CrontabManager {
    private static final String TAG = CrontabManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same timer
     * fields.
     */
    private static final CrontabManager instance = new CrontabManager();

    Timer timer ;

    Timer timerChenmi ;

    private CrontabManager(){

    }

    public static CrontabManager getInstance(){
        return instance ;
    }

    /**
     * 启动心跳定时任务
     */
    public void startHeart(){
        Log.e(TAG,"开启心跳定时任务");
        try{
            // KyzhLib.startLogin calls this after each successful login, so the null check keeps
            // repeated logins from stacking extra timers.
            if(timer == null){
                timer = new Timer() ;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e(TAG,"执行了定时任务");
                        heart();
                    }
                },1000 * 60 *60 *2 ,1000 * 60 *60 *2 );
            }
        }catch(Exception e){
            Log.e(TAG,"执行定时任务异常");
        }

        Log.e(TAG,"开启防沉迷查询");
    }


    private void heart(){
        HashMap<String , String > parm = new HashMap<>() ;
        parm.put("appid",KyzhSpDatas.APP_ID) ;
        // The JSON map holds the single key "appid" and is encrypted before it is sent as the
        // request body.
        String body = RequestUtils.aesEcb(new Gson().toJson(parm)) ;
        Call<Code<String>> call = NetCon.HttpQuery().stringResult(KyzhHttpUrl.heartbeat, body , KyzhSpDatas.TOKEN) ;
        // enqueue runs the request asynchronously, so heart returns at once and the timer thread
        // is not blocked by the network.
        call.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if(response.body() == null){
                    return;
                }
                int code = response.body().code;
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {

            }
        });

    }



    public void cancel(){
        if(null != timer ){
            try {
                timer.cancel();
            }catch (Exception e){
                Log.e(TAG,"定时任务取消异常");
            }finally {
                // Clearing the field in finally matters because a cancelled java.util.Timer cannot
                // accept new tasks; startHeart must see null to create a new one.
                timer = null ;
            }
        }
    }


}
