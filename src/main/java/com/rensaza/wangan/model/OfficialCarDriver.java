package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * 公务车司机. userName is the login name used as the driver's id, color a "#RRGGBB" colour for
 * its state text.
 */
public class OfficialCarDriver implements Serializable {
    public String name;
    public String userName;
    public String userTel;
    public String color;
    public String state;
}
