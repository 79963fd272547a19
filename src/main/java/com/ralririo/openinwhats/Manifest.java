/*
 * Holds the package's C2D_MESSAGE permission name as a constant string.
 */
package com.ralririo.openinwhats;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralririo.openinwhats.permission.C2D_MESSAGE";
  }
}
