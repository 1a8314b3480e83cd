/*
 * Plain holder whose five public int fields start at zero and are read and written directly;
 * toString prints them in declaration order.
 */
package com.rensaza.wangan.model;

/**
 * Unread message counts per category.
 */
public class UnReadEntity {

    public int aib;
    public int vip;
    public int ele;
    public int gib;
    public int vib;


    @Override
    public String toString() {
        return "UnReadEntity{" +
                "aib=" + aib +
                ", vip=" + vip +
                ", ele=" + ele +
                ", gib=" + gib +
                ", vib=" + vib +
                '}';
    }
}
