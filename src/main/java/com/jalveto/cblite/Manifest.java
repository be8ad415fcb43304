/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.jalveto.cblite;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalveto.cblite.permission.C2D_MESSAGE";
  }
}
