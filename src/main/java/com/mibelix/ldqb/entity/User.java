/*
 * Serializable user record: id, phone number and the nested UserInfo are read-only, while name,
 * avatar, address, real name, ID number and the zhimaCredit flag have setters so the object can be
 * changed after it is loaded.
 */
package com.mibelix.ldqb.entity;

import java.io.Serializable;

/**
 * 登录用户，登录后整体存入 SPUtil 的 "user"。
 */
public class User implements Serializable {

    /**
     * Fixed version id; User and UserInfo are serialized together, so both ids must stay the same
     * for a saved "user" to be read back.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private String userName;
    private String phoneNum;
    private String avatar;
    private String address;
    private String realName;
    private String idNum;
    private boolean zhimaCredit;
    /**
     * Nested credit data; it must be Serializable for User to serialize, and UserInfo is.
     */
    private UserInfo userInfo;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public boolean getZhimaCredit() {
        return zhimaCredit;
    }

    public void setZhimaCredit(boolean zhimaCredit) {
        this.zhimaCredit = zhimaCredit;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
