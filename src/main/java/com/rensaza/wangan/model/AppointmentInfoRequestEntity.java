/*
 * Holds one appointment record as 26 String fields, two String maps and an int, and lets it move
 * between Android components as a Parcelable. The getters and setters only read and write fields.
 * The protected Parcel constructor, reached through CREATOR, rebuilds an instance by reading
 * values in the same sequence that writeToParcel writes them. Only the strings and isConstruct go
 * into the parcel; carList and visitorList are used by the accessors and toString alone. toString
 * prints every field on one line for logging.
 */
package com.rensaza.wangan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class AppointmentInfoRequestEntity implements Parcelable {

    /**
     * id : 单据id
     * appointmentCreater : 预约登记人名称
     * visitorName : 来访人员名称
     * creatorCardNumber : 来访人证件
     * creatorPhoneNumber : 来访人电话
     * creatorComapnyName : 来访人单位
     * visitStartTime : 来访开始时间
     * visitEndTime : 来访结束时间
     * building : 来访大楼
     * carNumber : 车牌号
     * targetMan : 探班人员名称
     * approveStatus	：审批状态
     * isScanned	: 是否扫描
     * denyResonse	: 拒绝原因
     * isDelay : 是否延期
     * saveTime : 存储时间
     * buildName : 来访楼宇
     * checkMan : 审核人
     * reasons : 来访事由
     * isDelivery : 是否拉货
     * deliveryStartTime : 拉货开始时间
     * deliveryEndTime : 拉货结束时间
     * deliveryRestaurantName : 送货饭店名称
     * deliveryKindName : 拉货品种
     * deliveryCarNumber : 拉货车牌号
     */

    private String id;
    private String appointmentCreater;
    private String visitorName;
    private String creatorCardNumber;
    private String creatorPhoneNumber;
    private String creatorComapnyName;
    private String visitStartTime;
    private String visitEndTime;
    private String building;
    private String carNumber;
    private String targetMan;
    private String approveStatus;
    /**
     * approveContent is parceled in the slot between approveStatus and isScanned, so that position
     * must match in both parcel methods.
     */
    private String approveContent;
    private String isScanned;
    private String denyResonse;
    private String isDelay;
    private String saveTime;
    private String buildName;
    private String checkMan;
    private String reasons;
    private String isDelivery;
    private String deliveryStartTime;
    private String deliveryEndTime;
    private String deliveryRestaurantName;
    private String deliveryKindName;
    private String deliveryCarNumber;
    /**
     * Neither writeToParcel nor the Parcel constructor touches carList or visitorList, so an
     * instance rebuilt from a parcel has both set to null.
     */
    private Map<String, String> carList;
    private Map<String, String> visitorList;
    /**
     * isConstruct is the only numeric field. It defaults to 0 when never set and is written last
     * with writeInt and read last with readInt.
     */
    private int isConstruct;

    public String getAppointmentCreater() {
        return appointmentCreater;
    }

    public void setAppointmentCreater(String appointmentCreater) {
        this.appointmentCreater = appointmentCreater;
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

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public int getIsConstruct() {
        return isConstruct;
    }

    public void setIsConstruct(int isConstruct) {
        this.isConstruct = isConstruct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getAppointmentCreator and setAppointmentCreator use the same appointmentCreater field as
     * getAppointmentCreater and setAppointmentCreater, so a value set through either pair is
     * returned by both.
     */
    public String getAppointmentCreator() {
        return appointmentCreater;
    }

    public void setAppointmentCreator(String appointmentCreator) {
        this.appointmentCreater = appointmentCreator;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getCreatorCardNumber() {
        return creatorCardNumber;
    }

    public void setCreatorCardNumber(String creatorCardNumber) {
        this.creatorCardNumber = creatorCardNumber;
    }

    public String getCreatorPhoneNumber() {
        return creatorPhoneNumber;
    }

    public void setCreatorPhoneNumber(String creatorPhoneNumber) {
        this.creatorPhoneNumber = creatorPhoneNumber;
    }

    public String getCreatorComapnyName() {
        return creatorComapnyName;
    }

    public void setCreatorComapnyName(String creatorComapnyName) {
        this.creatorComapnyName = creatorComapnyName;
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

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTargetMan() {
        return targetMan;
    }

    public void setTargetMan(String targetMan) {
        this.targetMan = targetMan;
    }

    public Map<String, String> getCarList() {
        return carList;
    }

    /**
     * The caller's map is stored by reference without copying, so later changes to it show through
     * this entity.
     */
    public void setCarList(Map<String, String> carList) {
        this.carList = carList;
    }

    public Map<String, String> getVisitorList() {
        return visitorList;
    }

    /**
     * Like setCarList, this keeps the caller's map object itself, and the map is lost if the
     * entity is sent through a parcel.
     */
    public void setVisitorList(Map<String, String> visitorList) {
        this.visitorList = visitorList;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public void setApproveContent(String approveContent) {
        this.approveContent = approveContent;
    }

    public String getIsScanned() {
        return isScanned;
    }

    public void setIsScanned(String isScanned) {
        this.isScanned = isScanned;
    }

    public String getDenyResonse() {
        return denyResonse;
    }

    public void setDenyResonse(String denyResonse) {
        this.denyResonse = denyResonse;
    }

    public String getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(String isDelay) {
        this.isDelay = isDelay;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Leaves every string and both maps null and isConstruct 0; callers then fill the entity
     * through the setters.
     */
    public AppointmentInfoRequestEntity() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them: 26 strings from id through
     * deliveryCarNumber, then one int. A Parcel stores no field names, so adding, removing or
     * reordering a read here without the same change in writeToParcel shifts every later value
     * into the wrong field. For example, swapping the first two reads would put the creator name
     * into id and the id into appointmentCreater.
     */
    protected AppointmentInfoRequestEntity(Parcel in) {
        id = in.readString();
        appointmentCreater = in.readString();
        visitorName = in.readString();
        creatorCardNumber = in.readString();
        creatorPhoneNumber = in.readString();
        creatorComapnyName = in.readString();
        visitStartTime = in.readString();
        visitEndTime = in.readString();
        building = in.readString();
        carNumber = in.readString();
        targetMan = in.readString();
        approveStatus = in.readString();
        approveContent = in.readString();
        isScanned = in.readString();
        denyResonse = in.readString();
        isDelay = in.readString();
        saveTime = in.readString();
        buildName = in.readString();
        checkMan = in.readString();
        reasons = in.readString();
        isDelivery = in.readString();
        deliveryStartTime = in.readString();
        deliveryEndTime = in.readString();
        deliveryRestaurantName = in.readString();
        deliveryKindName = in.readString();
        deliveryCarNumber = in.readString();
        // Must remain after the last readString, because writeToParcel writes the int after its
        // last writeString; reading it earlier would take four bytes of string data as the int.
        isConstruct = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel,
     * for example when the entity is read back from a Bundle.
     */
    public static final Creator<AppointmentInfoRequestEntity> CREATOR = new Creator<AppointmentInfoRequestEntity>() {
        @Override
        public AppointmentInfoRequestEntity createFromParcel(Parcel in) {
            // Hands off to the protected Parcel constructor, which is the only code that reads
            // this type from a parcel.
            return new AppointmentInfoRequestEntity(in);
        }

        @Override
        public AppointmentInfoRequestEntity[] newArray(int size) {
            // Only allocates an array of the requested size with null slots; the framework fills
            // the slots by calling createFromParcel once per element.
            return new AppointmentInfoRequestEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors. This holds because only strings
        // and an int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(appointmentCreater);
        dest.writeString(visitorName);
        dest.writeString(creatorCardNumber);
        dest.writeString(creatorPhoneNumber);
        dest.writeString(creatorComapnyName);
        dest.writeString(visitStartTime);
        dest.writeString(visitEndTime);
        dest.writeString(building);
        dest.writeString(carNumber);
        dest.writeString(targetMan);
        dest.writeString(approveStatus);
        dest.writeString(approveContent);
        dest.writeString(isScanned);
        dest.writeString(denyResonse);
        dest.writeString(isDelay);
        dest.writeString(saveTime);
        dest.writeString(buildName);
        dest.writeString(checkMan);
        dest.writeString(reasons);
        dest.writeString(isDelivery);
        dest.writeString(deliveryStartTime);
        dest.writeString(deliveryEndTime);
        dest.writeString(deliveryRestaurantName);
        dest.writeString(deliveryKindName);
        dest.writeString(deliveryCarNumber);
        dest.writeInt(isConstruct);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'. The two maps
        // use Map.toString and print a bare null when unset, and isConstruct prints as a plain
        // number.
        return "AppointmentInfoRequestEntity{" +
                "id='" + id + '\'' +
                ", appointmentCreater='" + appointmentCreater + '\'' +
                ", visitorName='" + visitorName + '\'' +
                ", creatorCardNumber='" + creatorCardNumber + '\'' +
                ", creatorPhoneNumber='" + creatorPhoneNumber + '\'' +
                ", creatorComapnyName='" + creatorComapnyName + '\'' +
                ", visitStartTime='" + visitStartTime + '\'' +
                ", visitEndTime='" + visitEndTime + '\'' +
                ", building='" + building + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", targetMan='" + targetMan + '\'' +
                ", visitorList=" + visitorList +
                ", approveStatus='" + approveStatus + '\'' +
                ", approveContent='" + approveContent + '\'' +
                ", isScanned='" + isScanned + '\'' +
                ", denyResonse='" + denyResonse + '\'' +
                ", isDelay='" + isDelay + '\'' +
                ", saveTime='" + saveTime + '\'' +
                ", buildName='" + buildName + '\'' +
                ", checkMan='" + checkMan + '\'' +
                ", reasons='" + reasons + '\'' +
                ", isDelivery='" + isDelivery + '\'' +
                ", deliveryStartTime='" + deliveryStartTime + '\'' +
                ", deliveryEndTime='" + deliveryEndTime + '\'' +
                ", deliveryRestaurantName='" + deliveryRestaurantName + '\'' +
                ", deliveryKindName='" + deliveryKindName + '\'' +
                ", deliveryCarNumber='" + deliveryCarNumber + '\'' +
                ", carList=" + carList +
                ", isConstruct=" + isConstruct +
                '}';
    }
}
