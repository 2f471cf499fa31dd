/*
 * Defines four API operations, each holding a relative path string that value() returns unchanged.
 */
package com.selrenix.zssuper.protocol;

/**
 * Description:
 * <p>
 *     服务类型
 * </p>
 */

public enum ZSGameApiService {

    /**
     * 游戏初始化
     */
    SDK_INIT("sdk/init"),

    /**
     * 登录
     */
    LOGIN("user/login"),

    /**
     * 上报角色信息
     */
    UP_ROLE_INFO("user/uprole"),

    /**
     * 准备付款
     */
    ORDER_CREATE("order/create");


    private String service;

    ZSGameApiService(String service) {
        this.service = service;
    }

    public String value() {
        return this.service;
    }
}
