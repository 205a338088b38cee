package renlato.ss.cleaningapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Patterns;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers shared by the screens: status bar height, fonts, counters, the date/time panel
 * and the checks on picked times. Times arrive as the "h:mm AM" strings the screens display; the
 * service day runs from 8 AM to 8 PM.
 */
public class AppUtill {

    /**
     * Status bar height in pixels, read from the framework's "status_bar_height" dimen; 0 when the
     * framework has none.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Proxima Nova Bold from assets/fonts.
     */
    public static Typeface getProximaNovaBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Bold.ttf");
    }

    /**
     * Proxima Nova Regular from assets/fonts.
     */
    public static Typeface getProximaNovaRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf");
    }

    /**
     * True when the text has the form of an email address.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * One more. There is no upper bound here; the seek bars cap what they show.
     */
    public static int increment(int count) {
        return count + 1;
    }

    /**
     * One less, but never below 0.
     */
    public static int decrement(int count) {
        return count > 0 ? count - 1 : 0;
    }

    /**
     * Window counter: one more, up to the seek bar's max of 12.
     */
    public static int increment2(int count) {
        return count < 12 ? count + 1 : 12;
    }

    /**
     * Window counter: one less, down to the minimum of 8 windows.
     */
    public static int decrement2(int count) {
        return count > 8 ? count - 1 : 8;
    }

    /**
     * Shows the panel. Its visibility is VISIBLE as soon as this returns.
     */
    public static void showView(Activity activity, View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel. Its visibility is GONE as soon as this returns.
     */
    public static void hideView(Activity activity, View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * True for a picker time from 8:00 AM up to and including 8:00 PM. For example, 7:59 and 20:01
     * are rejected.
     */
    public static boolean isTimeCorrect(int hourOfDay, int minute) {
        int minutes = hourOfDay * 60 + minute;
        return minutes >= 8 * 60 && minutes <= 20 * 60;
    }

    /**
     * True when a job of minutesNeeded minutes started at time ("h:mm AM") ends by 8:00 PM. For
     * example, 90 minutes from "6:30 PM" is accepted and from "6:31 PM" is not.
     */
    public static boolean getTimeDifference(String time, int minutesNeeded) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            long end = format.parse(time).getTime() + minutesNeeded * 60000L;
            return end <= format.parse("8:00 PM").getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The minutes as words, e.g. 90 gives "1 hour 30 minutes", 120 "2 hours" and 45 "45 minutes".
     */
    public static String getTimeRequired(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        String text = "";
        if (hours > 0) {
            text = hours + (hours == 1 ? " hour" : " hours");
        }
        if (rest > 0 || hours == 0) {
            text += (text.isEmpty() ? "" : " ") + rest + (rest == 1 ? " minute" : " minutes");
        }
        return text;
    }

    /**
     * True when time ("h:mm AM") is no later than latestStart ("hh:mm AM"); the cut-off itself is
     * accepted.
     */
    public static boolean getTimeForWindow(String time, String latestStart) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            return format.parse(time).getTime() <= format.parse(latestStart).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Jobs over 12 hours must start from 8:00 AM to 10:00 AM, both included.
     */
    public static boolean getHangingTimeDifference(String time) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            long start = format.parse(time).getTime();
            return start >= format.parse("8:00 AM").getTime() && start <= format.parse("10:00 AM").getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True when the drop moment is at least 24 hours after the collection moment. Both are
     * "yyyy-M-d h:mm AM" strings, e.g. "2024-3-7 1:05 PM".
     */
    public static boolean getDateDifference(String collection, String drop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d h:mm a", Locale.US);
        try {
            return format.parse(drop).getTime() - format.parse(collection).getTime() >= 24 * 60 * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Hours for a count of hung items, one per started pair: 0 gives 0, 1-2 give 1, 3-4 give 2.
     */
    public static int timeNeeded(int count) {
        return (count + 1) / 2;
    }
}
