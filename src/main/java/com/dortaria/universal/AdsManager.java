/*
 * Holds one mutable static int, start, shared across the app.
 */
package com.dortaria.universal;

public class AdsManager {
    public static int start;
}
