/*
 * Plain data holder for one user row. UserDao fills it from a cursor through the full constructor
 * or the setters, and reads it back through the getters when binding statements. The ten fields
 * line up, in order, with the ten columns of the USER table.
 */
package com.lordazo.bean;

import com.lordazo.utils.UserHelper;

/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * Null until the row is inserted. UserDao then writes the SQLite row id back through setId,
     * and a null id is bound as NULL so that SQLite chooses the key.
     */
    private Long id;
    private String name;
    private String avatar;
    private String phone;
    private String password;
    private String token;
    /**
     * Stored as its millisecond count (getTime), so it round-trips to the millisecond; a null date
     * stays NULL in the column.
     */
    private java.util.Date date;
    /**
     * This flag and hasService are each stored as 1 or 0 in a NOT NULL column, and read back as
     * true for any nonzero value.
     */
    private boolean isOnline;
    private boolean hasService;
    private int status;

    public User(Long id) {
        this.id = id;
    }

    public User(Long id, String name, String avatar, String phone, String password, String token, java.util.Date date, boolean isOnline, boolean hasService, int status) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.phone = phone;
        this.password = password;
        this.token = token;
        this.date = date;
        this.isOnline = isOnline;
        this.hasService = hasService;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getHasService() {
        return hasService;
    }

    public void setHasService(boolean hasService) {
        this.hasService = hasService;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** True for the placeholder user that lookups return when nothing matches. */
    public boolean isNot() {
        // A user whose id is still null, such as one built with a null id and never inserted, also
        // counts as the placeholder.
        return id == null || id == UserHelper.NO_ID;
    }
}
