/*
 * Plain holder of seven string fields for one goods item, with getters, setters and a toString for
 * logging. It is neither Serializable nor Parcelable. GoodsReservation.GoodsInfoBean carries the
 * same wp fields plus gid and createTime.
 */
package com.rensaza.wangan.model;

public class GoodsInfo {

    /**
     * No validation is applied; each setter stores whatever string it receives, including null.
     */
    private String wpName;
    private String wpNumber;
    private String wpType;
    private String wpNum;
    private String wpLqtime;
    private String wpId;
    private String wpSecrecy;

    @Override
    public String toString() {
        // All seven fields are Strings, and each is printed in single quotes, so an unset field
        // appears as 'null' and is not skipped.
        return "GoodsInfo{" +
                "wpName='" + wpName + '\'' +
                ", wpNumber='" + wpNumber + '\'' +
                ", wpType='" + wpType + '\'' +
                ", wpNum='" + wpNum + '\'' +
                ", wpLqtime='" + wpLqtime + '\'' +
                ", wpId='" + wpId + '\'' +
                ", wpSecrecy='" + wpSecrecy + '\'' +
                '}';
    }

    public String getWpName() {
        return wpName;
    }

    public void setWpName(String wpName) {
        this.wpName = wpName;
    }

    public String getWpNumber() {
        return wpNumber;
    }

    public void setWpNumber(String wpNumber) {
        this.wpNumber = wpNumber;
    }

    public String getWpType() {
        return wpType;
    }

    public void setWpType(String wpType) {
        this.wpType = wpType;
    }

    public String getWpNum() {
        return wpNum;
    }

    public void setWpNum(String wpNum) {
        this.wpNum = wpNum;
    }

    public String getWpLqtime() {
        return wpLqtime;
    }

    public void setWpLqtime(String wpLqtime) {
        this.wpLqtime = wpLqtime;
    }

    public String getWpId() {
        return wpId;
    }

    public void setWpId(String wpId) {
        this.wpId = wpId;
    }

    public String getWpSecrecy() {
        return wpSecrecy;
    }

    public void setWpSecrecy(String wpSecrecy) {
        this.wpSecrecy = wpSecrecy;
    }
}
