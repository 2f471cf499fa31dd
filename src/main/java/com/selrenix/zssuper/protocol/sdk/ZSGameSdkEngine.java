/*
 * Sends the SDK's four server requests: init info, login, role report and order creation. Each one
 * fills common fields (app id, channel id, client id and timestamp), generates the signature for
 * its endpoint path, and posts to the base URL plus that path through the inherited post,
 * returning whatever int post returns. The shared instance passes a pool size of 1 to the base
 * engine.
 */
package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.ZSGameApiService;
import com.selrenix.zssuper.protocol.ZSGameHttpEngine;
import com.selrenix.zssuper.protocol.ZSGameHttpResponseSimpleHandler;
import com.selrenix.zssuper.protocol.request.CommonObject;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

public final class ZSGameSdkEngine extends ZSGameHttpEngine {
    private static final String TAG = ZSGameSdkEngine.class.getSimpleName();
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly constructed
     * engine.
     */
    private static volatile ZSGameSdkEngine instance;
    /**
     * 默认服务器地址, used when the system property zs.api_url does not name another one
     */
    private static final String DEFAULT_API_URL = "https://api.gamesdk.example/";

    private static final int DEFAULT_THREAD_POOL_SIZE = 1;

    private ZSGameSdkEngine() {
        super(DEFAULT_THREAD_POOL_SIZE);
    }

    public static ZSGameSdkEngine getInstance() {
        if (instance == null) {
            synchronized (ZSGameSdkEngine.class) {
                if (instance == null) {
                    instance = new ZSGameSdkEngine();
                }
            }
        }

        return instance;
    }

    @Override
    protected String getBaseUrl(ZSGameApiService service) {
        // The endpoint path is joined straight onto the base, so a base set through zs.api_url
        // needs its own trailing slash, like the default.
        return System.getProperty("zs.api_url", DEFAULT_API_URL) + service.value();
    }

    /**
     * Timestamp is milliseconds since the epoch as a decimal string. Signing runs last, after
     * every common field has its value, and uses "POST" with the same path the request is posted
     * to.
     */
    private void resetCommonObjectData(CommonObject commonObject, String api) {
        commonObject.setApp_id(ZSGameManager.getInstance().getAppId());
        commonObject.setChannel_id(ZSGameManager.getInstance().getConfiguration().getChannelId());
        commonObject.setClient_id(ZSGameManager.getInstance().getClientID());
        commonObject.setTs(System.currentTimeMillis() + "");
        commonObject.generateSignString("POST",api);
    }

    /**
     * 获取初始化信息
     *
     * @param responseHandler
     * @return
     */
    public int getInitInfo(ZSGameHttpResponseSimpleHandler responseHandler) {
        CommonObject commonObject = new CommonObject();
        resetCommonObjectData(commonObject,ZSGameApiService.SDK_INIT.value());
        return post(getBaseUrl(ZSGameApiService.SDK_INIT), commonObject, responseHandler);
    }

    /**
     * 登录
     *
     * @param responseHandler
     * @return
     */
    public int loginInfo(ZSLoginInfo loginInfo, ZSGameHttpResponseSimpleHandler responseHandler) {
        // The channel's ZSLoginInfo is itself the request body, so its common fields are
        // overwritten here.
        resetCommonObjectData(loginInfo,ZSGameApiService.LOGIN.value());
        return post(getBaseUrl(ZSGameApiService.LOGIN), loginInfo, responseHandler);
    }

    /**
     * 设置角色上传
     *  @param roleInfo
     * @param responseHandler
     * @return
     */
    public int submitRoleInfo(ZSReportRoleInfo roleInfo, ZSGameHttpResponseSimpleHandler responseHandler) {
        // The token stored by questLogin is attached before signing; before a server login it is
        // whatever ZSGameManager holds.
        roleInfo.setToken(ZSGameManager.getInstance().getToken());
        resetCommonObjectData(roleInfo, ZSGameApiService.UP_ROLE_INFO.value());
        return post(getBaseUrl(ZSGameApiService.UP_ROLE_INFO), roleInfo, responseHandler);
    }

    /**
     * 创建订单
     * @param payInfo
     * @param responseHandler
     * @return
     */
    public int onCreateOrder(ZSPayInfo payInfo, ZSGameHttpResponseSimpleHandler responseHandler) {
        // As with role reports, the token is set before resetCommonObjectData generates the
        // signature.
        payInfo.setToken(ZSGameManager.getInstance().getToken());
        resetCommonObjectData(payInfo, ZSGameApiService.ORDER_CREATE.value());
        return post(getBaseUrl(ZSGameApiService.ORDER_CREATE), payInfo, responseHandler);
    }
}
