/*
 * Walks every booking flow from its first screen, adding quantities with each row's plus button
 * and tapping Next, then checks the intent the flow starts: the frequency screen with its from,
 * quantity, hide and home extras, the login screen, or the order summary. The CreateService in
 * that intent is checked for category and sub-category ids, price, minutes needed and its JSON
 * list of label and quantity pairs. Expected ids carry the s prefix that storeServedIds puts on
 * the backend's ids. The remaining tests drive the date and time pickers to check booking hours,
 * minimum job length, the day between collection and drop-off, and prices under a decimal-comma
 * locale.
 */
package renlato.ss.cleaningapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renlato.ss.cleaningapp.app_services.external.ExternalActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.AssemblyActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.HandymanActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.HangingActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.MuscleVansActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.PaintingActivity;
import renlato.ss.cleaningapp.app_services.holiday_lets.HolidayLetsActivity;
import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;
import renlato.ss.cleaningapp.app_services.hotel_bad_breakfast.HotelBadBreakfastActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.DryCleaningActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.IroningActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.LaundryActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.LaundryIroningDrycleningActivity;
import renlato.ss.cleaningapp.app_services.office.EmergencyCleaningActivity;
import renlato.ss.cleaningapp.model.CreateService;

/**
 * Every booking path from its first screen to the frequency screen or the order summary, then the
 * time rules the booking screens rest on.
 */
public class BookingPathsTest extends AppTestBase {

    /**
     * Toast for a time outside the allowed hours; several tests compare the latest toast with it.
     */
    private static final String HOURS = "Sorry ! We can only provide service between 8 AM to 8 PM";
    /**
     * Toast for a drop-off less than a day after collection.
     */
    private static final String DAY = "Sorry ! We required minimum 24 hours to complete the job";

    @Test
    public void homeHolidayLetsAndHotelBookTheirCategoryByRooms() {
        // Must run before any screen is launched, since the expected ids below only match the
        // stored values with the s prefix.
        storeServedIds();
        Class<?>[] screens = {HomeCleaningActivity.class, HolidayLetsActivity.class, HotelBadBreakfastActivity.class};
        String[] titles = {"Home Cleaning", "Holiday Lets", "Hotel, Bed & Breakfast"};
        // The expected category id is s1 for the first screen and c + 6 for the others, giving s7
        // and s8.
        for (int c = 0; c < 3; c++) {
            Activity home = launch(screen(screens[c]));
            assertEquals(titles[c], text(home, R.id.activity_title));
            plus(home, R.id.layout_bedrooms, 2);
            plus(home, R.id.layout_bathrooms, 1);
            click(home, R.id.tv_next);
            // These flows reach frequency with no from or quantity extra: toFrequency compares as
            // text, so the absent from reads as null and the absent quantity as the -1 default;
            // home is set and hide is not.
            assertService(toFrequency(nextStarted(), null, -1, false, true), "s" + (c == 0 ? 1 : c + 6), "", "0", 0,
                    "No. of bedrooms", "2", "No. of bathrooms", "1");
        }
    }

