/*
 * Single-method logout callback, which IZSGameActivityListener extends.
 */
package com.selrenix.zssuper.protocol.sdk;

public interface IZSLogout {
    /**
     * 注销账号回调
     */
    void onGameLogout();
}
