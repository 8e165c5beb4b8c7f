package com.gh.platform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GHTimeUtil {

    /**
     * Rewrites a server time ("yyyy-MM-dd HH:mm:ss") in pattern; other text is returned as it is.
     */
    public static String formatTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
