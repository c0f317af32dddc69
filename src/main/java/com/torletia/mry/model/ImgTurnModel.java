/*
 * Pairs an id with an image string and an HTML link string, read and written through plain
 * accessors.
 */
package com.torletia.mry.model;

public class ImgTurnModel {

    private int id;
    private String imgTurn;
    private String urlHtml;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgTurn(String imgTurn) {
        this.imgTurn = imgTurn;
    }

    public void setUrlHtml(String urlHtml) {
        this.urlHtml = urlHtml;
    }

    public int getId() {
        return id;
    }

    public String getImgTurn() {
        return imgTurn;
    }

    public String getUrlHtml() {
        return urlHtml;
    }
}