    @Test
    public void externalGardeningWindowsAndCarsGoToFrequency() {
        storeServedIds();
        // One menu screen serves all three links; each open launches a new sub-screen from the
        // intent it started.
        Activity external = launch(screen(ExternalActivity.class));

        Activity garden = open(external, R.id.tv_gardening);
        plus(garden, R.id.layout_no_of_man, 2);
        plus(garden, R.id.layout_hours, 3);
        click(garden, R.id.tv_next);
        // Two men for three hours are expected to give quantity 6, two times three, and 180
        // minutes, three hours times sixty.
        assertService(toFrequency(nextStarted(), "garden", 6, true, false), "s4", "s9", "0", 180,
                "No. of men", "2", "No. of hours", "3");

        Activity windows = open(external, R.id.tv_windows);
        // The window row starts at its minimum of 8, so one plus gives 9, which is also the
        // quantity passed on.
        assertEquals("No. of windows (min 8)", text(windows.findViewById(R.id.layout_window), R.id.tv_service_title));
        assertEquals("8", text(windows.findViewById(R.id.layout_window), R.id.tv_how_many));
        plus(windows, R.id.layout_window, 1);
        // Both sides and the external conservatory must reach the service as location both, glass
        // conservatory flag 1 and the conservatory label.
        click(windows, R.id.tv_both);
        click(windows, R.id.tv_conservatory_external);
        click(windows, R.id.tv_next);
        CreateService s = toFrequency(nextStarted(), "window", 9, true, false);
        assertService(s, "s4", "s10", "0", 0, "No. of windows (min 8)", "9");
        assertEquals("both|1|Conservatory(external)", s.getLocation() + "|" + s.getGlassConservatory() + "|" + s.getConservatoryLocation());

        Activity cars = open(external, R.id.tv_cars);
        plus(cars, R.id.layout_car, 3);
        click(cars, R.id.tv_external);
        click(cars, R.id.tv_next);
        // The frequency intent is kept so that screen can be launched below for the one-off price
        // check.
        Intent frequency = nextStarted();
        s = toFrequency(frequency, "car", 3, true, false);
        assertService(s, "s4", "s11", "0", 120, "No. of cars", "3");
        assertEquals("external", s.getLocation());
        Activity oneOff = launch(frequency);
        click(oneOff, R.id.rel_one_off);
        click(oneOff, R.id.tv_next);
        // Three external cars one-off cost 105.00; this screen's expected text has two spaces
        // after the pound sign, unlike the handyman screens.
        assertEquals("£  105.00", text(oneOff, R.id.tv_price));
    }

    @Test
    public void handymanJobsArePricedAndDatedOnTheirScreens() {
        storeServedIds();
        // A user is stored before any Continue, so these flows are expected to reach the order
        // summary; the emergency flow below starts the login screen until one is stored.
        signIn("2", "Ann", "Lee", "1 High St");
        Activity handyman = launch(screen(HandymanActivity.class));

        Activity assembly = open(handyman, R.id.tv_assembly);
        plus(assembly, R.id.layout_furniture, 1);
        plus(assembly, R.id.layout_curtains, 3);
        click(assembly, R.id.tv_next);
        // The price appears on the same screen right after Next, before any date or time is
        // picked.
        assertEquals("£ 124.00", text(assembly, R.id.tv_price));
        CreateService s = toSummary(dateAndTime(assembly, 9, 30));
        assertService(s, "s2", "s2", "124.00", 180, "Furniture", "1", "Curtains / Blinds", "3");
        // The pick is kept three ways: date without zero padding, a 12-hour display time, and a
        // zero-padded 24-hour time with seconds for the server.
        assertEquals("2099-3-7|9:30 AM|09:30:00", s.getCollection_date() + "|" + s.getCollection_time() + "|" + s.getCollection_time_server());

        Activity hanging = open(handyman, R.id.tv_hanging);
        plus(hanging, R.id.layout_mirrors, 1);
        plus(hanging, R.id.layout_doors, 2);
        plus(hanging, R.id.layout_tv_mounting, 1);
        // Hanging has a second details screen, opened with Continue, where two toggles, the men
        // row and the free text are set.
        Activity details = open(hanging, R.id.tv_continue);
        click(details, R.id.toggle);
        click(details, R.id.toggle2);
        plus(details, R.id.layout_hanging_man, 2);
        ((EditText) details.findViewById(R.id.et_write)).setText("Top floor ");
        click(details, R.id.tv_next);
        click(details, R.id.tv_next); // a second Next must not add a second crew entry
        assertEquals("£ 191.00", text(details, R.id.tv_price));
        s = toSummary(dateAndTime(details, 14, 5));
        // Trailing space in the details is trimmed, both toggles reach the service as 1, and the
        // expected price has one decimal place here while the screen shows two.
        assertService(s, "s2", "s1", "191.0", 180, "Mirrors", "1", "Doors", "2", "TV mounting", "1", "No. of men", "2");
        assertEquals("1|1|Top floor|2:05 PM|14:05:00", s.getLabberRequired() + "|" + s.getNeedMoreMan() + "|"
                + s.getDetails() + "|" + s.getCollection_time() + "|" + s.getCollection_time_server());
        click(details, R.id.toggle2); // crew switched off: no stale crew entry
        click(details, R.id.tv_next);
        // The earlier date and time are still set, so Continue on the details screen goes straight
        // to the summary.
        click(details, R.id.tv_continue);
        s = toSummary(nextStarted());
        assertService(s, "s2", "s1", "191.0", 180, "Mirrors", "1", "Doors", "2", "TV mounting", "1");
        // With crew off, the need-more-man flag is 0 and the men entry is gone from the values,
        // while the expected price and minutes are unchanged.
        assertEquals("0", s.getNeedMoreMan());

        Activity muscle = open(handyman, R.id.tv_muscle_vans);
        plus(muscle, R.id.layout_no_of_man, 2);
        plus(muscle, R.id.layout_hours, 3);
        // The toggle raises the price: the same two men for three hours are expected at 116.00
        // without it in the locale test below, and 166.00 with it here.
        click(muscle, R.id.toggle);
        click(muscle, R.id.tv_next);
        assertService(toSummary(dateAndTime(muscle, 9, 0)), "s2", "s3", "166.00", 180, "No. of men", "2", "No. of hours", "3");

        Activity painting = open(handyman, R.id.tv_painting);
        plus(painting, R.id.layout_painters, 2);
        plus(painting, R.id.layout_hours, 2);
        click(painting, R.id.tv_next);
        // Two painters for two hours are expected to need 120 minutes, the hours times sixty, not
        // painters times hours.
        assertService(toSummary(dateAndTime(painting, 9, 0)), "s2", "s4", "116.00", 120, "No. of painters", "2", "No. of hours", "2");
    }

