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
     * @param method 请求方式
     * @param api 服务类型
     */
    String generateSignString(String method, String api);

    /**
     * 转换为json object
     */
    String toJsonObject();
}
