/*
 * Empty base class that the response models shown here, including the nested PkPayRoleInfo,
 * extend.
 */
package com.selrenix.zssuper.protocol.response;

public class Response {
}
