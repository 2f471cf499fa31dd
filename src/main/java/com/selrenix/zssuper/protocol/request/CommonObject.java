/*
 * Base request carrying six shared strings (app_id, channel_id, client_id, channel_key, client_key
 * and ts), each named for JSON by SerializedName, on top of ZSGameHttpSignGenerator.
 * writeToParcel, readFromParcel and the Parcel constructor all move these strings in one fixed
 * order, so a new field must go at the same position in all three.
 */
package com.selrenix.zssuper.protocol.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;

public class CommonObject extends ZSGameHttpSignGenerator implements Parcelable {

    @SerializedName("app_id")
    private String app_id;

    @SerializedName("channel_id")
    private String channel_id;

    @SerializedName("client_id")
    private String client_id;

    @SerializedName("channel_key")
    private String channel_key;

    @SerializedName("client_key")
    private String client_key;

    /**
     * Kept as a String, so the caller chooses the timestamp format; nothing here fills it in.
     */
    @SerializedName("ts")
    private String ts;

    public String getChannel_key() {
        return channel_key;
    }

    public void setChannel_key(String channel_key) {
        this.channel_key = channel_key;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public CommonObject() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order app_id, channel_id, client_id, channel_key, client_key, ts. Both
        // readers read by position, so reordering here alone would silently swap values.
        dest.writeString(this.app_id);
        dest.writeString(this.channel_id);
        dest.writeString(this.client_id);
        dest.writeString(this.channel_key);
        dest.writeString(this.client_key);
        dest.writeString(this.ts);
    }

    /**
     * Overwrites the fields of an existing object in place, whereas the Parcel constructor builds
     * a new one.
     */
    public void readFromParcel(Parcel source) {
        this.app_id = source.readString();
        this.channel_id = source.readString();
        this.client_id = source.readString();
        this.channel_key = source.readString();
        this.client_key = source.readString();
        this.ts = source.readString();
    }

    protected CommonObject(Parcel in) {
        this.app_id = in.readString();
        this.channel_id = in.readString();
        this.client_id = in.readString();
        this.channel_key = in.readString();
        this.client_key = in.readString();
        this.ts = in.readString();
    }

    /**
     * createFromParcel returns a CommonObject built from the six strings, whatever type was
     * written.
     */
    public static final Creator<CommonObject> CREATOR = new Creator<CommonObject>() {
        @Override
        public CommonObject createFromParcel(Parcel source) {
            return new CommonObject(source);
        }

        @Override
        public CommonObject[] newArray(int size) {
            return new CommonObject[size];
        }
    };
}
