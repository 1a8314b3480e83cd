/*
 * Serializable value object for an appointment record with visit, approval and delivery details,
 * carrying every field as a String. Setters store values unchanged and getters return them, with
 * no validation, parsing or links between fields, so keeping related values consistent is the
 * caller's job. toString prints each field once, in an order that differs from the declarations,
 * which suits logging the full state.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * As in OfficialReservation, no serialVersionUID is declared, so the JVM computes one from the
 * class shape. Any field change then breaks reading older serialized copies.
 */
public class OrdinaryReservation implements Serializable {

    /**
     * A yes/no marker kept as text. The delivery fields below are separate values that nothing
     * here clears or requires when this flag changes.
     */
    private String isDelivery;//是否为送货预约
    /**
     * Delivery and visit times are plain strings, so neither their format nor whether the end
     * comes after the start is checked here.
     */
    private String deliveryStartTime;//送货开始时间
    private String deliveryEndTime;//送货结束时间
    private String deliveryRestaurantName;//送货餐馆名称
    private String deliveryKindName;//送货种类名称
    private String deliveryCarNumber;//送货车牌号

    /**
     * A single string here, while UpdateReservationStatusRequestEntity carries pictureInfo as a
     * map of string sets, so moving data between the two needs an explicit conversion.
     */
    private String pictureInfo;
    private String reasons;
    private String number;
    private String text;
    private String state;
    /**
     * isConstruct, isScanned and isDelay are string flags, not booleans: null, empty and any other
     * text can be stored, and comparisons must use equals.
     */
    private String isConstruct;
    private String approveContentHour;
    private String createCompanyname;
    /**
     * Nothing here empties this when approveStatus later changes, so an old reason can remain
     * beside a new status.
     */
    private String denyReason;
    private String isScanned;
    private String isDelay;
    private String approveStatus;//审批状态
    /**
     * One string here, though UpdateReservationStatusRequestEntity sends carList as a Map<String,
     * Object>; converting between the two shapes is up to callers.
     */
    private String carList;//车牌号
    private String appdelete;
    private String visitorName;
    /**
     * building and buildName are separate fields; setting one never updates the other.
     */
    private String building;//楼宇
    private String visitEndTime;
    private String targerMan;//被拜访人
    private String appointmentCreater;
    private String createPhonenumber;
    private String createCardnumber;
    private String saveTime;
    private String led;
    private String interview;
    /**
     * carNumber, carList and deliveryCarNumber are three independent strings; none is derived from
     * another.
     */
    private String carNumber;
    private String approveContent;
    /**
     * The identifier is kept as text, so ids compare by string content; for example "007" and "7"
     * count as different values.
     */
    private String appointmentId;
    private String approveContentDay;
    private String visitStartTime;//拜访时间-起
    /**
     * Holds the whole visitor list in one string; any separator or format is a convention outside
     * this class.
     */
    private String visitorList;//来访人名单
    private String messageType;
    private String buildName;


