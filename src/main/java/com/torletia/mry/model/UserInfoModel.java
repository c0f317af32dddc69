/*
 * Bundles a user's profile and device data (mobile, device fields, location ints, names, sex,
 * birthday, status, push flag) as public fields, with no methods or checks.
 */
package com.torletia.mry.model;

/**
 * 用户信息内生model
 */
public class UserInfoModel {
    public String mobile;
    public String devId;
    public int devType;
    public String devOs;
    public String icode;
    public String imgHead;
    public String invitor;
    public int isPush;
    public int lat;
    public int lon;
    public String name;
    public String realname;
    public int sex;
    public long birthday;
    public String address;
    public int status;
    public int type;
    public String uid;
    public int id;
    public String devToken;
    public long regTime;
}
