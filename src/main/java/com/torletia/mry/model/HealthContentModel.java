/*
 * Holds one health entry: its own id, a user id, a validity flag, a string value and a healthId
 * that links the value to an item id. It has only plain accessors.
 */
package com.torletia.mry.model;

/**
 *
 * 养生明细模型
 *
 */
public class HealthContentModel {
    private int id;
    private int usrId;
    private int isValid;
    private String healthValue;
    private int healthId;

    public void setId(int id) {
        this.id = id;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setHealthValue(String healthValue) {
        this.healthValue = healthValue;
    }

    public void setHealthId(int healthId) {
        this.healthId = healthId;
    }

    public int getId() {
        return id;
    }

    public int getUsrId() {
        return usrId;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getHealthValue() {
        return healthValue;
    }

    public int getHealthId() {
        return healthId;
    }
}
