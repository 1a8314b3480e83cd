package com.rensaza.wangan.model;

/**
 * A stored car photo; the same shape as the image picker's item, so the two can be used as one.
 */
public class ImageItem extends com.lzy.imagepicker.bean.ImageItem {
}
