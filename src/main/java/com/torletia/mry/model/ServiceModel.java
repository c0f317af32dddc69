/*
 * Plain read-only holder of one service's id, title, picture key, description and price; the class
 * sets none of its fields itself, and the price is kept as text, not as a number.
 */
package com.torletia.mry.model;

/**
 * 可购买的服务
 */
public class ServiceModel {

    private int id;
    private String title;
    private String imgUrl;
    private String content;
    private String money;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }
}
