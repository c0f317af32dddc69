/*
 * Holds a treatment record: user id, department name and department id, hospital, doctor, a
 * diagnose code, a treatTime value and a validity flag. It has only plain accessors and does no
 * checking between fields.
 */
package com.torletia.mry.model;

/**
 *
 * 养生记录模型
 *
 */
public class HealthRecordModel {
    private int id;
    private int usrId;
    private String department;
    /**
     * An int, unlike the long time fields elsewhere in this package, so it cannot hold a
     * millisecond timestamp.
     */
    private int treatTime;
    /**
     * Set separately from department; nothing keeps the id and the name in step.
     */
    private int departmentId;
    private int isValid;
    /**
     * An int code, not text; its meaning is decided outside this class.
     */
    private int diagnose;
    private String hospital;
    private String doctor;

    public void setId(int id) {
        this.id = id;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setTreatTime(int treatTime) {
        this.treatTime = treatTime;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setDiagnose(int diagnose) {
        this.diagnose = diagnose;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public int getId() {
        return id;
    }

    public int getUsrId() {
        return usrId;
    }

    public String getDepartment() {
        return department;
    }

    public int getTreatTime() {
        return treatTime;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getIsValid() {
        return isValid;
    }

    public int getDiagnose() {
        return diagnose;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDoctor() {
        return doctor;
    }
}
