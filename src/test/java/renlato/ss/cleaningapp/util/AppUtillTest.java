/*
 * Pins the AppUtill checks at their boundaries under the app's test runner, one rule per test.
 */
package renlato.ss.cleaningapp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import renlato.ss.cleaningapp.AppTestRunner;

/** The booking rules the screens rest on, at their edges. */
@RunWith(AppTestRunner.class)
public class AppUtillTest {

    @Test
    public void serviceHoursRunFrom8AmTo8Pm() {
        // Both ends of the window are inclusive: 8:00 and 20:00 pass, while one minute outside
        // either end fails.
        assertFalse(AppUtill.isTimeCorrect(7, 59));
        assertTrue(AppUtill.isTimeCorrect(8, 0));
        assertTrue(AppUtill.isTimeCorrect(20, 0));
        assertFalse(AppUtill.isTimeCorrect(20, 1));
        assertFalse(AppUtill.isTimeCorrect(0, 30));
    }

    @Test
    public void aJobMustEndBy8Pm() {
        // 6:30 PM plus 90 minutes ends exactly at 8:00 PM and passes, while 6:31 PM would end at
        // 8:01 PM.
        assertTrue(AppUtill.getTimeDifference("6:30 PM", 90));
        assertFalse(AppUtill.getTimeDifference("6:31 PM", 90));
        // 12 PM is noon, not midnight: 7 hours from 12:05 PM end at 7:05 PM.
        assertTrue(AppUtill.getTimeDifference("12:05 PM", 420));
    }

    @Test
    public void windowsStartNoLaterThanTheCutOff() {
        // The cut-off is inclusive, and an unpadded start hour must match the zero-padded cut-off.
        assertTrue(AppUtill.getTimeForWindow("5:00 PM", "05:00 PM"));
        assertFalse(AppUtill.getTimeForWindow("5:01 PM", "05:00 PM"));
        assertTrue(AppUtill.getTimeForWindow("11:45 AM", "05:00 PM"));
    }

    @Test
    public void dropOffComesAtLeast24HoursAfterCollection() {
        // Exactly 24 hours passes and one minute less fails. The last case crosses a year
        // boundary.
        assertTrue(AppUtill.getDateDifference("2024-3-7 1:05 PM", "2024-3-8 1:05 PM"));
        assertFalse(AppUtill.getDateDifference("2024-3-7 1:05 PM", "2024-3-8 1:04 PM"));
        assertTrue(AppUtill.getDateDifference("2024-12-31 9:00 AM", "2025-1-1 9:30 AM"));
    }

    @Test
    public void emailNeedsAnAddressForm() {
        assertTrue(AppUtill.isEmailValid("jane.doe@example.com"));
        assertFalse(AppUtill.isEmailValid("jane.doe@"));
        assertFalse(AppUtill.isEmailValid("jane doe@example.com"));
        assertFalse(AppUtill.isEmailValid("example.com"));
    }
}
