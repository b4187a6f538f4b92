/*
 * Plain bean carrying a query reply: a status code and message, the latitude and longitude of the
 * nearest point as strings, a maximum service radius, and a prompt text for the not-in-service
 * case.
 */
package com.welvavia.yilanclient.dto.address;

public class XiaoquQueryReply {

    private int code;
    private String msg;
    /**
     * The coordinates are strings and must be parsed before any arithmetic; they are null until
     * set.
     */
    private String nearestLat;
    private String nearestLon;
    /**
     * Reads 0 if the reply never set it.
     */
    private int maxServiceRadius;
    private String notInServicePrompt;

    /**
     * The public no-argument constructor lets an empty instance be created first and then filled
     * through the setters.
     */
    public XiaoquQueryReply() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNearestLat() {
        return nearestLat;
    }

    public void setNearestLat(String nearestLat) {
        this.nearestLat = nearestLat;
    }

    public String getNearestLon() {
        return nearestLon;
    }

    public void setNearestLon(String nearestLon) {
        this.nearestLon = nearestLon;
    }

    public int getMaxServiceRadius() {
        return maxServiceRadius;
    }

    public void setMaxServiceRadius(int maxServiceRadius) {
        this.maxServiceRadius = maxServiceRadius;
    }

    public String getNotInServicePrompt() {
        return notInServicePrompt;
    }

    public void setNotInServicePrompt(String notInServicePrompt) {
        this.notInServicePrompt = notInServicePrompt;
    }
}
