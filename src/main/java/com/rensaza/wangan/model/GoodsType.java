/*
 * Serializable holder for one goods type entry, with seven strings and a remarks value typed as
 * Object, plus getters, setters and a toString for logging.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
 * change alters it.
 */
public class GoodsType implements Serializable {

    private String secrecy;
    private String id;
    private String label;
    /**
     * sort is kept as a String, so comparing two values orders them as text unless they are parsed
     * first; for example, "10" sorts before "9".
     */
    private String sort;
    private String value;
    private String delflag;
    private String must;
    /**
     * Declared as Object, so any value can be stored here. When a GoodsType is serialized, the
     * value held here must itself be Serializable, or writing fails with NotSerializableException.
     */
    private Object remarks;

    @Override
    public String toString() {
        // remarks and must print without quotes, unlike the other fields, so a null in either
        // shows as a bare null.
        return "GoodsType{" +
                "secrecy='" + secrecy + '\'' +
                ", id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", sort='" + sort + '\'' +
                ", value='" + value + '\'' +
                ", delflag='" + delflag + '\'' +
                ", remarks=" + remarks +
                ", must=" + must +
                '}';
    }

    public String getMust() {
        return must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }
}
