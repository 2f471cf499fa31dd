package com.sydalix.gamesdk.model;

/**
 * One plug-in file as listed in plugin.json and saved in preferences. type below 100 marks a dex
 * that is chained into the loader, in ascending type order.
 */
public class SdkPluginInfo {
    /**
     * There are no setters; the fields are only filled when the list is parsed.
     */
    private String code;
    private int type;
    private int version;
    private String md5;
    private String plugin_name;
    private String url;

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SdkPluginInfo{" +
                "code='" + code + '\'' +
                ", type=" + type +
                ", version=" + version +
                ", md5='" + md5 + '\'' +
                ", plugin_name='" + plugin_name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
