// Stand-in for the host framework's channel config, read from the app's assets/quicksdk_config.properties.
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AppConfig {

    private static final String CONFIG_FILE = "quicksdk_config.properties";
    private static final AppConfig instance = new AppConfig();

    private final Properties config = new Properties();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * The game's Application calls this first, before the channel adapter reads any value.
     */
    public void init(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(CONFIG_FILE);
            config.load(new InputStreamReader(is, "UTF-8"));
        } catch (IOException e) {
            Log.e("AppConfig", "read " + CONFIG_FILE + " failed: " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns null for a key the file does not have.
     */
    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("quicksdk_channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("quicksdk_product_code");
    }
}