    @Test
    public void laundryIroningAndDryCleaningCollectAndDropOff() {
        storeServedIds();
        signIn("2", "Ann", "Lee", "1 High St");
        Activity menu = launch(screen(LaundryIroningDrycleningActivity.class));
        // The four paths share one loop over parallel arrays indexed by p: link, rows to press,
        // presses per row, sub-category id, price, and expected label and quantity pairs.
        int[] links = {R.id.tv_laundry, R.id.tv_washing_ironing, R.id.tv_ironing, R.id.tv_drycleaning};
        int[][] rows = {{R.id.layout_load}, {R.id.layout_load}, {R.id.layout_top, R.id.layout_bed_linen}, {R.id.layout_trousers, R.id.layout_wedding}};
        int[][] counts = {{2}, {1}, {2, 1}, {2, 1}};
        String[] subs = {"s5", "s8", "s6", "s7"}, prices = {"34.00", "37.00", "17.00", "32.50"};
        String[][] values = {{"No. of loads", "2"}, {"No. of loads", "1"}, {"Top", "2", "Bed linen", "1"},
                {"Trousers / Jeans", "2", "Wedding / evening suit", "1"}};
        for (int p = 0; p < 4; p++) {
            Activity a = open(menu, links[p]);
            for (int r = 0; r < rows[p].length; r++)
                plus(a, rows[p][r], counts[p][r]);
            click(a, R.id.tv_next);
            assertEquals("£ " + prices[p], text(a, R.id.tv_price));
            // Collection and drop-off a day apart, both at 9:00, are exactly 24 hours apart, which
            // is accepted.
            pickDate(a, R.id.tv_collection_date, 7);
            pickTime(a, R.id.tv_collection_time, 9, 0);
            pickDate(a, R.id.tv_drop_date, 8);
            pickTime(a, R.id.tv_drop_time, 9, 0);
            click(a, R.id.tv_continue);
            CreateService s = toSummary(nextStarted());
            // These flows carry no minutes, so 0 is expected for each.
            assertService(s, "s3", subs[p], prices[p], 0, values[p]);
            assertEquals("2099-3-7 9:00 AM 09:00:00 2099-3-8 9:00 AM 09:00:00", s.getCollection_date() + " " + s.getCollection_time()
                    + " " + s.getCollection_time_server() + " " + s.getDrop_date() + " " + s.getDrop_time() + " " + s.getDrop_time_server());
        }
    }

