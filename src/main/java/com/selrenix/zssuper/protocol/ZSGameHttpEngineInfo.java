/*
 * Bundles what one request needs: the target URL, the HTTP method, the parameter object sent as
 * the body, the response callback, and a requester built with default timeouts for this request
 * alone.
 */
package com.selrenix.zssuper.protocol;

/**
 * Description:
 * <p>
 *     http 消息封装
 * </p>
 */

public class ZSGameHttpEngineInfo {
    final ZSGameHttpResponseInterface handler;
    final ZSGameHttpRequester requester;

    final String url;
    final ZSGameHttpMethod httpMethod;
    final ZSGameHttpSignGenerator requestParams;

    ZSGameHttpEngineInfo(String url, ZSGameHttpMethod httpMethod, ZSGameHttpSignGenerator requestParams,
                         ZSGameHttpResponseInterface handler) {
        this.handler = handler;
        this.requester = new ZSGameHttpRequester();

        this.url = url;
        this.httpMethod = httpMethod;
        this.requestParams = requestParams;
    }
}
