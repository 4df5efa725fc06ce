package com.elnenia.streetjaw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name scoped to this app's package, in the form cloud-to-device messaging expects.
     */
    public static final String C2D_MESSAGE="com.elnenia.streetjaw.permission.C2D_MESSAGE";
  }
}
