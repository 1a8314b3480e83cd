/*
 * Public mutable fields with no accessors, filled directly by callers. Every field except
 * carNumber is a string, including the counts and the "1"/"0" flags.
 */
package com.rensaza.wangan.model;

import java.util.List;

/**
 * 公务用车申请. fenlei: "1" use, "2" maintenance, "3" important car; carNumber holds car vIds.
 * carry, isOut and overnight are "1"/"0".
 */
public class VehicleRequestEntity {
    public String vehicleId;
    public String fenlei;
    public String applicant;
    public String creatTime;
    public String startTime;
    public String endTime;
    public String startPlace;
    public String endPlace;
    public String phone;
    public String remarks;
    public String type;
    public String purpose;
    public String useNumber;
    public String usePerson;
    public String auditor;
    public String carry;
    public String copies;
    public String isOut;
    public String overnight;
    public String leaderName;
    public String flowClassify;
    /**
     * One entry per chosen car's vId; null and an empty list are distinct values here.
     */
    public List<String> carNumber;
}
