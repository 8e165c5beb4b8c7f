package com.gh.platform.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class GHIOUtil {

    public static final String LOG_FILE = "gh_log.txt";

    /**
     * Writes line to the SDK's log file in the app's files folder, after its content when append.
     */
    public static void addLogToFile(Context context, boolean append, String line) {
        try {
            Writer writer = new OutputStreamWriter(
                    new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), append), "UTF-8");
            writer.write(line + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
