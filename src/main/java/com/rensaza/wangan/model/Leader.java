package com.rensaza.wangan.model;

/**
 * Leader choice for important official cars (login key "leader").
 */
public class Leader {
    public String label;
}
