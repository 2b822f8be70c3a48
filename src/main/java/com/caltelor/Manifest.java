/*
 * Holds the package-specific C2D_MESSAGE permission name as a constant.
 */
package com.caltelor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.caltelor.brave.permission.C2D_MESSAGE";
  }
}
