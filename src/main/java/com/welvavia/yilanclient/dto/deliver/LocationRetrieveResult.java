/*
 * Pairs a status code with the coordinates held in a LatitudeLongitude.
 */
package com.welvavia.yilanclient.dto.deliver;

/**
 * 配送员当前位置。
 */
public class LocationRetrieveResult {

    private int code;
    /**
     * Stays null unless it is filled, so check it before reading its strings.
     */
    private LatitudeLongitude latitudeLongitude;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LatitudeLongitude getLatitudeLongitude() {
        return latitudeLongitude;
    }

    public void setLatitudeLongitude(LatitudeLongitude latitudeLongitude) {
        this.latitudeLongitude = latitudeLongitude;
    }
}
