/*
 * Drives the booking flow screen by screen under Robolectric. It starts from the service screens,
 * goes through the frequency and plan screens to the order summary with its rewards and saved
 * cards, and ends with payment and the status screen. The helpers at the bottom each click through
 * one screen and return the intent that screen started, so the next helper can launch it;
 * emergencyOrder chains them into a ready summary. The tests share state through the base class:
 * the signed-in user, the backend tables that stored requests land in, the default shared
 * preferences that hold cards, and the started intents read back with nextStarted. Payments that
 * must succeed go through payWithToken, which points the Stripe client at a local server only
 * while it runs.
 */
package renlato.ss.cleaningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renlato.ss.cleaningapp.app_services.external.window.SelectNoOfWindowActivity;
import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;
import renlato.ss.cleaningapp.model.CreateService;

/**
 * Booking after the service screens: the frequency screens, the order summary with its rewards and
 * cards, and the payment, unpaid (Stripe unreachable) or paid through a token responder.
 */
public class OrderTest extends AppTestBase {

    /**
     * Body that payWithToken's local server returns for every token request. It is shaped like a
     * Stripe token response, with an id and a card object, and that is enough for the payment to
     * go on to the backend in paidOrderIsStoredAndEndsOnAFreshHome.
     */
    private static final String TOKEN = "{\"id\":\"tok_test\",\"livemode\":false,\"created\":1700000000,\"used\":false,\"card\":{\"object\":\"card\"}}";

    @Override
    protected String[] dataFiles() {
        return new String[]{"src/test/resources/data/order.json"};
    }

