/*
 * A latitude and longitude pair held as text, used as the position inside LocationRetrieveResult.
 */
package com.welvavia.yilanclient.dto.deliver;

/**
 * Coordinates are kept as strings and must be parsed before any numeric use.
 */
public class LatitudeLongitude {

    /**
     * Parse with Double.parseDouble before using this as a number. A null or non-numeric string
     * makes that call throw.
     */
    private String latitude;//纬度
    private String longitude;//经度

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
