/*
 * Holds one message's id, title, text and time as a long, read through getters; nothing in the
 * class sets them.
 */
package com.torletia.mry.model;

/**
 * 系统消息
 */
public class MsgModel {

    private int id;
    private String title;
    private String msg;
    private long msgTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
