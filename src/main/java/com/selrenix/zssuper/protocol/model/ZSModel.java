package com.selrenix.zssuper.protocol.model;

public class ZSModel {
    /**
     * Uses the channel classes when com.selrenix.channel.ZSInit is present. Otherwise it falls back to
     * the built-in zhisa classes. Only the presence of ZSInit is probed, so the other channel
     * classes are assumed to ship with it.
     */
    public static String getChannelConfig() {
        try {
            //判断是否是集成了SDK
            Class.forName("com.selrenix.channel.ZSInit");
        } catch (ClassNotFoundException e) {
            return getDefaultConfig();
        }
        return "{\n" +
                "  \"init\": \"com.selrenix.channel.ZSInit\",\n" +
                "  \"login\": \"com.selrenix.channel.ZSLogin\",\n" +
                "  \"pay\": \"com.selrenix.channel.ZSPay\",\n" +
                "  \"submit\": \"com.selrenix.channel.ZSSubmit\",\n" +
                "  \"application\": \"com.selrenix.channel.ZSApplication\"}";

    }

    /**
     * This is the same as getChannelConfig except that pay points to ZSSwitchPay while the other
     * four keys still use channel classes.
     */
    public static String getSwitchPayConfig() {
        try {
            //判断是否是集成了SDK
            Class.forName("com.selrenix.channel.ZSInit");
        } catch (ClassNotFoundException e) {
            return getDefaultConfig();
        }
        return "{\n" +
                "  \"init\": \"com.selrenix.channel.ZSInit\",\n" +
                "  \"login\": \"com.selrenix.channel.ZSLogin\",\n" +
                "  \"pay\": \"com.selrenix.zssuper.protocol.zhisa.ZSSwitchPay\",\n" +
                "  \"submit\": \"com.selrenix.channel.ZSSubmit\",\n" +
                "  \"application\": \"com.selrenix.channel.ZSApplication\"}";

    }

    /**
     * Every key here names a class under com.selrenix.zssuper.protocol.zhisa. Both methods above
     * return this when the channel SDK is absent.
     */
    public static String getDefaultConfig() {
        return "{\n" +
                "  \"init\": \"com.selrenix.zssuper.protocol.zhisa.ZSInit\",\n" +
                "  \"login\": \"com.selrenix.zssuper.protocol.zhisa.ZSLogin\",\n" +
                "  \"pay\": \"com.selrenix.zssuper.protocol.zhisa.ZSPay\",\n" +
                "  \"submit\": \"com.selrenix.zssuper.protocol.zhisa.ZSSubmit\",\n" +
                "  \"application\": \"com.selrenix.zssuper.protocol.zhisa.ZSApplication\"}";
    }

}
