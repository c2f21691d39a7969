/*
 * Writes messages to the Android debug log under the tag gansu.
 */
package com.solmelio.gansu.common.util;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("gansu", message);
    }
}
