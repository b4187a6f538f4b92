/*
 * Minimal reply for requests that return no list: a status code, a message text and one extra
 * value.
 */
package com.welvavia.yilanclient.dto.common;

/**
 * 通用应答。extraData 随接口而变：用户 uuid、新地址 id 或未读消息数，都以文本传回。
 */
public class GeneralReply {

    private int code;
    private String msg;
    /**
     * Numeric values such as an address id or a count arrive here as text and must be parsed, for
     * example with Long.parseLong, before use.
     */
    private String extraData;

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

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
