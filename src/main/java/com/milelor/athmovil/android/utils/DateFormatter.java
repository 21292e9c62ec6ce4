/*
 * Turns a Date into a short label relative to now: a localized month name followed by the
 * two-digit day, or a fixed string resource when less than one whole minute separates the date
 * from the current time. myDateFormatter does the arithmetic and passes the month number to
 * transformMonth, which resolves "01" to "07" itself and hands other values to transformMonth2 for
 * "08" to "12".
 */
package com.milelor.athmovil.android.utils;

import android.content.Context;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Maps a two-digit month such as "03" to its string resource; values outside "01" to "07" go
     * on to transformMonth2.
     */
    private String transformMonth(Context context, String month) {
        return switch (month) {
            case "01" -> context.getString(2131952052);
            case "02" -> context.getString(R.string.february);
            case "03" -> context.getString(R.string.march);
            case "04" -> context.getString(R.string.april);
            case "05" -> context.getString(R.string.id478);
            case "06" -> context.getString(R.string.id476);
            case "07" -> context.getString(R.string.id475);
            default -> transformMonth2(context, month);
        };
    }

    private String transformMonth2(Context context, String month) {
        return switch (month) {
            case "08" -> context.getString(R.string.august);
            case "09" -> context.getString(R.string.id482);
            case "10" -> context.getString(R.string.id480);
            case "11" -> context.getString(R.string.id479);
            case "12" -> context.getString(R.string.december);
            // Unrecognized input, such as "3" without its leading zero, comes back unchanged
            // instead of failing.
            default -> month;
        };
    }

    public String myDateFormatter(Date milliseconds, Context context) {

        Date inactiveDate = null;
        Date currentDate = null;
        String inactiveSimpledMonthDayAsString = null;
        String inactiveSimpledMonthAsString = null;
        String currentTimeFormated = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);
        SimpleDateFormat formatterMonth = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat formatterMonthDay= new SimpleDateFormat("dd", Locale.US);
        // Both instants are formatted and then re-parsed through the same pattern, which drops
        // their sub-second milliseconds, so the difference below is measured between whole-second
        // values.
        String inactiveTime = formatter.format(milliseconds);
        String currentTime = formatter.format(new Date());
        try {
            inactiveDate = formatter.parse(inactiveTime);
            currentDate = formatter.parse(currentTime);
            inactiveSimpledMonthAsString = formatterMonth.format(inactiveDate);
            inactiveSimpledMonthDayAsString = formatterMonthDay.format(inactiveDate);

        } catch (ParseException e) {
            AppManager.submitException(e);
        }
        long difference = currentDate.getTime() - inactiveDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        // Integer division truncates, so a 119-second gap gives 1, a 59-second gap gives 0, and a
        // date two minutes in the future gives -2, which also takes the else branch.
        long elapsedMinutes = difference / minutesInMilli;

        String inactiveSimpledMonthAsStringValue = transformMonth(context, inactiveSimpledMonthAsString);

        if (elapsedMinutes >= 1) {
            // The day keeps its leading zero, so 5 March becomes the label for "03" followed by "
            // 05".
            currentTimeFormated = inactiveSimpledMonthAsStringValue + " " + inactiveSimpledMonthDayAsString;
        } else {
            currentTimeFormated = context.getString(R.string.id593);
        }
        return currentTimeFormated;
    }
}
