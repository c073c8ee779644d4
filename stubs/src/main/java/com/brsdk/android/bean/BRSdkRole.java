package com.brsdk.android.bean;

/**
 * Stand-in for the channel SDK's role report: the fields the game's role is copied into.
 */
public class BRSdkRole {

    private String serverId, serverName, roleId, roleName, roleLevel, balance, vipLevel, rolePower,
            createTime, partyName, partyId, profession, reincarnation;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }
}
