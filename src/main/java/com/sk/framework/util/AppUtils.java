/*
 * Reads the app's version name and manifest meta-data through PackageManager, falling back to an
 * empty string when the lookup fails. It also compares dotted version strings numerically, part by
 * part.
 */
package com.sk.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads a string meta-data value of the application (e.g. MarketID); "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return "";
            }
            // getString with a default also returns "" when the key holds a value that is not a
            // string.
            return appInfo.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10.0" is newer than "1.9.2". A
     * missing or non-numeric part counts as 0; equal versions give false.
     */
    public static boolean isNewerVersion(String newVersion, String currentVersion) {
        // split takes a regex, which is why the dot is escaped; an empty string gives one empty
        // part, and that part parses to 0.
        String[] newParts = newVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        // Looping to the longer length pads the shorter version with zeros, so "1.2" against
        // "1.2.0" ties on every part and returns false.
        int length = Math.max(newParts.length, currentParts.length);
        for (int i = 0; i < length; i++) {
            int newPart = i < newParts.length ? parsePart(newParts[i]) : 0;
            int currentPart = i < currentParts.length ? parsePart(currentParts[i]) : 0;
            // The first differing part decides: for "2.0" against "1.9.9", 2 > 1 at part 0 returns
            // true without looking further.
            if (newPart != currentPart) {
                return newPart > currentPart;
            }
        }
        return false;
    }

    private static int parsePart(String part) {
        try {
            // trim lets " 3" parse as 3; anything else non-numeric, such as "1-beta", or a number
            // beyond int range throws and counts as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