    @Test
    public void homeFrequenciesLeadOnAndAskForASignIn() {
        // Two bedrooms and one bathroom make a 105-minute job, and every price and time limit
        // checked below derives from that.
        Intent frequencies = homeCleaning(2, 1);
        FrequencySelectActivity f = launch(frequencies);
        f.findViewById(R.id.tv_next).performClick();
        // Next with no row chosen only toasts. The weekly row already shows the 1-year rate, 105 ×
        // 0.30 = 31.50.
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        assertEquals("£ 31.50 per time", text(f, R.id.tv_weekly_price));
        choose(f, R.id.rel_weekly);
        Intent weekly = nextStarted();
        assertEquals(FrequencyWeeklyActivity.class.getName(), weekly.getComponent().getClassName());
        // The frequency screen finishes itself once it starts a plan screen, and marks the plan
        // screen's intent with the home flag.
        assertTrue(weekly.getBooleanExtra("home", false) && f.isFinishing());
        assertEquals("weekly", service(weekly).getFrequencyType());

        // The finished screen is relaunched from the same intent for each further row.
        f = launch(frequencies);
        choose(f, R.id.rel_bi_weekly);
        Intent biWeekly = nextStarted();
        assertEquals(FrequencyBiWeeklyActivity.class.getName(), biWeekly.getComponent().getClassName());
        assertEquals("bi-weekly", service(biWeekly).getFrequencyType());

        f = launch(frequencies);
        choose(f, R.id.rel_emergency);
        // Emergency starts no screen; it opens the date and time panel in place, priced at 50 %,
        // so 105 × 0.50 = 52.50.
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_date_time).getVisibility());
        assertEquals("£ 52.50", text(f, R.id.tv_price));
        date(f);
        time(f, 10, 0);
        f.findViewById(R.id.tv_continue).performClick();
        // Nobody is signed in yet, so Continue leads to the login screen instead of the summary.
        // After the login succeeds, that screen finishes and starts the summary itself.
        LoginOptionActivity login = launch(nextStarted());
        ((TextView) login.findViewById(R.id.et_email)).setText("ann@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        Intent summary = nextStarted();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        CreateService s = service(summary);
        // The picker's month 2 is March, and the date is kept unpadded as 2099-3-5. The time is
        // kept twice, as display text and as a 24-hour server time.
        assertEquals(List.of("emergency", "52.50", "2099-3-5", "10:00 AM", "10:00:00"),
                List.of(s.getFrequencyType(), s.getPrice(), s.getCollection_date(), s.getCollection_time(), s.getCollection_time_server()));
    }

    @Test
    public void windowFrequenciesLeadOn() {
        // Window bookings offer only one off and monthly, so the emergency, weekly and bi-weekly
        // rows are hidden.
        signIn("2", "Ann", "Lee", "1 High St");
        FrequencySelectActivity f = launch(windows(true));
        for (int row : new int[]{R.id.rel_emergency, R.id.rel_weekly, R.id.rel_bi_weekly})
            assertEquals(View.GONE, f.findViewById(row).getVisibility());
        choose(f, R.id.rel_one_off);
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_date_time).getVisibility());
        // One off for 8 internal windows with a conservatory costs 8 × 3.00 + 135 = 159.00. The
        // price text keeps a leading space, hence the double space here and the " 159.00" stored
        // on the service.
        assertEquals("£  159.00", text(f, R.id.tv_price));
        // Tapping outside the panel closes it without choosing anything.
        f.findViewById(R.id.blank_view).performClick();
        assertEquals(View.GONE, f.findViewById(R.id.layout_date_time).getVisibility());
        choose(f, R.id.rel_one_off);
        date(f);
        time(f, 10, 0);
        f.findViewById(R.id.tv_continue).performClick();
        CreateService oneOff = service(nextStarted());
        assertEquals(List.of("one off", " 159.00"), List.of(oneOff.getFrequencyType(), oneOff.getPrice()));

        // Monthly reuses the weekly plan screen under its own title.
        choose(f, R.id.rel_month);
        Intent monthly = nextStarted();
        assertEquals(FrequencyWeeklyActivity.class.getName(), monthly.getComponent().getClassName());
        assertEquals("monthly", service(monthly).getFrequencyType());
        FrequencyWeeklyActivity w = launch(monthly);
        assertEquals("Monthly Clean", text(w, R.id.tv_title));
        assertEquals("£ 157.40 per time", text(w, R.id.tv_one_month));
    }

    @Test
    public void weeklyAndBiWeeklyPlansReachTheSummary() {
        signIn("2", "Ann", "Lee", "1 High St");
        // Three months on the weekly screen costs 105 × 0.33 = 34.65 and is stored as monthly plan
        // 3 and yearly plan 0. One year on the bi-weekly screen is stored as yearly plan 1 at 105
        // × 0.30 = 31.50.
        CreateService weekly = plan(R.id.rel_weekly, R.id.rel_weekly_tm, "£ 34.65");
        assertEquals(List.of("weekly", "3", "0", "34.65"), List.of(weekly.getFrequencyType(), weekly.getMonthlyPlan(), weekly.getYealyPlan(), weekly.getPrice()));
        CreateService biWeekly = plan(R.id.rel_bi_weekly, R.id.rel_biweekly_oy, "£ 31.50");
        assertEquals(List.of("bi-weekly", "0", "1", "31.50"), List.of(biWeekly.getFrequencyType(), biWeekly.getMonthlyPlan(), biWeekly.getYealyPlan(), biWeekly.getPrice()));
    }

    @Test
    public void unpaidOrderSendsNothing() {
        OrderSummaryActivity summary = launch(emergencyOrder());
        assertEquals("Ann Lee", text(summary, R.id.tv_name));
        assertEquals("1 High St", text(summary, R.id.et_address));
        assertEquals("Date & Time", text(summary, R.id.tv_collection_date));
        assertEquals("Mar 05,2099, 10:00 AM", text(summary, R.id.tv_collection_date_value));
        // An emergency booking has no drop-off, so that row stays hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.layout_drop).getVisibility());
        assertEquals("emergency", text(summary, R.id.tv_frequency_type));

        // Same as address copies the account address into the invoice field, as checked just
        // below.
        pay(summary, "4242424242424242", "12/99", "123");
        assertEquals("1 High St", text(summary, R.id.et_add_address));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // No token server is running, so the card can't be verified. The progress dialog closes, a
        // toast reports the failure, nothing reaches the requests table, no screen starts and the
        // summary stays open.
        waitFor(() -> !progress.isShowing());
        assertEquals("Unable to verify the card please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("requests").isEmpty());
        assertNull(nextStarted());
        assertFalse(summary.isFinishing());
    }

    @Test
    public void paidOrderIsStoredAndEndsOnAFreshHome() throws IOException {
        OrderSummaryActivity summary = launch(emergencyOrder());
        payWithToken(summary);
        List<JsonObject> requests = backend.table("requests");
        assertEquals(1, requests.size());
        JsonObject r = requests.get(0);
        // The start date is sent zero-padded, unlike the 2099-3-5 kept on the service. The missing
        // end date goes as 0000-00-00, accepted_by is still empty, and rewards is 0 because no
        // reward was picked.
        assertEquals(List.of("2", "1", "emergency", "52.50", "2099-03-05", "10:00:00", "0000-00-00", "", "1 High St", "0"),
                List.of("uid", "category_id", "occurrence", "price", "start_date", "start_time", "end_date", "accepted_by", "invoice_address", "rewards")
                        .stream().map(k -> r.get(k).getAsString()).collect(Collectors.toList()));
        // The room counts from the home cleaning screen are sent as a JSON array of label and
        // quantity pairs.
        assertEquals(new JsonParser().parse("[{\"label\":\"No. of bedrooms\",\"quantity\":\"2\"},{\"label\":\"No. of bathrooms\",\"quantity\":\"1\"}]"), r.get("values"));

        Intent status = nextStarted();
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        // Done and back both lead home. The status screen is relaunched for each button because
        // the first click finishes it.
        for (int button : new int[]{R.id.tv_done, R.id.iv_back}) {
            OrderStatusActivity done = launch(status);
            done.findViewById(button).performClick();
            Intent home = nextStarted();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // NEW_TASK with CLEAR_TASK starts Home on a fresh task and drops the booking screens
            // behind it.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
            assertTrue(done.isFinishing());
        }
    }

    @Test
    public void pickRewardListsTheCategorysRewards() throws Exception {
        // A controller is kept rather than just the activity, so pickReward can hand the reward
        // result back to the summary.
        ActivityController<OrderSummaryActivity> summary = Robolectric.buildActivity(OrderSummaryActivity.class, emergencyOrder()).setup();
        ListView rewards = pickReward(summary, 0);
        assertEquals(2, rewards.getAdapter().getCount());
        View row = rewards.getAdapter().getView(1, null, rewards);
        assertEquals(List.of("Home Cleaning", "Get 20 Off on your next order", "2099-12-31"),
                List.of(text(row, R.id.tv_service_name), text(row, R.id.tv_offer_des), text(row, R.id.tv_valid_till)));
        // Row 0 is picked, and the summary then shows that reward's percentage on the pick-up
        // link.
        assertEquals("10 %", text(summary.get(), R.id.tv_pick_up_rewards));
        // Without the backend, the rewards screen reports the failed load in a toast.
        offline(() -> {
            launch(new Intent(app(), PickRewardsActivity.class).putExtra("reward", "1"));
            waitFor(() -> "Unable to load rewards please try again!".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void cardsAreAddedListedAndMadePrimary() {
        ActivityController<OrderSummaryActivity> summary = Robolectric.buildActivity(OrderSummaryActivity.class, emergencyOrder()).setup();
        summary.get().findViewById(R.id.tv_add_card).performClick();
        ActivityController<CardActivity> cards = Robolectric.buildActivity(CardActivity.class, nextStarted()).setup();
        ListView list = cards.get().findViewById(R.id.iv_card_list);
        // No card is saved at the start.
        assertEquals(0, list.getAdapter().getCount());
        cards.get().findViewById(R.id.iv_addCard).performClick();
        AddCardActivity add = launch(nextStarted());
        // Add with every field empty is refused, and the toast names the card number first.
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("Enter card number", ShadowToast.getTextOfLatestToast());
        addCard(add, "4242424242424242", "12/99");
        assertEquals("Card save successfully", ShadowToast.getTextOfLatestToast());
        // After a save the form is emptied for the next card.
        assertEquals("", text(add, R.id.et_card_no));
        addCard(add, "5555555555554444", "11/98");

        // The card list is read after a pause and resume so that it shows the two cards saved
        // meanwhile.
        cards.pause().resume();
        // The first card saved is primary, and the card type shown follows from the number.
        assertEquals(List.of("4242424242424242 Visa 12/99 primary", "5555555555554444 MasterCard 11/98 "), rows(list));
        // Each card is kept in the default shared preferences as holder&number&expiry& under a
        // numbered key.
        assertEquals("Ann Lee&4242424242424242&12/99&", android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getString("card 1", null));
        // Tapping the second row moves primary to it. Once resumed, the summary fills its card
        // fields from the new primary card.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("4242424242424242 Visa 12/99 ", "5555555555554444 MasterCard 11/98 primary"), rows(list));
        summary.pause().resume();
        assertEquals("5555555555554444", text(summary.get(), R.id.et_card_number));
        assertEquals("11/98", text(summary.get(), R.id.et_exDate));
    }

    @Test
    public void pricesFollowTheFrequencyTier() {
        // Home, 2 bedrooms and 1 bathroom: 105 minutes; emergency 50 %, 1 month 38 %, 3 months 33 %, 1 year 30 %.
        FrequencySelectActivity f = launch(homeCleaning(2, 1));
        // On the frequency screen, weekly and bi-weekly both show the 1-year rate, 105 × 0.30.
        assertEquals(List.of("£ 52.50 per time", "£ 31.50 per time", "£ 31.50 per time"),
                texts(f, R.id.tv_emergency_price, R.id.tv_weekly_price, R.id.tv_biweekly_price));
        choose(f, R.id.rel_weekly);
        // 105 minutes at 38 %, 33 % and 30 % gives 39.90, 34.65 and 31.50.
        assertEquals(List.of("£ 39.90 per time", "£ 34.65 per time", "£ 31.50 per time"),
                texts(launch(nextStarted()), R.id.tv_one_month, R.id.tv_three_month, R.id.tv_one_year));
        // Office, 90 minutes (as EmergencyCleaningActivity hands it on), on the bi-weekly screen.
        CreateService office = new CreateService();
        office.setTimeNeeded(90);
        // Office bookings pass their minutes in the quantity extra: 90 × 0.38 = 34.20, 90 × 0.33 =
        // 29.70 and 90 × 0.30 = 27.00.
        Intent biWeekly = new Intent(app(), FrequencyBiWeeklyActivity.class).putExtra("service", office)
                .putExtra("from", "office").putExtra("quantity", 90);
        assertEquals(List.of("£ 34.20 per time", "£ 29.70 per time", "£ 27.00 per time"),
                texts(launch(biWeekly), R.id.tv_one_month, R.id.tv_three_month, R.id.tv_one_year));
        // 8 internal windows: one off 3.00 and 1 year 2.55 each, plus 135 for an internal conservatory.
        assertEquals(List.of("£ 159.00 per time", "£ 155.40 per time"), texts(launch(windows(true)), R.id.tv_one_off, R.id.tv_monthly_price));
        // Without the conservatory only the windows are charged: 8 × 3.00 = 24.00 one off and 8 ×
        // 2.55 = 20.40 monthly. With it, 135 is added to each, giving 159.00 and 155.40.
        assertEquals(List.of("£ 24.00 per time", "£ 20.40 per time"), texts(launch(windows(false)), R.id.tv_one_off, R.id.tv_monthly_price));
    }

    @Test
    public void serviceHoursAndJobLengthRuleTheTime() {
        signIn("2", "Ann", "Lee", "1 High St");
        FrequencySelectActivity f = launch(homeCleaning(2, 1));
        choose(f, R.id.rel_emergency);
        // The time picker won't open before a date is chosen, and Continue won't go on without a
        // time.
        f.findViewById(R.id.tv_select_time).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        date(f);
        f.findViewById(R.id.tv_continue).performClick();
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        // Only starts from 8 AM onwards are accepted.
        time(f, 7, 59);
        assertEquals("Sorry ! We can only provide service between 8 AM to 8 PM", ShadowToast.getTextOfLatestToast());
        // The 105-minute job must end by 8 PM. 18:16 would end at 20:01, so it is refused and the
        // field is cleared; 18:15 ends exactly at 20:00 and is accepted.
        time(f, 18, 16);
        assertEquals("Sorry ! This service required minimum 1 hour 45 minutes to complete", ShadowToast.getTextOfLatestToast());
        assertEquals("--:-- --", text(f, R.id.tv_select_time));
        f.findViewById(R.id.tv_continue).performClick();
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        time(f, 18, 15);
        assertEquals("6:15 PM", text(f, R.id.tv_select_time));
        time(f, 20, 30); // a refused time also clears the one accepted before
        f.findViewById(R.id.tv_continue).performClick();
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        time(f, 18, 15);
        f.findViewById(R.id.tv_continue).performClick();
        // The last accepted time is the one handed on, in 24-hour form.
        assertEquals("18:15:00", service(nextStarted()).getCollection_time_server());
    }

    @Test
    public void windowCutOffDependsOnTheConservatory() {
        // The one-off screen and the monthly plan screen apply the same cut-off: 6 PM without a
        // conservatory and 5 PM with one. A refused time leaves the field empty; an accepted time
        // is shown.
        for (boolean monthly : new boolean[]{false, true}) {
            Activity without = windowBooking(false, monthly);
            time(without, 18, 1);
            assertEquals("--:-- --", text(without, R.id.tv_select_time));
            assertEquals("Sorry ! This service booking time must be before 6:00 PM ", ShadowToast.getTextOfLatestToast());
            time(without, 17, 30);
            assertEquals("5:30 PM", text(without, R.id.tv_select_time));

            Activity with = windowBooking(true, monthly);
            time(with, 17, 30);
            assertEquals("--:-- --", text(with, R.id.tv_select_time));
            assertEquals("Sorry ! This service booking time must be before 5:00 PM ", ShadowToast.getTextOfLatestToast());
            time(with, 17, 0);
            assertEquals("5:00 PM", text(with, R.id.tv_select_time));
        }
    }

    @Test
    public void cardChecksStopThePayment() {
        OrderSummaryActivity summary = launch(emergencyOrder());
        // An empty invoice address stops Continue before the card is looked at.
        summary.findViewById(R.id.tv_continue).performClick();
        assertEquals("Enter invoice address", ShadowToast.getTextOfLatestToast());
        // The expiry needs a slash with the year after it. "1299" has no slash and "12/" has no
        // year, so both fail before any card check.
        for (String expiry : new String[]{"1299", "12/"}) {
            pay(summary, "4242424242424242", expiry, "123");
            assertEquals("Please correct the exp. date format", ShadowToast.getTextOfLatestToast());
        }
        // Each card has one fault, and each fault shows its own alert. The changed last digit
        // makes the number fail the card-number check, 12/20 is in the past, and the CVC has only
        // two digits.
        String[][] cards = {{"4242424242424241", "12/99", "123", "The card number that you entered is invalid."},
                {"4242424242424242", "12/20", "123", "The expiration date that you entered is invalid."},
                {"4242424242424242", "12/99", "12", "The CVC code that you entered is invalid."}};
        for (String[] card : cards) {
            pay(summary, card[0], card[1], card[2]);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertEquals(card[3], ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            alert.dismiss();
        }
        waitFor(() -> true);
        // None of the refused cards leaves a request behind or starts a screen.
        assertTrue(backend.table("requests").isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void rewardDiscountLowersThePriceSentOnceEvenAfterAFailedTry() throws Exception {
        // Reward row 0 takes 10 % off the 52.50 emergency price.
        ActivityController<OrderSummaryActivity> summary = Robolectric.buildActivity(OrderSummaryActivity.class, emergencyOrder()).setup();
        pickReward(summary, 0);
        // The first payment runs with the backend offline and waits for the create-service failure
        // toast, not for the summary to finish.
        offline(() -> payWithToken(summary.get(), () -> "Unable to create service please try again!".equals(ShadowToast.getTextOfLatestToast())));
        payWithToken(summary.get());
        JsonObject r = backend.table("requests").get(0);
        // 52.50 − 5.25 = 47.25, so the failed attempt did not apply the discount a second time;
        // the reward's percentage is sent as rewards.
        assertEquals("47.25", r.get("price").getAsString());
        assertEquals("10", r.get("rewards").getAsString());
    }

    // --- the screens as a user goes through them ---

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** HomeCleaningActivity with the given counts, Next: the intent of the frequency screen. */
    private static Intent homeCleaning(int beds, int baths) {
        // Each plus click inside a counter layout adds one to that count. The intent started by
        // Next is returned without being launched.
        HomeCleaningActivity home = launch(new Intent(app(), HomeCleaningActivity.class));
        for (int i = 0; i < beds; i++)
            home.findViewById(R.id.layout_bedrooms).findViewById(R.id.iv_plus).performClick();
        for (int i = 0; i < baths; i++)
            home.findViewById(R.id.layout_bathrooms).findViewById(R.id.iv_plus).performClick();
        home.findViewById(R.id.tv_next).performClick();
        return nextStarted();
    }

    /** SelectNoOfWindowActivity (8 internal windows), with or without its conservatory, Next. */
    private static Intent windows(boolean conservatory) {
        SelectNoOfWindowActivity windows = launch(new Intent(app(), SelectNoOfWindowActivity.class));
        // The screen starts with the conservatory included, so the toggle is clicked only to
        // remove it.
        if (!conservatory)
            windows.findViewById(R.id.toggle).performClick();
        windows.findViewById(R.id.tv_next).performClick();
        return nextStarted();
    }

    /** Taps a row, then Next. */
    private static void choose(Activity screen, int row) {
        screen.findViewById(row).performClick();
        screen.findViewById(R.id.tv_next).performClick();
    }

    /** Picks 2099-03-05 in the screen's date picker. */
    private static void date(Activity screen) {
        screen.findViewById(R.id.tv_select_date).performClick();
        // The dialog's listener is called directly. Month 2 means March, because the picker counts
        // months from 0.
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2099, 2, 5);
    }

    /** Opens the screen's time picker and picks hour:minute. */
    private static void time(Activity screen, int hour, int minute) {
        pickTime(screen, R.id.tv_select_time, hour, minute);
    }

    /** A home frequency row, then a plan on the weekly or bi-weekly screen, through to the summary. */
    private static CreateService plan(int frequency, int plan, String price) {
        // Returns the service as the summary received it. Before that, it checks that Next is
        // refused without a plan, that the plan screen prices the plan, and that the summary shows
        // the frequency.
        FrequencySelectActivity f = launch(homeCleaning(2, 1));
        choose(f, frequency);
        Activity screen = launch(nextStarted());
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        choose(screen, plan);
        assertEquals(price, text(screen, R.id.tv_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_date_time).getVisibility());
        date(screen);
        // Setting the date opens the time picker straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        time(screen, 10, 0);
        time(screen, 21, 0); // refused: the time accepted before is cleared too
        screen.findViewById(R.id.tv_continue).performClick();
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        time(screen, 10, 0);
        screen.findViewById(R.id.tv_continue).performClick();
        Intent summary = nextStarted();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary shows the frequency type carried on the service.
        assertEquals(service(summary).getFrequencyType(), text(launch(summary), R.id.tv_frequency_type));
        return service(summary);
    }

    /** A window booking, one off or monthly, at the time pick after its date. */
    private static Activity windowBooking(boolean conservatory, boolean monthly) {
        Activity screen = launch(windows(conservatory));
        // Monthly needs a plan on its own screen before the date can be set there.
        choose(screen, monthly ? R.id.rel_month : R.id.rel_one_off);
        if (monthly) {
            screen = launch(nextStarted());
            choose(screen, R.id.rel_weekly_om);
        }
        date(screen);
        return screen;
    }

    /** Ann signed in, home cleaning (2 bedrooms, 1 bathroom) as an emergency on 2099-03-05 10:00 AM: the summary. */
    private static Intent emergencyOrder() {
        // Signing in first makes Continue go straight to the summary rather than to login.
        signIn("2", "Ann", "Lee", "1 High St");
        FrequencySelectActivity f = launch(homeCleaning(2, 1));
        choose(f, R.id.rel_emergency);
        date(f);
        time(f, 10, 0);
        f.findViewById(R.id.tv_continue).performClick();
        return nextStarted();
    }

    /** Same as address, the card, Continue. */
    private static void pay(OrderSummaryActivity summary, String number, String expiry, String cvc) {
        summary.findViewById(R.id.tv_same_as_address).performClick();
        ((TextView) summary.findViewById(R.id.et_card_number)).setText(number);
        ((TextView) summary.findViewById(R.id.et_exDate)).setText(expiry);
        ((TextView) summary.findViewById(R.id.et_cvc)).setText(cvc);
        summary.findViewById(R.id.tv_continue).performClick();
    }

    /** Pays with a valid card while a token responder stands in for Stripe's token service. */
    private static void payWithToken(OrderSummaryActivity summary) {
        payWithToken(summary, summary::isFinishing);
    }

    /** The same, until the given condition holds. */
    private static void payWithToken(OrderSummaryActivity summary, BooleanSupplier until) {
        HttpServer tokens;
        try {
            // Port 0 lets the system pick a free port, which is read back below to build the API
            // base.
            tokens = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.createContext("/v1/tokens", exchange -> {
            byte[] body = TOKEN.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        tokens.start();
        // The Stripe client uses the local server only for this call. The finally block restores
        // the live base and stops the server whether or not the wait succeeds.
        com.stripe.Stripe.overrideApiBase("http://127.0.0.1:" + tokens.getAddress().getPort());
        try {
            pay(summary, "4242424242424242", "12/99", "123");
            // By default the wait ends when the summary finishes, which happens once the order is
            // stored.
            waitFor(until);
        } finally {
            com.stripe.Stripe.overrideApiBase(com.stripe.Stripe.LIVE_API_BASE);
            tokens.stop(0);
        }
    }

    /** Pick up rewards, wait for the list, tap a row and hand the result back to the summary. */
    private static ListView pickReward(ActivityController<OrderSummaryActivity> summary, int position) {
        // The pick-up link starts the rewards screen with the reward extra set to 1.
        summary.get().findViewById(R.id.tv_pick_up_rewards).performClick();
        Intent pick = nextStarted();
        assertEquals("1", pick.getStringExtra("reward"));
        PickRewardsActivity rewards = launch(pick);
        ListView list = rewards.findViewById(R.id.lv_reward);
        // The rows arrive from the backend after the screen opens, so wait until one is shown
        // before tapping.
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, position, position);
        assertTrue(rewards.isFinishing());
        // Robolectric doesn't deliver the finished screen's result on its own, so its result code
        // and intent are passed to the summary by hand.
        shadowOf(summary.get()).receiveResult(pick, shadowOf(rewards).getResultCode(), shadowOf(rewards).getResultIntent());
        return list;
    }

    private static void addCard(AddCardActivity add, String number, String expiry) {
        ((TextView) add.findViewById(R.id.et_card_hol_name)).setText("Ann Lee");
        ((TextView) add.findViewById(R.id.et_card_no)).setText(number);
        ((TextView) add.findViewById(R.id.et_exp_date)).setText(expiry);
        ((TextView) add.findViewById(R.id.et_cvc)).setText("123");
        add.findViewById(R.id.tv_add).performClick();
    }

    /** Each card row as "number type expiry primary?". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A card that isn't primary ends with an empty last part, which leaves a trailing
            // space in its row text.
            rows.add(text(row, R.id.tv_card_number) + " " + text(row, R.id.tv_card_type) + " " + text(row, R.id.tv_exp_date) + " "
                    + (row.findViewById(R.id.tv_primary).getVisibility() == View.VISIBLE ? "primary" : ""));
        }
        return rows;
    }

    private static CreateService service(Intent intent) {
        // Every screen in this flow passes the booking on as the serializable service extra.
        return (CreateService) intent.getSerializableExtra("service");
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(text(screen, id));
        return texts;
    }
}
