/*
 * Declares a pair of register and unregister operations, neither taking arguments nor returning a
 * result.
 */
package com.zenteria.android.trucode.common;

public interface Subscriber {

  void register();

  void unregister();
}
