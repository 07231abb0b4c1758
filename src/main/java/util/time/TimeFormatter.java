/*
 * Formats a millisecond duration as clock text with zero-padded minutes and seconds. For example,
 * 65,000 becomes "01:05" and 3,725,000 becomes "1:02:05", with hours left unpadded. Values at or
 * below zero, or a full day or longer, give "00:00".
 */
package util.time;

import java.util.Formatter;
import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeFormatter {

    public static String formatDuration(long duration) {
        if (duration <= 0 || duration >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = duration / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        // The default locale is used, so the digits follow the device's locale settings.
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
