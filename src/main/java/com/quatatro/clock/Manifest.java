/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package com.quatatro.clock;

public final class Manifest {
  public static final class permission {
    public static final String clock = "getui.permission.GetuiService.com.quatatro.clock";
  }
}
