/*
 * Holds one shared integer constant, assigned zero at class load.
 */
package com.bravirio.app.support;

public abstract class Constants {
   public static final int ZERO;

   static {
      ZERO = 0;
      new ThreadLocal<>();
   }
}
