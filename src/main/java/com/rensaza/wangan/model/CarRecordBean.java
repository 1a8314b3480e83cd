package com.rensaza.wangan.model;

/**
 * One leave/entry record of an official car.
 */
public class CarRecordBean {
    public String carNumber;
    public String leaveTime;
    public String entryTime;
}
