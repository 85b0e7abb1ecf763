/*
 * Picks the channel implementation once, on the first getInstance call, and hands the same HTBApi
 * out through Channel() from then on.
 */
package obnerel.union;

import android.util.Log;

/**
 * 类描述：聚合渠道的管理类
 */
public class HTBChannelManager {
    private static final String TAG = HTBChannelManager.class.getSimpleName();
    private static HTBChannelManager instance = null;
    private HTBApi mChannel;

    private HTBChannelManager() {
        mChannel = getChannel();
        Log.e(TAG, "当前渠道：" + mChannel.channelInfo);
    }

    public static HTBChannelManager getInstance() {
        if (instance == null) {
            instance = new HTBChannelManager();
        }
        return instance;
    }

    public HTBApi Channel() {
        return mChannel;
    }

    private HTBApi getChannel() {
        // Uses obnerel.channel.HTB3rdChannel if that class is packaged; otherwise it falls back to
        // HTBDefaultChannel.
        HTBApi channel = findChannelByName("obnerel.channel.HTB3rdChannel");
        if (channel == null) {
            channel = new HTBDefaultChannel();
        }
        return channel;
    }

    private HTBApi findChannelByName(String channelName) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. Each caught exception
            // is printed and turns into null, which sends getChannel to the fallback.
            Class<?> aClass = Class.forName(channelName);
            return (HTBApi) aClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
