package com.selrenix.zssuper.protocol.sdk;

/**
 * Result codes passed to IZSGameCallBack; each group uses its own number range.
 */
public final class ZSGameCode {

    private ZSGameCode() {
        // 防止外部类实例化此类
    }

    //SDK初始化结果status值定义
    public static final int CODE_INIT_FAIL = 0;//SDK初始化失败
    public static final int CODE_INIT_SUCCESS = 1;//SDK初始化成功

    //登陆结果code值定义
    public static final int CODE_LOGIN_SUCCESS = 1000; //用户登陆成功，返回ZSUserInfo类
    public static final int CODE_LOGIN_FAIL = 1001; //用户登陆失败
    //支付结果code值定义
    public static final int CODE_PAY_SUCCESS = 2000;//支付成功
    public static final int CODE_PAY_FAIL = 2001;//支付失败
    //注销结果code值定义
    public static final int CODE_LOGOUT_SUCCESS = 3000; //注销成功
    public static final int CODE_LOGOUT_FAIL = 3001;//注销失败

}
