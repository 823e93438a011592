/*
 * Wraps one LocationClient: the constructor applies the defaults from getOption, screens add
 * listeners and then call start or stop, and setLocationOption swaps the settings. getOption
 * builds its option object once and then returns the same object on every call. start and stop
 * check isStarted first, so repeated calls do nothing.
 */
package cn.cyvalor.jianye.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务封装：XBuApplication 创建一个，搜索店铺等界面注册监听后开始/停止定位。
 */
public class LocationService {

    /**
     * One client for the life of this object; every method acts on it.
     */
    private final LocationClient client;
    /**
     * Lazily built by getOption; null before the first call.
     */
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        client.setLocOption(getOption());
    }

    /**
     * Returns false for null without registering anything, and true once the listener is
     * registered.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * A null listener is ignored.
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位中会先停止，需重新 start。
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped before new settings are applied and is not restarted here; the
        // caller must call start again.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度、bd09ll 坐标、每 3 秒一次、带地址。
     */
    public LocationClientOption getOption() {
        // Built once and cached, so later calls return the same object; changing that object does
        // not reconfigure the client until it is passed to setLocationOption.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            // GPS is also turned on.
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        // Guarded by isStarted, so calling start twice starts the client only once.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
