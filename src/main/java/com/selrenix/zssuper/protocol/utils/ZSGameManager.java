package com.selrenix.zssuper.protocol.utils;

import android.content.Context;

/**
 * Holds the game's SDK settings read from zs_config.json by AssetsUtils, and the user token the
 * server or the page hands over after login.
 */
public final class ZSGameManager {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ZSGameManager INSTANCE = new ZSGameManager();

    private Context context;
    /**
     * Package-private so AssetsUtils can fill them; they stay null until readAssetsJson parses the
     * file.
     */
    String appId;
    String clientId;
    String clientKey;
    /**
     * Final and built once, so getConfiguration always returns the object AssetsUtils fills.
     */
    private final Configuration configuration = new Configuration();
    /**
     * Starts empty, not null, because the request objects trim it.
     */
    private String token = "";

    private ZSGameManager() {
    }

    public static ZSGameManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientID() {
        return clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The channel's id and key.
     */
    public static final class Configuration {
        String channelId;
        String channelKey;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelKey() {
            return channelKey;
        }
    }
}
