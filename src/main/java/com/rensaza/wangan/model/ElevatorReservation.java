/*
 * Holds one freight-elevator reservation as ten nullable strings behind plain getters and setters,
 * with no checks or conversions. Time values stay in whatever text form they arrive in. Each field
 * is null until a setter fills it.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * 货梯门预约。Passed as an Intent extra, parsed from push extras and sent through appRule.
 * elevatorStatus is the server code ("2".."6"); state is the display label written back by
 * AppointmentStateUtil.
 */
public class ElevatorReservation implements Serializable {
    /**
     * Adding, removing or retyping fields changes the default serialVersionUID of this
     * Serializable class.
     */
    private String elevatorId;
    private String elevatorCreater;
    /**
     * Raw server code; state below holds only the display label derived from it, so code that
     * branches should read this field.
     */
    private String elevatorStatus;
    private String auditor;
    private String address;
    private String position;
    private String saveTime;
    private String state;
    private String visitStartTime;
    private String visitEndTime;

    /**
     * The getter and setter names form the property names that bean-style serialisers use, so
     * renaming a pair changes the key read and written.
     */
    public String getElevatorId() { return elevatorId; }
    public void setElevatorId(String elevatorId) { this.elevatorId = elevatorId; }
    public String getElevatorCreater() { return elevatorCreater; }
    public void setElevatorCreater(String elevatorCreater) { this.elevatorCreater = elevatorCreater; }
    public String getElevatorStatus() { return elevatorStatus; }
    public void setElevatorStatus(String elevatorStatus) { this.elevatorStatus = elevatorStatus; }
    public String getAuditor() { return auditor; }
    public void setAuditor(String auditor) { this.auditor = auditor; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getSaveTime() { return saveTime; }
    public void setSaveTime(String saveTime) { this.saveTime = saveTime; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getVisitStartTime() { return visitStartTime; }
    public void setVisitStartTime(String visitStartTime) { this.visitStartTime = visitStartTime; }
    public String getVisitEndTime() { return visitEndTime; }
    public void setVisitEndTime(String visitEndTime) { this.visitEndTime = visitEndTime; }
}
