package com.rensaza.wangan.model;

/**
 * Blacklist entry: the person's name and ID card number.
 */
public class BlackListBean {
    public String names;
    public String idNumber;
}
