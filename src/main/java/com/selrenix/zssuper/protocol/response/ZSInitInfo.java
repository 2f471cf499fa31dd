/*
 * Carries initialization data: an H5 URL, a switch status, a switch channel id, key and user
 * token, and a game status. Gson maps the JSON keys via @SerializedName, and fields missing from
 * the JSON keep their defaults, 0 for the ints and null for the strings. For Parcelable,
 * writeToParcel and the Parcel constructor use their own order rather than the declaration order:
 * switch_status, the three switch strings, game_status, then h5_url.
 */
package com.selrenix.zssuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZSInitInfo extends Response implements Parcelable {
    @SerializedName("h5_url")
    private String h5_url;
    @SerializedName("switch_status")
    private int switch_status;
    @SerializedName("switch_channel_id")
    private String switch_channel_id;
    @SerializedName("game_status")
    private int game_status;

    @SerializedName("switch_user_token")
    private String switch_user_token;
    @SerializedName("switch_channel_key")
    private String switch_channel_key;

    public int getSwitch_status() {
        return switch_status;
    }

    public String getSwitch_channel_key() {
        return switch_channel_key;
    }

    public int getGame_status() {
        return game_status;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    public void setSwitch_channel_key(String switch_channel_key) {
        this.switch_channel_key = switch_channel_key;
    }

    public String getSwitch_channel_id() {
        return switch_channel_id;
    }

    public String getSwitch_user_token() {
        return switch_user_token;
    }

    public void setSwitch_channel_id(String switch_channel_id) {
        this.switch_channel_id = switch_channel_id;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public void setSwitch_user_token(String switch_user_token) {
        this.switch_user_token = switch_user_token;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    /**
     * Gson can use this no-argument constructor when it deserializes init data.
     */
    public ZSInitInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each int is written with writeInt and read back with readInt, and each string is written
        // with writeString and read back with readString. Changing a field's type or its position
        // on one side without the other misreads every later field.
        dest.writeInt(switch_status);
        dest.writeString(switch_channel_id);
        dest.writeString(switch_channel_key);
        dest.writeString(switch_user_token);
        dest.writeInt(game_status);
        dest.writeString(h5_url);
    }

    /**
     * Mirrors writeToParcel step by step, so h5_url, written last, must also be read last.
     */
    protected ZSInitInfo(Parcel in) {
        switch_status = in.readInt();
        switch_channel_id = in.readString();
        switch_channel_key = in.readString();
        switch_user_token = in.readString();
        game_status = in.readInt();
        h5_url = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild ZSInitInfo from a Parcel or to allocate
     * arrays of it.
     */
    public static final Creator<ZSInitInfo> CREATOR = new Creator<ZSInitInfo>() {
        @Override
        public ZSInitInfo createFromParcel(Parcel in) {
            return new ZSInitInfo(in);
        }

        @Override
        public ZSInitInfo[] newArray(int size) {
            return new ZSInitInfo[size];
        }
    };
}