    @Test
    public void officeGoesToFrequencyAndEmergencyToLoginOrSummary() {
        // Without the emergency extra this screen is the office flow, titled Office Cleaning, and
        // Next goes to frequency.
        Activity office = launch(screen(EmergencyCleaningActivity.class));
        assertEquals("Office Cleaning", text(office, R.id.activity_title));
        fillOffice(office);
        CreateService s = toFrequency(nextStarted(), "office", 85, false, false);
        // No ids are stored in this test, so the office category id is a plain 5; the frequency
        // type is still empty and the typed text becomes the details.
        assertService(s, "5", "", "0", 85, "Kitchens", "2", "Toilets", "1");
        assertEquals("|Two floors", s.getFrequencyType() + "|" + s.getDetails());

        // With the emergency extra, Next stays on the screen, so nextStarted is null, and shows
        // the price for a date and time to be picked.
        Activity emergency = launch(screen(EmergencyCleaningActivity.class).putExtra("emergency", true));
        assertEquals("Emergency Cleaning", text(emergency, R.id.activity_title));
        fillOffice(emergency);
        assertEquals(null, nextStarted());
        assertEquals("£ 42.5", text(emergency, R.id.tv_price));
        Intent login = dateAndTime(emergency, 9, 30);
        // No user is stored yet, so Continue starts the login screen with the complete service as
        // its extra.
        assertEquals(LoginOptionActivity.class.getName(), login.getComponent().getClassName());
        s = (CreateService) login.getSerializableExtra("service");
        assertService(s, "6", "", "42.5", 85, "Kitchens", "2", "Toilets", "1");
        // Unlike the handyman flows, the expected server time here has no zero-padded hour:
        // 9:30:00.
        assertEquals("emergency|2099-3-7|9:30 AM|9:30:00", s.getFrequencyType() + "|" + s.getCollection_date() + "|"
                + s.getCollection_time() + "|" + s.getCollection_time_server());

        signIn("2", "Ann", "Lee", "1 High St");
        // Once a user is stored, Continue on the same screen goes to the summary with the same
        // service.
        click(emergency, R.id.tv_continue);
        assertService(toSummary(nextStarted()), "6", "", "42.5", 85, "Kitchens", "2", "Toilets", "1");
    }

