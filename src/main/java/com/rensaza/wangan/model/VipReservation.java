/*
 * Holds one VIP visit reservation as a flat set of String fields, each with a getter and setter,
 * plus a toString that prints every field. No method checks, converts or links values. Each setter
 * stores the reference it is given, null included, and each getter returns it unchanged. Any
 * format or allowed values for the times, statuses and flags are therefore up to the callers.
 * Because all fields are Strings, the whole record goes into the serialized form that Serializable
 * provides.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * Title:wangan<br>
 * Description:VIP预约Model类<br>
 */
public class VipReservation implements Serializable{
    /** VIP编号 */
    private String vipNumber;
    /** 来访结束时间 */
    private String visitEndTime;
    /** 前台接待 */
    private String receptionist;
    /** 拒绝原因 */
    private String denyReason;
    /** 是否扫码 */
    private String isScanned;
    /** 邀约人 */
    private String invitationCreater;
    /** VIP车牌号 */
    private String vipCarNumber;
    /** 被访楼层 */
    private String visitFloorName;
    /** 审核状态 */
    private String approveStatus;
    /** 保存时间 */
    private String saveTime;
    /** APP删除标识 */
    private String appdelete;
    /** VIP邀请ID */
    private String vipInvitationId;
    /** 来访开始时间 */
    private String visitStartTime;
    /** 被访大楼 */
    private String visitBuildName;
    /** VIP单位 */
    private String vipCompany;
    /** 状态 */
    private String state;
    /** 文本消息 */
    private String text;
    /** 大楼名称 */
    private String buildName;
    /** 消息类型 */
    private String messageType;
    /** ID */
    private String id;

    /**
     * buildName and visitBuildName are separate fields, and setting one leaves the other
     * untouched, so callers must fill whichever one they later read.
     */
    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getText() {
        return text;
    }

    /**
     * The message text is stored as given, with no trimming or length limit.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getState() {
        return state;
    }

    /**
     * state and approveStatus are independent fields, and nothing here keeps the two consistent
     * with each other.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getVipNumber() {
        return vipNumber;
    }

    public void setVipNumber(String vipNumber) {
        this.vipNumber = vipNumber;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    /**
     * Visit times are plain strings that are never parsed here, so nothing ensures visitEndTime
     * falls after visitStartTime.
     */
    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    public String getReceptionist() {
        return receptionist;
    }

    public void setReceptionist(String receptionist) {
        this.receptionist = receptionist;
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

    /**
     * The scan flag is a String rather than a boolean, so any text is accepted, including an empty
     * string or null.
     */
    public void setIsScanned(String isScanned) {
        this.isScanned = isScanned;
    }

    public String getInvitationCreater() {
        return invitationCreater;
    }

    public void setInvitationCreater(String invitationCreater) {
        this.invitationCreater = invitationCreater;
    }

    public String getVipCarNumber() {
        return vipCarNumber;
    }

    public void setVipCarNumber(String vipCarNumber) {
        this.vipCarNumber = vipCarNumber;
    }

    public String getVisitFloorName() {
        return visitFloorName;
    }

    public void setVisitFloorName(String visitFloorName) {
        this.visitFloorName = visitFloorName;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    /**
     * Any string is accepted as an approval status, and a deny reason can be set or left null
     * whatever this status holds.
     */
    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getAppdelete() {
        return appdelete;
    }

    /**
     * The app deletion marker is free text, and this class attaches no meaning to its value.
     */
    public void setAppdelete(String appdelete) {
        this.appdelete = appdelete;
    }

    public String getVipInvitationId() {
        return vipInvitationId;
    }

    /**
     * vipInvitationId and id are independent, and neither setter copies its value into the other.
     */
    public void setVipInvitationId(String vipInvitationId) {
        this.vipInvitationId = vipInvitationId;
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisitBuildName() {
        return visitBuildName;
    }

    public void setVisitBuildName(String visitBuildName) {
        this.visitBuildName = visitBuildName;
    }

    public String getVipCompany() {
        return vipCompany;
    }

    public void setVipCompany(String vipCompany) {
        this.vipCompany = vipCompany;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Concatenates all twenty fields in declaration order, each wrapped in single quotes, which is
     * a different order from the accessors above. A null field prints as 'null', so it cannot be
     * told apart from the literal text "null". Quotes inside values are not escaped. For example,
     * a record with only id set to "7" shows 'null' for the other nineteen fields and ends with ",
     * id='7'}".
     */
    @Override
    public String toString() {
        return "VipReservation{" +
                "vipNumber='" + vipNumber + '\'' +
                ", visitEndTime='" + visitEndTime + '\'' +
                ", receptionist='" + receptionist + '\'' +
                ", denyReason='" + denyReason + '\'' +
                ", isScanned='" + isScanned + '\'' +
                ", invitationCreater='" + invitationCreater + '\'' +
                ", vipCarNumber='" + vipCarNumber + '\'' +
                ", visitFloorName='" + visitFloorName + '\'' +
                ", approveStatus='" + approveStatus + '\'' +
                ", saveTime='" + saveTime + '\'' +
                ", appdelete='" + appdelete + '\'' +
                ", vipInvitationId='" + vipInvitationId + '\'' +
                ", visitStartTime='" + visitStartTime + '\'' +
                ", visitBuildName='" + visitBuildName + '\'' +
                ", vipCompany='" + vipCompany + '\'' +
                ", state='" + state + '\'' +
                ", text='" + text + '\'' +
                ", buildName='" + buildName + '\'' +
                ", messageType='" + messageType + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
