/*
 * Keeps the logged-in user's fields as nullable strings with plain accessors. Because the stored
 * JSON uses property names as keys, the getter and setter names form the persisted format. No
 * value is parsed here, so userRole stays one comma-separated string.
 */
package com.rensaza.wangan.model;

import java.io.Serializable;

/**
 * 登录用户。Kept as JSON (fastjson, keys = property names) in SP "local_user_info" and in MMKV.
 * userRole is a comma list; userType/userCheck/viewlog come from the login reply.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String realName;
    private String passWord;
    private String realPassWord;
    private String userType;
    private String userCheck;
    private String userRole;
    private String viewlog;
    private String checkMenId;

    /**
     * Renaming a getter/setter pair changes its JSON key, so JSON saved under the old key no
     * longer fills that field when read back.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getPassWord() { return passWord; }
    public void setPassWord(String passWord) { this.passWord = passWord; }
    public String getRealPassWord() { return realPassWord; }
    public void setRealPassWord(String realPassWord) { this.realPassWord = realPassWord; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getUserCheck() { return userCheck; }
    public void setUserCheck(String userCheck) { this.userCheck = userCheck; }
    public String getUserRole() { return userRole; }
    public void setUserRole(String userRole) { this.userRole = userRole; }
    public String getViewlog() { return viewlog; }
    public void setViewlog(String viewlog) { this.viewlog = viewlog; }
    public String getCheckMenId() { return checkMenId; }
    public void setCheckMenId(String checkMenId) { this.checkMenId = checkMenId; }

    @Override
    public String toString() {
        // Prints only name, userType, userCheck and userRole; the id, real name, both password
        // fields, viewlog and checkMenId are left out of logs.
        return "User{name='" + name + "', userType='" + userType + "', userCheck='" + userCheck + "', userRole='" + userRole + "'}";
    }
}
