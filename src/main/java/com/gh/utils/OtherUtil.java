/*
 * Turns camel-case names into lower-case names joined by underscores.
 */
package com.gh.utils;

public class OtherUtil {

    /**
     * "GhCsCenterActivity" gives "gh_cs_center_activity".
     */
    public static String underscoreName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // No underscore goes before the first character, and each capital gets its own, so
            // GHTip gives g_h_tip.
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
