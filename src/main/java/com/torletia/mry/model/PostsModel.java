package com.torletia.mry.model;

/**
 * A post as the comment list names it: its id and its comma-separated picture keys.
 */
public class PostsModel {
    private int id;
    /**
     * Several picture keys in this one string; split on commas to get each.
     */
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
