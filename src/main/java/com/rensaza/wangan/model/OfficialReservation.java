/*
 * Serializable value object for one official vehicle reservation, holding its details as text plus
 * two lists of car and driver entries. Each getter returns the stored reference and each setter
 * replaces it without checks, copying or conversion. Counts and times therefore stay as strings,
 * and any parsing is left to callers. The object has no behavior of its own: setters fill it and
 * getters read it in any order, and toString renders most of the state for logging.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized instances will then fail to
 * deserialize.
 */
public class OfficialReservation implements Serializable {

    private String leaderName;
    private String flowClassify;
    /**
     * Held as a string, so a count like "3" is never parsed or range-checked here; callers must
     * convert it and handle null or non-numeric text.
     */
    private String useNumber;//人数
    private String startPlace;//出发地点
    private String endPlace;//目的地点
    /**
     * Like useNumber, kept as text with no numeric check.
     */
    private String copies;//份数
    private String usePerson;//用车人
    /**
     * Free text with no fixed set of values enforced here; compare it with equals, since == tests
     * identity for strings.
     */
    private String fenpeiState;//分配状态

    /**
     * Holds OfficialCar objects rather than a single value and stays null until setCarNumber is
     * called. toString prints it through List.toString, which calls each element's toString.
     */
    private List<OfficialCar> carNumber;
    /**
     * Independent of carNumber: nothing here keeps the two lists' sizes or order in step.
     */
    private List<OfficialCarDriver> person;
    private String color;
    private String purpose;
    private String appstate;
    private String auditor;
    private String sort;
    private String delFlag;

    private String type;//用车类型
    private String applicant;//预约人
    /**
     * A yes/no value stored as a string, so the accepted spelling is a convention between callers;
     * nothing here restricts it.
     */
    private String overnight;//是否过夜
    private String fenlei;
    private String number;
    private String createTime;

    private String phone;
    private String btnState;
    /**
     * Also a string rather than a boolean, so null, empty and any other text can be stored.
     */
    private String isOut;
    /**
     * Times are kept as text with no format or ordering check, so endTime may precede startTime
     * unless callers prevent it.
     */
    private String startTime;

    private String vehicleId;//车辆id
    private String endTime;
    private String carry;//载物
    private String state;
    private String remarks;


    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getFlowClassify() {
        return flowClassify;
    }

    public void setFlowClassify(String flowClassify) {
        this.flowClassify = flowClassify;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    public String getStartPlace() {
        return startPlace;
    }

    @Override
    public String toString() {
        // Builds the dump by string concatenation, so a null String field prints as the text null
        // inside quotes. For example, a missing phone prints phone='null', while an unset list
        // prints carNumber=null without quotes. leaderName and flowClassify are not included.
        return "OfficialReservation{" +
                "color='" + color + '\'' +
                ", purpose='" + purpose + '\'' +
                ", appstate='" + appstate + '\'' +
                ", auditor='" + auditor + '\'' +
                ", sort='" + sort + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", type='" + type + '\'' +
                ", applicant='" + applicant + '\'' +
                ", overnight='" + overnight + '\'' +
                ", fenlei='" + fenlei + '\'' +
                ", number='" + number + '\'' +
                ", createTime='" + createTime + '\'' +
                ", phone='" + phone + '\'' +
                ", btnState='" + btnState + '\'' +
                ", isOut='" + isOut + '\'' +
                ", startTime='" + startTime + '\'' +
                ", vehicleId='" + vehicleId + '\'' +
                ", endTime='" + endTime + '\'' +
                ", carry='" + carry + '\'' +
                ", state='" + state + '\'' +
                ", remarks='" + remarks + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", copies='" + copies + '\'' +
                ", usePerson='" + usePerson + '\'' +
                ", useNumber='" + useNumber + '\'' +
                ", fenpeiState='" + fenpeiState + '\'' +
                ", carNumber=" + carNumber +
                ", person=" + person +
                '}';
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public String getUsePerson() {
        return usePerson;
    }

    public void setUsePerson(String usePerson) {
        this.usePerson = usePerson;
    }

    public String getFenpeiState() {
        return fenpeiState;
    }

    public void setFenpeiState(String fenpeiState) {
        this.fenpeiState = fenpeiState;
    }



    public List<OfficialCar> getCarNumber() {
        return carNumber;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list, or to the one
     * returned by getCarNumber, change this reservation too. Serializing this object succeeds only
     * if the list and its elements are serializable.
     */
    public void setCarNumber(List<OfficialCar> carNumber) {
        this.carNumber = carNumber;
    }


    public List<OfficialCarDriver> getPerson() {
        return person;
    }

    /**
     * Same sharing as setCarNumber: the list is kept by reference.
     */
    public void setPerson(List<OfficialCarDriver> person) {
        this.person = person;
    }



    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getAppstate() {
        return appstate;
    }

    public void setAppstate(String appstate) {
        this.appstate = appstate;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getOvernight() {
        return overnight;
    }

    public void setOvernight(String overnight) {
        this.overnight = overnight;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBtnState() {
        return btnState;
    }

    public void setBtnState(String btnState) {
        this.btnState = btnState;
    }

    public String getIsOut() {
        return isOut;
    }

    public void setIsOut(String isOut) {
        this.isOut = isOut;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarry() {
        return carry;
    }

    public void setCarry(String carry) {
        this.carry = carry;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
