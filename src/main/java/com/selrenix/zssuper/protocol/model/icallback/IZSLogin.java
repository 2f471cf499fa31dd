/*
 * Single-hook login callback with no arguments and no result.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSLogin extends ISuper{
    void onLogin();
}
