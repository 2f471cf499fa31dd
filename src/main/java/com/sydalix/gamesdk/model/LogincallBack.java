package com.sydalix.gamesdk.model;

/**
 * Login result the plug-in sends as JSON.
 */
public class LogincallBack {
    /**
     * The field names must match the JSON keys the plug-in sends.
     */
    public String mem_id;
    public String user_token;
    public String authInfo;
}