    @Override
    public String toString() {
        // Concatenates every field with its name, wrapping each value in single quotes. A null
        // value prints as 'null', so an unset isDelivery appears as isDelivery='null' and cannot
        // be told apart from the literal text null.
        return "OrdinaryReservation{" +
                "isConstruct='" + isConstruct + '\'' +
                ", approveContentHour='" + approveContentHour + '\'' +
                ", createCompanyname='" + createCompanyname + '\'' +
                ", denyReason='" + denyReason + '\'' +
                ", isScanned='" + isScanned + '\'' +
                ", isDelay='" + isDelay + '\'' +
                ", approveStatus='" + approveStatus + '\'' +
                ", carList='" + carList + '\'' +
                ", appdelete='" + appdelete + '\'' +
                ", visitorName='" + visitorName + '\'' +
                ", building='" + building + '\'' +
                ", visitEndTime='" + visitEndTime + '\'' +
                ", targerMan='" + targerMan + '\'' +
                ", appointmentCreater='" + appointmentCreater + '\'' +
                ", createPhonenumber='" + createPhonenumber + '\'' +
                ", createCardnumber='" + createCardnumber + '\'' +
                ", saveTime='" + saveTime + '\'' +
                ", led='" + led + '\'' +
                ", interview='" + interview + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", approveContent='" + approveContent + '\'' +
                ", appointmentId='" + appointmentId + '\'' +
                ", approveContentDay='" + approveContentDay + '\'' +
                ", visitStartTime='" + visitStartTime + '\'' +
                ", visitorList='" + visitorList + '\'' +
                ", state='" + state + '\'' +
                ", messageType='" + messageType + '\'' +
                ", text='" + text + '\'' +
                ", number='" + number + '\'' +
                ", reasons='" + reasons + '\'' +
                ", pictureInfo='" + pictureInfo + '\'' +
                ", isDelivery='" + isDelivery + '\'' +
                ", deliveryStartTime='" + deliveryStartTime + '\'' +
                ", deliveryEndTime='" + deliveryEndTime + '\'' +
                ", deliveryRestaurantName='" + deliveryRestaurantName + '\'' +
                ", deliveryKindName='" + deliveryKindName + '\'' +
                ", deliveryCarNumber='" + deliveryCarNumber + '\'' +
                ", buildName='" + buildName + '\'' +
                '}';
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    /**
     * Stores the given text as is; passing null clears the flag, and the delivery setters are
     * unaffected by this call.
     */
    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public void setDeliveryStartTime(String deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public String getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(String deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public String getDeliveryRestaurantName() {
        return deliveryRestaurantName;
    }

    public void setDeliveryRestaurantName(String deliveryRestaurantName) {
        this.deliveryRestaurantName = deliveryRestaurantName;
    }

    public String getDeliveryKindName() {
        return deliveryKindName;
    }

    public void setDeliveryKindName(String deliveryKindName) {
        this.deliveryKindName = deliveryKindName;
    }

    public String getDeliveryCarNumber() {
        return deliveryCarNumber;
    }

    public void setDeliveryCarNumber(String deliveryCarNumber) {
        this.deliveryCarNumber = deliveryCarNumber;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getState() {
        return state;
    }

    /**
     * Overwrites state without looking at approveStatus or any other field.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getIsConstruct() {
        return isConstruct;
    }

    public void setIsConstruct(String isConstruct) {
        this.isConstruct = isConstruct;
    }

    public String getApproveContentHour() {
        return approveContentHour;
    }

    public void setApproveContentHour(String approveContentHour) {
        this.approveContentHour = approveContentHour;
    }

    public String getCreateCompanyname() {
        return createCompanyname;
    }

    public void setCreateCompanyname(String createCompanyname) {
        this.createCompanyname = createCompanyname;
    }

    public String getDenyReason() {
        return denyReason;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    public String getIsScanned() {
        return isScanned;
    }

    public void setIsScanned(String isScanned) {
        this.isScanned = isScanned;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    /**
     * Accepts any text and enforces no rule on moving between statuses, so a status can be set
     * back to an earlier value.
     */
    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getCarList() {
        return carList;
    }

    public void setCarList(String carList) {
        this.carList = carList;
    }

    public String getAppdelete() {
        return appdelete;
    }

    public void setAppdelete(String appdelete) {
        this.appdelete = appdelete;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    public String getTargerMan() {
        return targerMan;
    }

    public void setTargerMan(String targerMan) {
        this.targerMan = targerMan;
    }

    public String getAppointmentCreater() {
        return appointmentCreater;
    }

    public void setAppointmentCreater(String appointmentCreater) {
        this.appointmentCreater = appointmentCreater;
    }

    public String getCreatePhonenumber() {
        return createPhonenumber;
    }

    public void setCreatePhonenumber(String createPhonenumber) {
        this.createPhonenumber = createPhonenumber;
    }

    public String getCreateCardnumber() {
        return createCardnumber;
    }

    public void setCreateCardnumber(String createCardnumber) {
        this.createCardnumber = createCardnumber;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public String getInterview() {
        return interview;
    }

    public void setInterview(String interview) {
        this.interview = interview;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public void setApproveContent(String approveContent) {
        this.approveContent = approveContent;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    /**
     * Replaces the identifier with no format check; an empty string is stored as is.
     */
    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getApproveContentDay() {
        return approveContentDay;
    }

    public void setApproveContentDay(String approveContentDay) {
        this.approveContentDay = approveContentDay;
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisitorList() {
        return visitorList;
    }

    public void setVisitorList(String visitorList) {
        this.visitorList = visitorList;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }
}
