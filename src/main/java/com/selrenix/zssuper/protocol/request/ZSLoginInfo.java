/*
 * Request object holding what a channel login returns: the channel's token and user id, a message
 * and a pass-through value. Each field carries a Gson SerializedName, so its JSON key stays fixed
 * even if the field is renamed; the getters and setters only read and write the fields.
 */
package com.selrenix.zssuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * What the channel's login hands over; sent to user/login when the game has no H5 address.
 */
public class ZSLoginInfo extends CommonObject {

    @SerializedName("access_token")
    private String access_token;  //渠道token

    @SerializedName("channel_user_id")
    private String channel_user_id;  //渠道用户id

    @SerializedName("msg")
    private String msg;

    @SerializedName("attach")
    private String attach;  //透传字段

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
