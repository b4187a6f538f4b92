/*
 * Reply wrapper pairing a status code with a user's address list.
 */
package com.welvavia.yilanclient.dto.address;

import java.util.List;

/**
 * All addresses of one user.
 */
public class UserAddressDtoReply {

    private int code;
    /**
     * Stays null unless a setter or the parser fills it, so check it before iterating.
     */
    private List<UserAddressDto> objs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserAddressDto> getObjs() {
        return objs;
    }

    public void setObjs(List<UserAddressDto> objs) {
        this.objs = objs;
    }
}
