/*
 * Holds one case detail entry as an integer id paired with a string value, set and read through
 * plain accessors.
 */
package com.torletia.mry.model;

/**
 * 病例明细
 */
public class DetailMedicalModel {

    private int detailId;
    private String detailValue;

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setDetailValue(String detailValue) {
        this.detailValue = detailValue;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getDetailValue() {
        return detailValue;
    }
}
