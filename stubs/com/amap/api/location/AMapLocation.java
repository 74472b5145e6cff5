// Stand-in for AMap's location SDK (com.amap.api.location), a device: one location result. This machine has no
// positioning hardware or network, so the client only ever hands out results that carry an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No cell or Wi-Fi information, so no fix. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode;
    private String errorInfo = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
