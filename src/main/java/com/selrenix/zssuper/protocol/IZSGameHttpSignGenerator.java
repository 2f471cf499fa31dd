package com.selrenix.zssuper.protocol;

/**
 * Description:
 * <p>
 *     http 签名生成器
 * </p>
 */

public interface IZSGameHttpSignGenerator {
    /**
     * 生成签名
     * @param method 服务类型
     * @param clientKey 客户端key
     */
    String generateSignString(String method, String clientKey);

    /**
     * 转换为json object
     */
    String toJsonObject();
}
