package com.rensaza.wangan.model;

/**
 * Official car type (login keys "vehicleType", "vehicleType2"). must: "1" person use, "2" leader
 * use.
 */
public class OfficialCarType {
    public String label;
    public String must;
}
