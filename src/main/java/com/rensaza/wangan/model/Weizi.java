/*
 * Pairs a building name with a list of LocationBean entries, each holding one position string.
 * location stays null until set, so callers that iterate it must handle that.
 */
package com.rensaza.wangan.model;

import java.util.List;

/**
 * 电梯位置 (login key "weizhi"): a building name and its elevator positions.
 */
public class Weizi {
    private String name;
    private List<LocationBean> location;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<LocationBean> getLocation() { return location; }
    public void setLocation(List<LocationBean> location) { this.location = location; }

    public static class LocationBean {
        private String position;

        public String getPosition() { return position; }
        public void setPosition(String position) { this.position = position; }
    }
}
