/*
 * Describes a friend through accessor fields, plus public list-display state (type, isSelected,
 * head). setHead derives head from the first character of name using HanziToPinyin, so it must be
 * called after setName and before head is read. toString reports only type, head and name.
 */
package com.torletia.mry.model;

import com.torletia.mry.util.HanziToPinyin;

/**
 *
 * 好友模型
 *
 */
public class FriendModel {
    private int id;
    private String imgHead;
    private String mobile;
    private String name;
    private String realname;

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

    /**
     * type and isSelected are public and never read or written by this class itself.
     */
    public int type;

    public boolean isSelected;

    /**
     * Stays null until setHead runs; setName does not refresh it.
     */
    public String head;

    /**
     * Requires name to be non-null and non-empty, else charAt throws. An UNKNOWN token maps to "#";
     * any other takes the first letter of the pinyin, uppercased.
     */
    public void setHead() {
        // Only the first character of name is looked at. For any token that is not UNKNOWN,
        // token.target must be non-empty, or substring(0,1) throws.
        HanziToPinyin.Token token = HanziToPinyin.getInstance().getToken(name.charAt(0));
        if(token.type==HanziToPinyin.Token.UNKNOWN) head = "#";
        else head = token.target.toUpperCase().substring(0,1);
    }

    @Override
    public String toString() {
        return "FriendModel{" +
                "type=" + type +
                ", head='" + head + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
