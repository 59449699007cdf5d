package com.priraro.personal_loan_calculator;

import android.util.Log;

/**
 * Logging that is on only in debug builds.
 */
public class Debug {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
