/*
 * Describes one car entry for a multi-type list from the BaseRecyclerViewAdapterHelper library,
 * which calls getItemType to decide how each entry is laid out. itemType holds either ITEM or
 * BOTTOM, while isCheck, isEdit and isHide are per-entry flags and imageItems holds attached
 * images. getCarNO and getImageItems replace a null field with an empty value rather than
 * returning null.
 */
package com.rensaza.wangan.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class Car implements MultiItemEntity {
    private Long id;
    private String carNO;
    private String carAllowNO;
    private Long carNoId;
    private int carType;
    private int itemType;
    private boolean isCheck;
    private List<ImageItem> imageItems;
    private boolean isEdit;
    private boolean isHide;


    @Override
    public String toString() {
        return "Car{" +
                "id=" + id +
                ", carNO='" + carNO + '\'' +
                ", carAllowNO='" + carAllowNO + '\'' +
                ", carNoId=" + carNoId +
                ", carType=" + carType +
                ", itemType=" + itemType +
                ", isCheck=" + isCheck +
                ", imageItems=" + imageItems +
                ", isEdit=" + isEdit +
                ", isHide=" + isHide +
                '}';
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public List<ImageItem> getImageItems() {
        // When imageItems is null, a fresh empty list is returned but not stored in the field.
        // Adding to that list leaves the car unchanged, so call setImageItems to keep new entries.
        if (imageItems == null) {
            return new ArrayList<>();
        }
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isHide() {
        return isHide;
    }

    public Long getCarNoId() {
        return carNoId;
    }

    public void setCarNoId(Long carNoId) {
        this.carNoId = carNoId;
    }

    public String getCarAllowNO() {
        return carAllowNO;
    }

    public void setCarAllowNO(String carAllowNO) {
        this.carAllowNO = carAllowNO;
    }

    public String getCarNO() {
        // Maps null to an empty string so callers can display or compare the value without a null
        // check; the field itself stays null.
        return carNO == null ? "" : carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Sets every field except imageItems, isEdit and isHide, which start as null, false and false.
     */
    public Car(Long id, String carNO, String carAllowNO, Long carNoId, int carType,int itemType, boolean isCheck) {
        this.id = id;
        this.carNO = carNO;
        this.carAllowNO = carAllowNO;
        this.carNoId = carNoId;
        this.carType = carType;
        this.itemType = itemType;
        this.isCheck = isCheck;
    }

    /**
     * Leaves itemType at 0, which equals ITEM, so a car built this way is treated as an ordinary
     * item until setItemType changes it.
     */
    public Car() {
    }

    public static final int ITEM = 0;

    public static final int BOTTOM = 1;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * getIsCheck and setIsCheck use the same isCheck field as isCheck and setCheck, so either pair
     * sees the other's changes.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
