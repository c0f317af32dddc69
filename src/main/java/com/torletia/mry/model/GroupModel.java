/*
 * Holds a group's id, image string, validity flag, name and owning user id. It has plain accessors
 * and no logic.
 */
package com.torletia.mry.model;

/**
 *
 * 群组模型
 *
 */
public class GroupModel {
    private int id;
    private String imgGroup;
    private int isValid;
    private String name;
    private int usrId;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgGroup(String imgGroup) {
        this.imgGroup = imgGroup;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }

    public int getId() {
        return id;
    }

    public String getImgGroup() {
        return imgGroup;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public int getUsrId() {
        return usrId;
    }
}
