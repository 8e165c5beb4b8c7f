/*
 * Holds a single public static string, which is not final and can be reassigned.
 */
package com.gh.platform.util;

public class GHConfig {
    public static String GH_VALUE_GAMEDREAMER = "gd";
}
