/*
 * Holds a server reply that Gson decodes from its code, msg and data keys. isSuccess treats only
 * code 200 as success, and parseDataObject turns the raw data element into a Response subtype.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.response.Response;

public final class ZSGameResponseResult {
    private final static String TAG = ZSGameResponseResult.class.getSimpleName();

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String message;

    @SerializedName("data")
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public String getStateMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Returns null when data is missing, an array or a primitive.
     */
    public <T extends Response> T parseDataObject(Class<T> clazz) throws RuntimeException {
        // Builds a new Gson on each call and fills clazz from the JSON object by field name or
        // SerializedName key.
        if (data != null && data.isJsonObject())
            return new Gson().fromJson(data, clazz);
        return null;
    }
}
