/*
 * Holds the reported role's id, name and level as plain get/set pairs with no checks; all three
 * are strings, level included, and stay null until set.
 */
package com.gh.sdk.dto;

/**
 * The role the game reported.
 */
public class GHRoleIdInfo {

    private String roleId;
    private String roleName;
    private String level;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
