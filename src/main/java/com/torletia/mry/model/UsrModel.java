/*
 * Holds a user's profile through plain accessors, including company, department and position with
 * their ids, location and distance, and skill text. getSkill2 is the one method with logic: it
 * rewrites the "_"-joined skill text into a display list with "、" between items.
 */
package com.torletia.mry.model;

/**
 *
 * 用户信息主类
 *
 */
public class UsrModel {

    private String company;

    private String department;

    private int departmentId;

    private int devType;

    private double distance;

    private String expert;//行家

    private String icode;

    private int id;

    private String imgHead;

    private String invitor;

    private int isPush;

    private int lat;

    private int lon;

    private String mobile;

    private String name;

    private String passwd;

    private String position;

    private int positionId;

    private String realname;

    private long regTime;

    private int sex;

    private String skill;//技能

    private int status;

    private int type;

    private String uid;

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public void setInvitor(String invitor) {
        this.invitor = invitor;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getDevType() {
        return devType;
    }

    public double getDistance() {
        return distance;
    }

    public String getExpert() {
        return expert;
    }

    public String getIcode() {
        return icode;
    }

    public int getId() {
        return id;
    }

    public String getImgHead() {
        return imgHead;
    }

    public String getInvitor() {
        return invitor;
    }

    public int getIsPush() {
        return isPush;
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPosition() {
        return position;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getRealname() {
        return realname;
    }

    public long getRegTime() {
        return regTime;
    }

    public int getSex() {
        return sex;
    }

    public String getSkill() {
        return skill;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Formats skill for display and requires skill to be non-null. "a" gives "a", "{a}" gives "a",
     * and "a_b" gives "a、b". "a_b_{c}" gives "a、b、c", with the braced tail appended after the last
     * separator. Any other text without "_" is shown as it stands.
     */
    public String getSkill2() {
        StringBuilder builder = new StringBuilder();
        // First branch: no "_" and not wrapped in braces, so "{a" or "a}" falls here too and is
        // shown as it stands.
        if(!skill.contains("_")&&!(skill.startsWith("{")&&skill.endsWith("}"))) {
            builder.append(skill);
        } else if(!skill.contains("_")&&skill.startsWith("{")&&skill.endsWith("}")) {
            builder.append(skill.substring(1,skill.length()-1));
        } else if(!skill.contains("_{")&&skill.contains("_")) {
            String[] v = skill.split("_");
            // Input made only of separators, such as "_", splits to an empty array.
            if(v.length==0) return "";
            for(String s : v) {
                builder.append(s+"、");
            }
            // Removes the "、" added after the last piece: "a_b" builds "a、b、" and returns "a、b".
            builder.deleteCharAt(builder.length()-1);
        } else {
            // Final branch: the first "_{" marks where the braced tail starts.
            int index = skill.indexOf("_{");
            String plainPart = skill.substring(0,index);
            // Skips the two characters of "_{" and drops the final character, whatever it is. For
            // "a_b_{c}", with index 3, this gives "c".
            String bracedPart = skill.substring(index+2,skill.length()-1);
            String[] v = plainPart.split("_");
            if(v.length==0) return "";
            for(String s : v) {
                builder.append(s+"、");
            }
            // There is no trailing "、" to remove here, because the braced part follows the last
            // separator.
            builder.append(bracedPart);
        }

        return builder.toString();
    }
}
