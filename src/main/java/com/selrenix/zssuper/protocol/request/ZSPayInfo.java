/*
 * Payment request that extends CommonObject with token, zone, product, amount, role, game order
 * number and attach fields, each mapped to a JSON key by SerializedName. String setters trim their
 * input, so a null argument throws NullPointerException; amount and role_level are stored
 * unchanged.
 */
package com.selrenix.zssuper.protocol.request;

import com.google.gson.annotations.SerializedName;

//checkstyle:skip
public class ZSPayInfo extends CommonObject {

    @SerializedName("token")
    private String token;  //token

    @SerializedName("zone_id")
    private String zone_id;  //区服id

    @SerializedName("zone_name")
    private String zone_name;  //区服名

    @SerializedName("product_id")

    private String product_id;  //商品id

    @SerializedName("product_name")
    private String product_name;  //商品名

    /**
     * A float, so decimal amounts are binary approximations: 6.0 is exact but 0.1 is not, which
     * shows when the value is formatted or compared.
     */
    @SerializedName("amount")
    private float amount;  //金额

    @SerializedName("role_id")
    private String role_id;  //角色id

    @SerializedName("role_name")
    private String role_name;  //角色名

    /**
     * An int here but a String in ZSReportRoleInfo, so the two requests serialize the level
     * differently, for example 5 versus "5".
     */
    @SerializedName("role_level")
    private int role_level;  //角色等级

    @SerializedName("cp_order_sn")
    private String cp_order_sn;  //游戏方订单号

    @SerializedName("attach")
    private String attach;  //拓展字段

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id.trim();
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name.trim();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token.trim();
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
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

    public String getCp_order_sn() {
        return cp_order_sn;
    }

    /**
     * Trimmed like the other string setters, so " A-1 " is stored, and later returned, as "A-1".
     */
    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn.trim();
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        // Any string is kept, even an empty one; only whitespace at both ends is removed, so "   "
        // becomes an empty string.
        this.attach = attach.trim();
    }

}
