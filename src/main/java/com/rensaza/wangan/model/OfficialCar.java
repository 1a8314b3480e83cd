package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * 公务车辆. vId is the car's id, color a "#RRGGBB" colour for its state text.
 */
public class OfficialCar implements Serializable {
    public String vId;
    public String plateNumber;
    public String pwd;
    public String color;
    public String state;
}
