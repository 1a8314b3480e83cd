// Replacement for BRVAH 2.x MultiItemEntity: the row type a BaseMultiItemQuickAdapter uses to pick a layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