    @Test
    public void timesOutsideEightToEightAreRefused() {
        Activity emergency = launch(screen(EmergencyCleaningActivity.class).putExtra("emergency", true));
        fillOffice(emergency);
        pickDate(emergency, R.id.tv_select_date, 7);
        // 7:59 and 20:01 are each refused when picked and leave no time set, so Continue then asks
        // for a time.
        for (int[] t : new int[][] {{7, 59}, {20, 1}}) {
            pickTime(emergency, R.id.tv_select_time, t[0], t[1]);
            assertEquals(HOURS, ShadowToast.getTextOfLatestToast());
            click(emergency, R.id.tv_continue);
            assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        }
        // Both ends are inclusive: 8:00 PM and 8:00 AM are accepted and shown.
        pickTime(emergency, R.id.tv_select_time, 20, 0);
        assertEquals("8:00 PM", text(emergency, R.id.tv_select_time));
        pickTime(emergency, R.id.tv_select_time, 8, 0);
        assertEquals("8:00 AM", text(emergency, R.id.tv_select_time));

        // The laundry collection time follows the same hours rule, with its own prompt on
        // Continue.
        Activity washing = launch(screen(LaundryIroningDrycleningActivity.class));
        washing = open(washing, R.id.tv_laundry);
        plus(washing, R.id.layout_load, 1);
        click(washing, R.id.tv_next);
        pickDate(washing, R.id.tv_collection_date, 7);
        pickTime(washing, R.id.tv_collection_time, 20, 1);
        assertEquals(HOURS, ShadowToast.getTextOfLatestToast());
        click(washing, R.id.tv_continue);
        assertEquals("Please select collection time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedTimeClearsTheOneAcceptedBefore() {
        Class<?>[] screens = {PaintingActivity.class, MuscleVansActivity.class, AssemblyActivity.class};
        int[][] rows = {{R.id.layout_painters, R.id.layout_hours}, {R.id.layout_no_of_man, R.id.layout_hours}, {R.id.layout_furniture}};
        // On each screen a valid 9:00 pick is followed by a refused 20:01 one; the refusal must
        // clear the earlier time, so Continue starts nothing.
        for (int p = 0; p < 3; p++) {
            Activity a = launch(screen(screens[p]));
            for (int row : rows[p])
                plus(a, row, 1);
            click(a, R.id.tv_next);
            pickDate(a, R.id.tv_select_date, 7);
            pickTime(a, R.id.tv_select_time, 9, 0);
            pickTime(a, R.id.tv_select_time, 20, 1);
            assertEquals(HOURS, ShadowToast.getTextOfLatestToast());
            click(a, R.id.tv_continue);
            assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
            assertEquals(null, nextStarted());
        }
    }

    @Test
    public void pricesKeepADecimalPointWhateverTheLocale() {
        // The default locale switches to German, which writes decimals with a comma, and finally
        // restores it so later tests are unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity muscle = launch(screen(MuscleVansActivity.class));
            plus(muscle, R.id.layout_no_of_man, 2);
            plus(muscle, R.id.layout_hours, 3);
            click(muscle, R.id.tv_next);
            assertEquals("£ 116.00", text(muscle, R.id.tv_price));

            Activity ironing = launch(screen(IroningActivity.class));
            plus(ironing, R.id.layout_top, 2);
            plus(ironing, R.id.layout_bed_linen, 1);
            click(ironing, R.id.tv_next);
            assertEquals("£ 17.00", text(ironing, R.id.tv_price));

            CreateService office = new CreateService();
            office.setTimeNeeded(90);
            // The biweekly screen is launched directly with an office service of 90 minutes and
            // the from and quantity extras the office flow passes.
            Activity biWeekly = launch(screen(FrequencyBiWeeklyActivity.class).putExtra("service", office)
                    .putExtra("from", "office").putExtra("quantity", 90));
            click(biWeekly, R.id.rel_biweekly_tm);
            click(biWeekly, R.id.tv_next);
            assertEquals("£ 29.70", text(biWeekly, R.id.tv_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void jobsThatCannotEndByEightPmAreRefused() {
        // One painter for three hours: a 17:01 start cannot end by 20:00, so it is refused and the
        // field reset; 17:00 ends exactly at 20:00 and is accepted.
        Activity painting = launch(screen(PaintingActivity.class));
        plus(painting, R.id.layout_painters, 1);
        plus(painting, R.id.layout_hours, 3);
        click(painting, R.id.tv_next);
        pickDate(painting, R.id.tv_select_date, 7);
        pickTime(painting, R.id.tv_select_time, 17, 1);
        assertEquals("Sorry ! this service required minimum 3 hours to complete", ShadowToast.getTextOfLatestToast());
        assertEquals("--:-- --", text(painting, R.id.tv_select_time));
        click(painting, R.id.tv_continue);
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        pickTime(painting, R.id.tv_select_time, 17, 0);
        assertEquals("5:00 PM", text(painting, R.id.tv_select_time));

        Activity assembly = launch(screen(AssemblyActivity.class));
        plus(assembly, R.id.layout_furniture, 1);
        plus(assembly, R.id.layout_curtains, 1);
        click(assembly, R.id.tv_next);
        // No date is picked first here and the refusal still appears; the toast's two hours come
        // from one furniture item and one curtain.
        pickTime(assembly, R.id.tv_select_time, 18, 1);
        assertEquals("Sorry ! this service required minimum 2 hours to complete", ShadowToast.getTextOfLatestToast());

        Activity muscle = launch(screen(MuscleVansActivity.class));
        plus(muscle, R.id.layout_no_of_man, 2);
        plus(muscle, R.id.layout_hours, 1);
        click(muscle, R.id.tv_next);
        // Two men for one hour are refused at 19:01, and the toast names one hour, the hours row,
        // not men times hours.
        pickTime(muscle, R.id.tv_select_time, 19, 1);
        assertEquals("Sorry ! this service required minimum 1 hour to complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropOffMustBeADayAfterCollection() {
        // Washing is the laundry screen given a title extra.
        Intent[] screens = {screen(LaundryActivity.class).putExtra("title", "Washing"), screen(IroningActivity.class), screen(DryCleaningActivity.class)};
        int[] rows = {R.id.layout_load, R.id.layout_top, R.id.layout_trousers};
        for (int p = 0; p < 3; p++) {
            Activity a = launch(screens[p]);
            plus(a, rows[p], 1);
            click(a, R.id.tv_next);
            pickDate(a, R.id.tv_collection_date, 7);
            click(a, R.id.tv_collection_date); // the collection date itself may still move back
            DatePickerDialog collection = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // 86400000 is the milliseconds in a day, so the collection picker's minimum must stay
            // before now plus two days even after a later date was picked.
            assertEquals(true, collection.getDatePicker().getMinDate() < System.currentTimeMillis() + 2 * 86400000L);
            collection.cancel();
            pickTime(a, R.id.tv_collection_time, 10, 0);
            for (int open = 0; open < 2; open++) { // the earliest drop-off stays the day after collection, in its month
                click(a, R.id.tv_drop_date);
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                Calendar min = Calendar.getInstance();
                min.setTimeInMillis(picker.getDatePicker().getMinDate());
                // Calendar months are zero-based, so 2 here is the picked month 3, and the minimum
                // day is 8, the day after collection on day 7.
                assertEquals("2099-2-8", min.get(Calendar.YEAR) + "-" + min.get(Calendar.MONTH) + "-" + min.get(Calendar.DAY_OF_MONTH));
                picker.cancel();
            }
            pickDate(a, R.id.tv_drop_date, 8);
            // 9:59 the next day is one minute short of 24 hours after a 10:00 collection, so both
            // drop fields are reset and Continue asks for the drop date.
            pickTime(a, R.id.tv_drop_time, 9, 59);
            assertEquals(DAY, ShadowToast.getTextOfLatestToast());
            assertEquals("---- -- --|--:-- --", text(a, R.id.tv_drop_date) + "|" + text(a, R.id.tv_drop_time));
            click(a, R.id.tv_continue);
            assertEquals("Please select drop date", ShadowToast.getTextOfLatestToast());
            pickDate(a, R.id.tv_drop_date, 8);
            pickTime(a, R.id.tv_drop_time, 10, 0);
            assertEquals("2099-3-8|10:00 AM", text(a, R.id.tv_drop_date) + "|" + text(a, R.id.tv_drop_time));
            pickTime(a, R.id.tv_collection_time, 10, 1); // a later collection leaves under 24 hours
            assertEquals(DAY, ShadowToast.getTextOfLatestToast());
            // The rule runs again when the collection time changes and clears a drop-off that had
            // been accepted.
            assertEquals("---- -- --|--:-- --", text(a, R.id.tv_drop_date) + "|" + text(a, R.id.tv_drop_time));
            click(a, R.id.tv_continue);
            assertEquals("Please select drop date", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void hangingOverTwelveHoursMustStartFromEightToTen() {
        // The toast expected after one more picture names 13 hours; at this count a 10:01 start is
        // still accepted.
        Activity hanging = launch(screen(HangingActivity.class));
        plus(hanging, R.id.layout_mirrors, 10);
        plus(hanging, R.id.layout_shelves, 10);
        plus(hanging, R.id.layout_pictures, 4);
        Activity twelve = open(hanging, R.id.tv_continue);
        click(twelve, R.id.tv_next);
        pickTime(twelve, R.id.tv_select_time, 10, 1);
        assertEquals("10:01 AM", text(twelve, R.id.tv_select_time));

        plus(hanging, R.id.layout_pictures, 1);
        Activity thirteen = open(hanging, R.id.tv_continue);
        click(thirteen, R.id.tv_next);
        // With thirteen hours only starts from 8:00 to 10:00, both ends included, are allowed;
        // 10:01 and 7:59 are refused and clear the field.
        for (int[] t : new int[][] {{10, 1}, {7, 59}}) {
            pickTime(thirteen, R.id.tv_select_time, t[0], t[1]);
            assertEquals("Sorry ! this service required minimum 13 hours to complete. So you need to select time between 8 AM to 10 AM",
                    ShadowToast.getTextOfLatestToast());
            assertEquals("--:-- --", text(thirteen, R.id.tv_select_time));
        }
        pickTime(thirteen, R.id.tv_select_time, 8, 0);
        assertEquals("8:00 AM", text(thirteen, R.id.tv_select_time));
        pickTime(thirteen, R.id.tv_select_time, 10, 0);
        assertEquals("10:00 AM", text(thirteen, R.id.tv_select_time));
    }

    /**
     * Stores the stand-in's category and sub-category ids under the keys the home page uses, marked
     * "s" so that no screen's fallback id can pass for them.
     */
    private void storeServedIds() {
        // commit writes synchronously, so screens launched right after read the ids.
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (JsonObject c : backend.table("categories"))
            ed.putString("Category " + c.get("name").getAsString(), "s" + c.get("id").getAsString());
        for (JsonObject c : backend.table("sub_categories"))
            ed.putString("SubCategory " + c.get("name").getAsString(), "s" + c.get("id").getAsString());
        ed.commit();
    }

    /**
     * An explicit intent for a screen in this app; callers add extras.
     */
    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * The looper is idled after the spinner selection so its selection callback runs before the
     * details text is set and Next is tapped.
     */
    private static void fillOffice(Activity a) {
        plus(a, R.id.layout_kitchens, 2);
        plus(a, R.id.layout_toilet, 1);
        ((Spinner) a.findViewById(R.id.squre_size)).setSelection(1);
        waitFor(() -> true);
        ((EditText) a.findViewById(R.id.et_write)).setText("Two floors");
        click(a, R.id.tv_next);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps a link and opens the screen it starts. */
    private static Activity open(Activity from, int link) {
        // nextStarted removes the recorded intent, so each open consumes the intent its link
        // started.
        click(from, link);
        return launch(nextStarted());
    }

    private static void plus(Activity a, int row, int times) {
        for (int i = 0; i < times; i++)
            a.findViewById(row).findViewById(R.id.iv_plus).performClick();
    }

    /** Taps the date field and picks that day of March 2099. */
    private static void pickDate(Activity a, int field, int day) {
        click(a, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date-set listener is called directly instead of pressing OK; dismissing the dialog
        // means the next getLatestDialog returns the time picker.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), 2099, 2, day);
        dialog.dismiss();
    }

    /** Picks 7 March 2099 and the time on the screen's own panel, taps Continue and returns what it started. */
    private static Intent dateAndTime(Activity a, int hour, int minute) {
        pickDate(a, R.id.tv_select_date, 7);
        pickTime(a, R.id.tv_select_time, hour, minute);
        // Continue is tapped even after a refused pick; the caller then gets null from
        // nextStarted.
        click(a, R.id.tv_continue);
        return nextStarted();
    }

    private static CreateService toFrequency(Intent i, String from, int quantity, boolean hide, boolean home) {
        assertEquals(FrequencySelectActivity.class.getName(), i.getComponent().getClassName());
        // All four extras are compared in one string so a failure shows every value; hide and home
        // read false when absent.
        assertEquals(from + " " + quantity + " " + hide + " " + home, i.getStringExtra("from") + " "
                + i.getIntExtra("quantity", -1) + " " + i.getBooleanExtra("hide", false) + " " + i.getBooleanExtra("home", false));
        return (CreateService) i.getSerializableExtra("service");
    }

    private static CreateService toSummary(Intent i) {
        assertEquals(OrderSummaryActivity.class.getName(), i.getComponent().getClassName());
        return (CreateService) i.getSerializableExtra("service");
    }

    /** Checks ids, price, minutes and the values as label/quantity pairs. */
    private static void assertService(CreateService s, String category, String sub, String price, int minutes, String... values) {
        // Joining the four fields with bars makes one assertion that shows all of them on failure.
        assertEquals(category + "|" + sub + "|" + price + "|" + minutes,
                s.getCategoryId() + "|" + s.getSubCategoryId() + "|" + s.getPrice() + "|" + s.getTimeNeeded());
        try {
            // The values are a JSON array of objects with label and quantity, rebuilt as
            // label=quantity; in array order, so order and extra entries both fail the match.
            JSONArray array = new JSONArray(s.getServiceValues());
            StringBuilder handed = new StringBuilder();
            for (int i = 0; i < array.length(); i++)
                handed.append(array.getJSONObject(i).getString("label")).append('=').append(array.getJSONObject(i).getString("quantity")).append(';');
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < values.length; i += 2)
                expected.append(values[i]).append('=').append(values[i + 1]).append(';');
            assertEquals(expected.toString(), handed.toString());
        } catch (JSONException e) {
            // A malformed values string fails the test as an assertion rather than an error.
            throw new AssertionError(e);
        }
    }
}
