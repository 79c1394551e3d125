/*
 * Converts between playback positions in milliseconds, whole-number percentages, and clock text
 * such as "1:2:05".
 */
package com.bridedor.EnglishViaY.ads;

public class ProgressUtils {

    /**
     * Both values are truncated to whole seconds first, so 90500 of 181000 becomes 90/181, which
     * gives 49.
     */
    public static int percentOf(long progressMillis, long totalMillis) {
        int progress = (int) (progressMillis / 1000);
        int total = (int) (totalMillis / 1000);
        return Double.valueOf(((double) progress / (double) total) * 100).intValue();
    }

    /**
     * Minutes are never zero-padded, so 3725000 gives "1:2:05" and 65000 gives "1:05".
     */
    public static String formatDuration(long millis) {
        final int hourMillis = 3600000;
        final int minuteMillis = 60000;

        int hours = (int) (millis / hourMillis);
        int minutes = (int) (millis % hourMillis) / minuteMillis;
        int seconds = (int) (millis % minuteMillis) / 1000;

        String formatted = "";
        if (hours > 0) {
            formatted += hours + ":";
        }
        formatted += minutes + ":";
        formatted += seconds < 10 ? "0" + seconds : seconds + "";

        return formatted;
    }

    /**
     * The cast applies to d before the multiplication, so 50% of 181000 gives 90.5, truncated to
     * 90, which returns 90000.
     */
    public static int percentToMillis(int percent, int millis) {

        int seconds = millis / 1000;

        double d = ((double) percent / (double) 100) * (double) seconds;
        return (int) d * 1000;
    }

}
