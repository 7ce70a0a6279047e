/*
 * Holds a compile-time switch, FIREBASE_ANALYTICS, fixed to true.
 */
package com.dortaria.universal;

public class Config {
    public static final boolean FIREBASE_ANALYTICS = true;
}
