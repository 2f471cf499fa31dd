/*
 * Lets a host proxy store the plugin-side object it forwards calls to.
 */
package com.sydalix.gamesdk.dl;

public interface DLAttachable {
    void attach(Object target);
}
