package com.rensaza.wangan.model;

/**
 * Menu entry from the login reply (shmenu, yymenu, fqmenu). value is the tag ("1".."5") that
 * selects the page or reservation type; label is shown.
 */
public class AppMenu {
    public String label;
    public String value;

    @Override
    public String toString() {
        return "AppMenu{label='" + label + "', value='" + value + "'}";
    }
}
