/*
 * Holds the result of creating a payment order: the order number, the amount, the pending-order
 * info, the product, the user token and a nested role description. Gson fills the fields from the
 * JSON keys named by @SerializedName, and Parcelable lets the object, with its nested
 * PkPayRoleInfo, travel in an Intent or Bundle. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with the same types. The
 * nested role is written as its own Parcelable.
 */
package com.selrenix.zssuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZSCreateOrder extends Response implements Parcelable {
    /**
     * 订单号
     */
    @SerializedName("order_sn")
    private String order_sn;
    /**
     * 商品金额
     */
    @SerializedName("amount")
    private float amount;
    /**
     * 待支付订单的信息
     */
    @SerializedName("order_info")
    private String order_info;

    /**
     * The product and user-token fields map to the JSON keys of the same names, like the
     * documented fields above.
     */
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("product_name")
    private String product_name;
    @SerializedName("user_token")
    private String user_token;
    /**
     * 角色信息
     */
    @SerializedName("role_info")
    private PkPayRoleInfo roleInfo;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Gson can use this no-argument constructor when it builds orders from JSON, while
     * unparcelling goes through the protected Parcel constructor via CREATOR.
     */
    public ZSCreateOrder() {
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public PkPayRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(PkPayRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * Rebuilds an order in exactly the order writeToParcel wrote it: five strings, then the float
     * amount, then the role. Swapping any two reads shifts every later value; for example, reading
     * amount before user_token would take the token's bytes as a float.
     */
    protected ZSCreateOrder(Parcel in) {
        order_sn = in.readString();
        order_info = in.readString();
        product_id = in.readString();
        product_name = in.readString();
        user_token = in.readString();
        amount = in.readFloat();
        // PkPayRoleInfo's class loader lets the Parcel find that class's CREATOR, and a role
        // written as null comes back as null.
        roleInfo = in.readParcelable(PkPayRoleInfo.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name when it unparcels orders; newArray supplies typed
     * arrays of them.
     */
    public static final Creator<ZSCreateOrder> CREATOR = new Creator<ZSCreateOrder>() {
        @Override
        public ZSCreateOrder createFromParcel(Parcel in) {
            return new ZSCreateOrder(in);
        }

        @Override
        public ZSCreateOrder[] newArray(int size) {
            return new ZSCreateOrder[size];
        }
    };

    /**
     * Returns 0 because the order holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(order_sn);
        dest.writeString(order_info);
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(user_token);
        dest.writeFloat(amount);
        // Flags 0 requests no special write behaviour, and the nested role then writes its own six
        // strings.
        dest.writeParcelable(roleInfo, 0);
    }

    /**
     * Role data attached to an order (id, name, level, zone id, zone name and vip level), all kept
     * as strings. It extends Response and is Parcelable so that it can be nested inside
     * ZSCreateOrder's parcel.
     */
    public static class PkPayRoleInfo extends Response implements Parcelable {

        /**
         * 角色ID
         */
        @SerializedName("role_id")
        private String role_id;
        /**
         * 角色名
         */
        @SerializedName("role_name")
        private String role_name;
        /**
         * 角色等级
         */
        @SerializedName("role_level")
        private String role_level;
        /**
         * 游戏区服
         */
        @SerializedName("zone_id")
        private String zone_id;
        /**
         * 游戏区服名称
         */
        @SerializedName("zone_name")
        private String zone_name;
        /**
         * vip等级
         */
        @SerializedName("vip")
        private String vip;

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getRole_level() {
            return role_level;
        }

        public void setRole_level(String role_level) {
            this.role_level = role_level;
        }

        public String getZone_id() {
            return zone_id;
        }

        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        /**
         * Reads the six strings in the same order that writeToParcel below writes them, so the two
         * methods must change together.
         */
        protected PkPayRoleInfo(Parcel in) {
            role_id = in.readString();
            role_name = in.readString();
            role_level = in.readString();
            zone_id = in.readString();
            zone_name = in.readString();
            vip = in.readString();
        }

        /**
         * ZSCreateOrder's readParcelable call reaches this CREATOR through PkPayRoleInfo's class
         * loader.
         */
        public static final Creator<PkPayRoleInfo> CREATOR = new Creator<PkPayRoleInfo>() {
            @Override
            public PkPayRoleInfo createFromParcel(Parcel in) {
                return new PkPayRoleInfo(in);
            }

            @Override
            public PkPayRoleInfo[] newArray(int size) {
                return new PkPayRoleInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(role_id);
            dest.writeString(role_name);
            dest.writeString(role_level);
            dest.writeString(zone_id);
            dest.writeString(zone_name);
            dest.writeString(vip);
        }
    }
}
