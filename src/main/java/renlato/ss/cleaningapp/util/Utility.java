package renlato.ss.cleaningapp.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Dialog helper.
 */
public class Utility {

    /**
     * Shows an alert with the title, the message and an OK button that closes it.
     */
    public static void setAlertMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
