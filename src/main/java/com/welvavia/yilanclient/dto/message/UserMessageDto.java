/*
 * One message to the user: its text, its read state as display text, and a formatted creation
 * time.
 */
package com.welvavia.yilanclient.dto.message;

/**
 * 用户消息。The time is preformatted text.
 */
public class UserMessageDto {

    private String createTime;
    /**
     * Only text is given, with no flag, so any code that needs the read state must compare against
     * this wording.
     */
    private String statusDesc;//已读/未读
    private String message;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
