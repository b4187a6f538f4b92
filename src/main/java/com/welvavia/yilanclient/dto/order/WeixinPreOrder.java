/*
 * Holds the server-created prepay order fields that a WeChat payment request needs: app id,
 * partner id, prepay id, nonce, timestamp, package value and signature, each with a getter and
 * setter.
 */
package com.welvavia.yilanclient.dto.order;

/**
 * 微信预支付单，copied field by field into the WeChat PayReq.
 */
public class WeixinPreOrder {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * WeChat's own key is "package", a Java keyword, so the server sends it as packageName.
     */
    private String packageName;
    /**
     * The server signs the other fields with this value. Copy every value unchanged, including
     * timeStamp as text, because altering any of them would no longer match the signature.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
