/*
 * Holds a user's channel identity (user id, token and nickname), which Gson fills from JSON and
 * Parcelable lets components pass between them. The three strings are written and read in the same
 * order: publish_user_id, cp_user_token, publish_username. IZSGameCallBack.LoginState receives
 * this type.
 */
package com.selrenix.zssuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class ZSUserInfo extends Response implements Parcelable {

    /**
     * 渠道用户ID
     */
    @SerializedName("publish_user_id")
    private String publish_user_id;
    /**
     * 渠道token
     */
    @SerializedName("cp_user_token")
    private String cp_user_token;
    /**
     * 渠道用户昵称
     */
    @SerializedName("publish_username")
    private String publish_username;

    /**
     * Gson can use this no-argument constructor when it deserializes user info.
     */
    public ZSUserInfo() {
    }

    @Override
    public String toString() {
        // Builds a debug string labelled PkUserInfo. publish_user_id appears unquoted while the
        // other two fields are wrapped in single quotes, and null fields print as null.
        return "PkUserInfo{" +
                "publish_user_id=" + publish_user_id +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", publish_username='" + publish_username + '\'' +
                '}';
    }


    public String getPublish_user_id() {
        return publish_user_id;
    }

    public void setPublish_user_id(String publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public String getPublish_username() {
        return publish_username;
    }

    public void setPublish_username(String publish_username) {
        this.publish_username = publish_username;
    }

    /**
     * Reads the three strings in writeToParcel's order, and a string written as null reads back as
     * null.
     */
    protected ZSUserInfo(Parcel in) {
        publish_user_id = in.readString();
        cp_user_token = in.readString();
        publish_username = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it unparcels user info.
     */
    public static final Creator<ZSUserInfo> CREATOR = new Creator<ZSUserInfo>() {
        @Override
        public ZSUserInfo createFromParcel(Parcel in) {
            return new ZSUserInfo(in);
        }

        @Override
        public ZSUserInfo[] newArray(int size) {
            return new ZSUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(publish_user_id);
        dest.writeString(cp_user_token);
        dest.writeString(publish_username);
    }
}
