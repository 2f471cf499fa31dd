/*
 * Two no-argument hooks, init and login, under the shared ISuper marker.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface ISuperCallback extends ISuper {
    void init();
    void login();
}
