/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one position fix, as
 * LocationClient hands it over.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    String time;
    double latitude;
    double longitude;
    float radius;
    String province;
    String city;
    String district;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    /** When the fix was made, as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Null unless the client's option asks for the address; so are city and address. */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** Speed in km/h; a network fix has none. */
    public float getSpeed() {
        return 0f;
    }

    /** Satellites in use; -1 for a network fix. */
    public int getSatelliteNumber() {
        return -1;
    }

    /** Heading in degrees; -1 for a network fix. */
    public float getDirection() {
        return -1f;
    }

    /** The mobile operator; 0 = unknown. */
    public int getOperators() {
        return 0;
    }
}
