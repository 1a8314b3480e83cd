/*
 * Serializable request carrying a status change for one record: its id, the new approveStatus,
 * operator names, an isConstruct flag, plates as a map and photos as a map of string sets. Values
 * pass through setters unchanged, and the maps are kept by reference, not copied. toString prints
 * every field.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class UpdateReservationStatusRequestEntity implements Serializable {
    private static final long serialVersionUID = 7900440473588348708L;
    private String id;//记录ID
    private String approveStatus;//审批状态
    private String userName;//操作用户账号
    private String ruser;
    /**
     * Preset to "a", so a request built without setNewVersion still carries that value; setting
     * null removes it.
     */
    private String newVersion = "a";//版本
    private String checkMan;//审核人
    private String isConstruct;
    /**
     * Values are typed Object, so anything can be stored; Java serialization of this request fails
     * unless every key and value is serializable.
     */
    private Map<String,Object> carList;//车牌号
    /**
     * Maps each key to a set of strings. Because a Set drops duplicates, adding the same text
     * twice under one key keeps one entry.
     */
    private Map<String,Set<String>> pictureInfo;//照片集合

    public Map<String, Set<String>> getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(Map<String, Set<String>> pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public Map<String, Object> getCarList() {
        return carList;
    }

    public void setCarList(Map<String, Object> carList) {
        this.carList = carList;
    }

    public String getIsConstruct() {
        return isConstruct;
    }

    public void setIsConstruct(String isConstruct) {
        this.isConstruct = isConstruct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRuser() {
        return ruser;
    }

    public void setRuser(String ruser) {
        this.ruser = ruser;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    @Override
    public String toString() {
        return "UpdateReservationStatusRequestEntity{" +
                "id='" + id + '\'' +
                ", approveStatus='" + approveStatus + '\'' +
                ", userName='" + userName + '\'' +
                ", ruser='" + ruser + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", checkMan='" + checkMan + '\'' +
                ", isConstruct='" + isConstruct + '\'' +
                ", carList=" + carList +
                ", pictureInfo=" + pictureInfo +
                '}';
    }
}
