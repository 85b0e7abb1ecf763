package com.example.game;

import android.app.Application;

import com.quicksdk.apiadapter.haidaogame.ActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * The example game's Application: reads the channel config, then starts the channel adapter.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig is initialised before the adapter's onApplicationInit runs.
        AppConfig.getInstance().init(this);
        ActivityAdapter.getInstance().onApplicationInit(this);
    }
}
