/*
 * One delivery address of a user, as found in the list of UserAddressDtoReply. It has plain
 * getters and setters with no checks, so each field stays null, zero or false until it is set.
 */
package com.welvavia.yilanclient.dto.address;

import java.io.Serializable;

/**
 * 用户收货地址。It is Serializable because it travels in Intents and is stored as the default
 * address.
 */
public class UserAddressDto implements Serializable {

    /**
     * A fixed version number lets instances serialized earlier still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The address record's own id, distinct from uuid, which names the owning user.
     */
    private long id;
    private String uuid;//用户uuid
    private String name;//收货人
    private String phone;
    private String xiaoqu;//小区
    private String address;//详细地址
    /**
     * Client-side only: marks the default address in the choose list.
     */
    private boolean defaultUserAddress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getXiaoqu() {
        return xiaoqu;
    }

    public void setXiaoqu(String xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Defaults to false, so an address counts as default only once the client marks it.
     */
    public boolean isDefaultUserAddress() {
        return defaultUserAddress;
    }

    public void setDefaultUserAddress(boolean defaultUserAddress) {
        this.defaultUserAddress = defaultUserAddress;
    }
}
