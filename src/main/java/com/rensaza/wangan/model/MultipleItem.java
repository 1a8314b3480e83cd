/*
 * Row model for a multi-type list adapter. getItemType returns the code given at construction,
 * TEXT (1) or IMG (2), and the adapter uses it to choose a layout. Any int is accepted without a
 * check.
 */
package com.rensaza.wangan.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    public static final int TEXT = 1;
    public static final int IMG = 2;

    private int itemType;

    public MultipleItem(int itemType,String url){
        this.itemType = itemType;
    }
    public MultipleItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
