/*
 * Holds one goods reservation: twenty string fields about the request and its state, plus a list
 * of GoodsInfoBean entries that each describe one goods item. Both classes implement Serializable,
 * so a reservation and its items can be written together through Java serialization. The nested
 * class is static, so an item holds no hidden reference to the reservation that lists it. The
 * getters and setters store and return values as given, and toString prints the top-level fields
 * for logging.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and data serialized before the change can no longer be read
 * back.
 */
public class GoodsReservation implements Serializable {

    private String phone;
    private String createTime;
    /**
     * appstate, state, gqState and btnState are separate strings, and this class enforces no link
     * between them.
     */
    private String appstate;
    private String goodsId;
    private String auditor;
    private String company;
    private String carryCompany;
    private String carry;
    private String department;
    private String idNumber;
    private String delFlag;
    private String applicant;
    private String state;
    private String startTime;
    private String color;
    private String btnState;
    private String reason;
    private String gqState;
    private String endTime;
    private String lingqu;
    /**
     * Java serialization writes this list together with its elements. Both the list implementation
     * (ArrayList qualifies) and every element must therefore stay Serializable.
     */
    private List<GoodsInfoBean> goodsInfo;
    @Override
    public String toString() {
        // String fields appear in single quotes. goodsInfo prints through List.toString, and
        // because GoodsInfoBean has no toString of its own, each element shows as its class name
        // and hash code rather than its fields.
        return "GoodsReservation{" +
                "phone='" + phone + '\'' +
                ", createTime='" + createTime + '\'' +
                ", appstate='" + appstate + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", auditor='" + auditor + '\'' +
                ", company='" + company + '\'' +
                ", carryCompany='" + carryCompany + '\'' +
                ", carry='" + carry + '\'' +
                ", department='" + department + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", applicant='" + applicant + '\'' +
                ", goodsInfo=" + goodsInfo +
                ", state='" + state + '\'' +
                ", startTime='" + startTime + '\'' +
                ", color='" + color + '\'' +
                ", btnState='" + btnState + '\'' +
                ", reason='" + reason + '\'' +
                ", gqState='" + gqState + '\'' +
                ", endTime='" + endTime + '\'' +
                ", lingqu='" + lingqu + '\'' +
                '}';
    }

    public String getCarryCompany() {
        return carryCompany;
    }

    public void setCarryCompany(String carryCompany) {
        this.carryCompany = carryCompany;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBtnState() {
        return btnState;
    }

    public void setBtnState(String btnState) {
        this.btnState = btnState;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGqState() {
        return gqState;
    }

    public void setGqState(String gqState) {
        this.gqState = gqState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLingqu() {
        return lingqu;
    }

    public void setLingqu(String lingqu) {
        this.lingqu = lingqu;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAppstate() {
        return appstate;
    }

    public void setAppstate(String appstate) {
        this.appstate = appstate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCarry() {
        return carry;
    }

    public void setCarry(String carry) {
        this.carry = carry;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    /**
     * Returns null when no list was ever set, so callers must check before iterating.
     */
    public List<GoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear in this
     * reservation.
     */
    public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Record of one goods entry inside a reservation. It has GoodsInfo's wp fields plus gid and
     * createTime, and it must remain Serializable because the outer class serializes the goodsInfo
     * list.
     */
    public static class GoodsInfoBean implements Serializable {

        /**
         * Like the outer fields, these are Strings stored as given with no defaults, so unset
         * values read back as null.
         */
        private String wpName;
        private String wpNumber;
        private String wpType;
        private String wpNum;
        private String wpId;
        private String gid;
        private String createTime;
        private String wpLqtime;
        private String wpSecrecy;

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

        public String getWpId() {
            return wpId;
        }

        public void setWpId(String wpId) {
            this.wpId = wpId;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getWpName() {
            return wpName;
        }

        public void setWpName(String wpName) {
            this.wpName = wpName;
        }


        public String getWpSecrecy() {
            return wpSecrecy;
        }

        public void setWpSecrecy(String wpSecrecy) {
            this.wpSecrecy = wpSecrecy;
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


    }
}
