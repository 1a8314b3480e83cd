package com.rensaza.wangan.model;

/**
 * A reservation waiting for review. type: "1" ordinary, "2" VIP, "3" goods, "4" official car,
 * "5" elevator; msg holds the reservation itself in that type's shape. state is the label shown,
 * color its "#RRGGBB" colour. text is the title the adapter builds.
 */
public class ReViewReservation {
    public String type;
    public String state;
    public String color;
    public Object msg;
    public String applicant;
    public String startTime;
    public String endTime;
    public String text;
}
