/*
 * Row model for a multi-item list adapter from BaseRecyclerViewAdapterHelper, which reads
 * getItemType to pick a row layout; ITEM and BOTTOM are the type codes defined here. Each row also
 * carries two Long ids, name and id card text, an int erno, and hide and check flags.
 */
package com.rensaza.wangan.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Person implements MultiItemEntity {
    /**
     * ITEM is 0, which is also the default itemType, so a Person from the no-arg constructor
     * counts as an ITEM row.
     */
    public final static int ITEM = 0;
    public final static int BOTTOM = 1;
    private int itemType;
    private Long id;
    private Long personId;
    private String fellowName;
    private String fellowIdcard;
    private int erno;
    private boolean isHide;
    private boolean isCheck;


    public int getErno() {
        return erno;
    }

    public void setErno(int erno) {
        this.erno = erno;
    }

    /**
     * isCheck/setCheck and getIsCheck/setIsCheck read and write the same field, so either pair can
     * be used.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getFellowIdcard() {
        return fellowIdcard;
    }

    public void setFellowIdcard(String fellowIdcard) {
        this.fellowIdcard = fellowIdcard;
    }

    public String getFellowName() {
        return fellowName;
    }

    public void setFellowName(String fellowName) {
        this.fellowName = fellowName;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * erno and itemType are adjacent int parameters and easy to swap. isHide is not set here and
     * starts false.
     */
    public Person(Long id, Long personId, String fellowName, String fellowIdcard, int erno, int itemType, boolean isCheck) {
        this.id = id;
        this.personId = personId;
        this.fellowName = fellowName;
        this.fellowIdcard = fellowIdcard;
        this.erno = erno;
        this.itemType = itemType;
        this.isCheck = isCheck;
    }

    public Person() {

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }
}
