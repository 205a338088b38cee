package renlato.ss.cleaningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

/**
 * Runs each test against a fresh backend stand-in, seeded from stubs/data.json and the data files
 * a test class names.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    /** Extra data files for the stand-in, e.g. src/test/resources/data/users.json. */
    protected String[] dataFiles() {
        return new String[0];
    }

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(dataFiles());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the step with the stand-in down, then starts it again from the same data files. */
    protected void offline(Runnable step) throws Exception {
        backend.stop();
        try {
            step.run();
        } finally {
            backend = Backend.start(dataFiles());
        }
    }

    /**
     * Pauses and resumes a screen twice before any reply: its list empties at once, and in the end
     * holds the rows of one reply only, with no progress dialog left open.
     */
    protected static void resumeTwice(ActivityController<?> screen, ListView list, int rows) {
        screen.pause().resume();
        assertEquals(0, MyRequestsTest.rows(list).size());
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == rows);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(rows, list.getAdapter().getCount());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores a signed-in user as the login screen does. */
    protected static void signIn(String id, String first, String last, String location) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("id", id).putString("first_name", first).putString("last_name", last)
                .putString("location", location).putString("", "email").commit();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the TextView with this id in a screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id in a view, e.g. a list row. */
    protected static String text(View in, int id) {
        return text(in.findViewById(id));
    }

    protected static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** Taps the time field and sets hour:minute with the picker's OK button. */
    protected static void pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Creates, starts and resumes the activity that the given intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
