/*
 * Lists the request methods the requester distinguishes; UNKNOWN holds an empty string.
 */
package com.selrenix.zssuper.protocol;

/**
 * Description:
 * <p>
 *     http 请求方式
 * </p>
 */

enum ZSGameHttpMethod {

    GET("GET"),

    POST("POST"),

    UNKNOWN("");


    private String method;

    ZSGameHttpMethod(String method) {
        this.method = method;
    }

}
