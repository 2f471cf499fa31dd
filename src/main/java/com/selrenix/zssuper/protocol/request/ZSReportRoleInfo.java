/*
 * Role report request that extends CommonObject with token, event, role, zone, balance, vip, party
 * and attach fields, mapped by SerializedName. Every field except event is a String, and each
 * String setter trims its argument, so passing null throws NullPointerException.
 */
package com.selrenix.zssuper.protocol.request;

import com.google.gson.annotations.SerializedName;

//checkstyle:skip
public class ZSReportRoleInfo extends CommonObject {

    @SerializedName("token")
    private String token;  //token

    /**
     * Holds a plain int: the RoleType constants run from 1 for entering the game to 6 for
     * deletion, but any int is accepted.
     */
    @SerializedName("event")
    private int event;  //事件标识

    @SerializedName("role_id")
    private String role_id;  //角色id

    @SerializedName("role_name")
    private String role_name;  //角色名

    /**
     * Kept as a String, so a level such as " 12 " is stored as "12" after trimming and is never
     * checked to be numeric.
     */
    @SerializedName("role_level")
    private String role_level;  //角色等级

    @SerializedName("zone_id")
    private String zone_id;  //区服id

    @SerializedName("zone_name")
    private String zone_name;  //区服名

    /**
     * Also a String, so the balance keeps whatever text format the caller supplies.
     */
    @SerializedName("balance")
    private String balance;  //游戏币余额

    @SerializedName("vip")
    private String vip;  //VIP等级

    @SerializedName("party_name")
    private String party_name;  //Party/帮名/工会名

    @SerializedName("attach")
    private String attach;  //拓展字段

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token.trim();
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        // No range check, so 0 or 7, outside RoleType's 1 to 6, is stored as given.
        this.event = event;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id.trim();
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name.trim();
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level.trim();
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id.trim();
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name.trim();
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance.trim();
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip.trim();
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name.trim();
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach.trim();
    }

}
