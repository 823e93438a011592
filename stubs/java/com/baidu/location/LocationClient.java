/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). There is no location
 * hardware or service here: the device's position is a setting, read from system properties at
 * each fix:
 *   xbu.lat, xbu.lng            latitude and longitude (default 30.0877, 120.4964)
 *   xbu.province, xbu.city, xbu.district (default 浙江省, 绍兴市, 柯桥区)
 * start() delivers a network fix to the registered listeners on the main looper, then again every
 * scan span (option) until stop(); with a scan span below 1000 ms one fix per start.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        location.latitude = Double.parseDouble(System.getProperty("xbu.lat", "30.0877"));
        location.longitude = Double.parseDouble(System.getProperty("xbu.lng", "120.4964"));
        if (option.isNeedAddress()) {
            location.province = System.getProperty("xbu.province", "浙江省");
            location.city = System.getProperty("xbu.city", "绍兴市");
            location.district = System.getProperty("xbu.district", "柯桥区");
            location.addrStr = location.province + location.city + location.district;
        }
        return location;
    }
}
