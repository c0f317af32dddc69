/*
 * Holds a friend request: the same id, imgHead, mobile, name and realname accessors as
 * FriendModel, plus a relation code. Unlike FriendModel, it has no head letter, no selection state
 * and no toString.
 */
package com.torletia.mry.model;

/**
 *
 * 申请添加好友的模型
 *
 */
public class ReqFriendModel {
    private int id;
    private String imgHead;
    private String mobile;
    private String name;
    private String realname;
    /**
     * Plain int with no range check; its values are interpreted by callers.
     */
    private int relation;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getId() {
        return id;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public int getRelation() {
        return relation;
    }
}
