/*
 * Holds one article's image, title, summary and page address, read through getters only; the class
 * has no setters or constructor.
 */
package com.torletia.mry.model;

/**
 * 健康资讯
 */
public class ConsultModel {

    private String imgConsult;
    private String title;
    private String summary;
    private String urlHtml;

    public String getImgConsult() {
        return imgConsult;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrlHtml() {
        return urlHtml;
    }
}
