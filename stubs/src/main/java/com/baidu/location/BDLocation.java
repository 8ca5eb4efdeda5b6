// Stand-in for the Baidu location SDK: one position fix with its kind, address and city.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeCacheLocation = 65;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String addrStr;
    private final String city;

    /**
     * Values are set only here; the SDK's own BDLocation is filled through setters, which this
     * stub lacks.
     */
    public BDLocation(double latitude, double longitude, int locType, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.addrStr = addrStr;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
