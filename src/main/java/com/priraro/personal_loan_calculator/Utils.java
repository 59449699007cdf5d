/*
 * Static helpers the screens share: default typefaces, string values in one private preferences
 * file, locale-formatted dates, starting an activity for a result, a share of the screen width and
 * exception logging. setPref and getPref use the same file, so one screen reads what another
 * wrote.
 */
package com.priraro.personal_loan_calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    /**
     * One preferences file for every screen, so the form and the results read the same values.
     */
    private static final String PREFS = "loan_prefs";

    public static Typeface getBold(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getNormal(Context context) {
        return Typeface.DEFAULT;
    }

    public static String getPref(Context context, String key, String defValue) {
        // Gives defValue when the key was never written.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String parseTime(long millis, String pattern) {
        // A new formatter per call, so none is shared between callers; month names follow the
        // default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The given percentage of the screen's width, in pixels.
     */
    public static int getDeviceWidth(Context context, int percent) {
        // Multiplies before dividing, so the result is truncated once: 1080 px at 50 gives 540,
        // and 1081 px at 50 also gives 540.
        return context.getResources().getDisplayMetrics().widthPixels * percent / 100;
    }

    public static void sendExceptionReport(Exception e) {
        Log.e("Utils", "exception report", e);
    }
}
