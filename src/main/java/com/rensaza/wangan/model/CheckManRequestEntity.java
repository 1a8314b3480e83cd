/*
 * Serializable holder for two strings, checkMan and ruser, with plain getters and setters.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

public class CheckManRequestEntity implements Serializable {


    /**
     * checkMan : 审核人
     */

    private String checkMan;
    private String ruser;

    public String getRuser() {
        return ruser;
    }

    public void setRuser(String ruser) {
        this.ruser = ruser;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    /**
     * This fixed value must stay the same, or instances serialized earlier will fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7889545321253706623L;
}
