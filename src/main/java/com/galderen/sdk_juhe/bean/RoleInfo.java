/*
 * Role data passed to a channel's updateGameRoleData; every field, numbers and times included, is
 * a string.
 */
package com.galderen.sdk_juhe.bean;

public class RoleInfo {
    public String gameid;
    public String gamename;
    public String ip;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleBalance;
    public String roleLevel;
    public String roleName;
    public String roleCreateTime;
    public String packageinfo;
    public String machineid;
    public String roletype;
}
