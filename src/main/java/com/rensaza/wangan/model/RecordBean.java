package com.rensaza.wangan.model;

/**
 * One leave/entry record at an address.
 */
public class RecordBean {
    public String address;
    public String leaveTime;
    public String entryTime;
}
