/*
 * Declares the custom JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.jallevex.cardandlifestyleedition;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jallevex.cardandlifestyleedition.permission.JPUSH_MESSAGE";
  }
}
