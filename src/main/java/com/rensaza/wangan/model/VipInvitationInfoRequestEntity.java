/*
 * Serializable request describing an invitation. It holds who receives the guest and who invited
 * them, the visit window, building and floor, the guest's phone, company and plate, plus approval,
 * sign-in and save data. All fields are strings passed through setters unchanged, with no
 * validation or links between them. newVersion starts at "a", and toString prints every field,
 * including newVersion.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

public class VipInvitationInfoRequestEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier stable, so compatible field additions
     * do not break reading older serialized copies; changing this number does.
     */
    private static final long serialVersionUID = -2100518336257758908L;
    private String id;
    private String receptionist;//接待人
    private String invitationCreator;//邀约人
    /**
     * Start and end times are plain text; nothing checks their format or that visitEndTime follows
     * visitStartTime.
     */
    private String visitStartTime;
    private String visitEndTime;
    /**
     * visitBuildingName and buildName are separate fields, and setting one does not update the
     * other.
     */
    private String visitBuildingName;//楼宇名称
    private String visitFloorName;//楼层
    private String vipNumber;//vip联系电话
    private String vipCompany;//vip公司
    private String vipCarNumber;//vip车牌
    /**
     * Any text is accepted. denyResonse is not cleared when approveStatus changes, so a stale
     * reason can remain after approval.
     */
    private String approveStatus;//审批状态
    private String denyResonse;//审批未通过原因
    /**
     * A string, not a boolean, so comparisons must use equals, and null, empty or any other text
     * may be stored.
     */
    private String isScanned;//用户是否已经签到
    private String saveTime;
    private String checkMan;
    private String buildName;
    /**
     * Same default as in UpdateReservationStatusRequestEntity: "a" unless setNewVersion replaces
     * it.
     */
    private String newVersion="a";

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getNewVersion() {
        return newVersion;
    }

    /**
     * Overwrites the preset "a"; passing null leaves the field null, and toString then prints
     * newVersion='null'.
     */
    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceptionist() {
        return receptionist;
    }

    public void setReceptionist(String receptionist) {
        this.receptionist = receptionist;
    }

    public String getInvitationCreator() {
        return invitationCreator;
    }

    public void setInvitationCreator(String invitationCreator) {
        this.invitationCreator = invitationCreator;
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    public String getVisitBuildingName() {
        return visitBuildingName;
    }

    public void setVisitBuildingName(String visitBuildingName) {
        this.visitBuildingName = visitBuildingName;
    }

    public String getVisitFloorName() {
        return visitFloorName;
    }

    public void setVisitFloorName(String visitFloorName) {
        this.visitFloorName = visitFloorName;
    }

    public String getVipNumber() {
        return vipNumber;
    }

    public void setVipNumber(String vipNumber) {
        this.vipNumber = vipNumber;
    }

    public String getVipCompany() {
        return vipCompany;
    }

    public void setVipCompany(String vipCompany) {
        this.vipCompany = vipCompany;
    }

    public String getVipCarNumber() {
        return vipCarNumber;
    }

    public void setVipCarNumber(String vipCarNumber) {
        this.vipCarNumber = vipCarNumber;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getDenyResonse() {
        return denyResonse;
    }

    /**
     * Stores the reason text as is; both an empty string and null are accepted.
     */
    public void setDenyResonse(String denyResonse) {
        this.denyResonse = denyResonse;
    }

    public String getIsScanned() {
        return isScanned;
    }

    public void setIsScanned(String isScanned) {
        this.isScanned = isScanned;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order, except that newVersion comes before buildName; a
        // null field shows as 'null' inside quotes.
        return "VipInvitationInfoRequestEntity{" +
                "id='" + id + '\'' +
                ", receptionist='" + receptionist + '\'' +
                ", invitationCreator='" + invitationCreator + '\'' +
                ", visitStartTime='" + visitStartTime + '\'' +
                ", visitEndTime='" + visitEndTime + '\'' +
                ", visitBuildingName='" + visitBuildingName + '\'' +
                ", visitFloorName='" + visitFloorName + '\'' +
                ", vipNumber='" + vipNumber + '\'' +
                ", vipCompany='" + vipCompany + '\'' +
                ", vipCarNumber='" + vipCarNumber + '\'' +
                ", approveStatus='" + approveStatus + '\'' +
                ", denyResonse='" + denyResonse + '\'' +
                ", isScanned='" + isScanned + '\'' +
                ", saveTime='" + saveTime + '\'' +
                ", checkMan='" + checkMan + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", buildName='" + buildName + '\'' +
                '}';
    }
}
