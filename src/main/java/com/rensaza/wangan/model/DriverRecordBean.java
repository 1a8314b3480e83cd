/*
 * Plain holder of five string fields with getters, setters and no logic. Values are stored exactly
 * as given, so time-like fields such as takeTime and stillTime stay unparsed text.
 */
package com.rensaza.wangan.model;

/**
 * Only the implicit no-arg constructor exists, so every field stays null until its setter runs.
 */
public class DriverRecordBean {

    private String takeTime;
    private String address;
    private String dname;
    private String stillTime;
    private String did;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getStillTime() {
        return stillTime;
    }

    public void setStillTime(String stillTime) {
        this.stillTime = stillTime;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
