/*
 * Empty marker interface extended by the init, login, pay, submit and application callbacks.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface ISuper {
}
