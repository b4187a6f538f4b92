/*
 * Reply wrapper pairing a status code with the user's messages.
 */
package com.welvavia.yilanclient.dto.message;

import java.util.List;

/**
 * All messages of one user.
 */
public class UserMessageReply {

    private int code;
    /**
     * Stays null unless it is filled, so check it before iterating.
     */
    private List<UserMessageDto> allMessages;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserMessageDto> getAllMessages() {
        return allMessages;
    }

    public void setAllMessages(List<UserMessageDto> allMessages) {
        this.allMessages = allMessages;
    }
}
