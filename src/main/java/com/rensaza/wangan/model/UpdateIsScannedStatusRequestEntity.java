/*
 * Serializable request body pairing a record id with an isScanned value, both strings. It can be
 * built empty and filled through setters, or in one step by the two-argument constructor, which
 * takes id first.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

public class UpdateIsScannedStatusRequestEntity implements Serializable {
    private static final long serialVersionUID = 1963788798311137790L;
    private String id;
    private String isScanned;

    public UpdateIsScannedStatusRequestEntity() {
    }

    public UpdateIsScannedStatusRequestEntity(String id, String isScanned) {
        this.id = id;
        this.isScanned = isScanned;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsScanned() {
        return isScanned;
    }

    public void setIsScanned(String isScanned) {
        this.isScanned = isScanned;
    }
}
