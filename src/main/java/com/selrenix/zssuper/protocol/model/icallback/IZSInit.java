/*
 * Single-hook init callback with no arguments and no result.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSInit extends ISuper{
    void onInit();
}
