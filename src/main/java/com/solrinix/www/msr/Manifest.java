/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.solrinix.www.msr;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solrinix.www.msr.permission.JPUSH_MESSAGE";
  }
}
