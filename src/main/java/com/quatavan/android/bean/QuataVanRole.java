/*
 * Carries a role report from the game to the channel as thirteen String fields with plain getters
 * and setters. Nothing is checked or converted, so each field is null until set, and level,
 * balance, power and create time are all text. LongMaoChannel reads it in onUpRole and, when the
 * report succeeds, hands this same object to the listener's onUpRoleSuccess.
 */
package com.quatavan.android.bean;

/**
 * The game's role, as reported to the channel.
 */
public class QuataVanRole {

    /**
     * Empty values are kept here as given. In what the channel sends on, a server id of "0" or an
     * empty role name becomes "无", as LongMaoChannelTest checks. A failed report reaches no
     * listener method, because the listener has none for it.
     */
    private String serverId, serverName, roleId, roleName, roleLevel, balance, vipLevel, rolePower,
            createTime, partyName, partyId, profession, reincarnation;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }
}
