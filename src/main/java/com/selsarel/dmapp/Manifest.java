package com.selsarel.dmapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated constant mirroring the permission name declared in the app manifest.
     */
    public static final String JPUSH_MESSAGE = "com.selsarel.dmapp.permission.JPUSH_MESSAGE";
  }
}
