/*
 * Robolectric tests drive the home screen's requests tab, its comment and modify flows, and My
 * Account's history, invoice and upcoming-booking screens against one requests data set. Each test
 * signs a user in, opens a screen through a tab or a started intent, waits until the expected
 * number of rows is listed, then reads row texts, toasts, started intents or the backend's tables.
 * The helpers at the end build on each other: page taps a tab and finds its fragment, rows forces
 * a layout so the list has child views, and texts reads one view from each of those rows. In the
 * tests a screen lists a user's rows only after a sign-in followed by its opening or a resume.
 */
package renlato.ss.cleaningapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renlato.ss.cleaningapp.fragment.MyAccountFragment;
import renlato.ss.cleaningapp.fragment.RequestFragment;

/**
 * The requests tab with its comment and modify actions, and My Account's history, invoice and
 * upcoming bookings, against requests/requests.json: Ann (id 2) has requests 1 (2099, home cleaning,
 * weekly) and 2 (2099, washing & ironing with drop-off, accepted), 3 (2020, dry cleaning, accepted)
 * and 4 (2020, gardening); request 5 is Bob's (id 4).
 */
public class MyRequestsTest extends AppTestBase {

    /**
     * The only data set for every test here; every row count, name and date asserted below comes
     * from it.
     */
    static final String DATA = "src/test/resources/data/requests.json";

    @Override
    protected String[] dataFiles() {
        // Only the requests file is handed over, so the requests and comments tables read below
        // start from it alone.
        return new String[]{DATA};
    }

    @Test
    public void requestsTabAsksToLogInThenListsTheUsersComingRequests() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View page = page(home.get(), R.id.tab_feedback, RequestFragment.class);
        TextView msg = page.findViewById(R.id.tv_msg);
        // Before any sign-in the tab shows only the log-in message.
        assertTrue(msg.isShown());
        assertEquals("Log in to see your requests", text(msg));

        signInAnn();
        // Going through stop and restart after the sign-in is what brings the fetch here; the list
        // is looked up only afterwards.
        home.pause().stop().restart().start().resume();
        ListView list = page.findViewById(R.id.li_item_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(msg.isShown());
        // Requests 3 and 4 belong to Ann too, but only the two 2099 requests are listed, ordered
        // by their valid date.
        assertEquals(asList("Home Cleaning", "Washing & Ironing"), texts(list, R.id.tv_washing));
        assertEquals(asList("Valid till 2099-01-10", "Valid till 2099-02-01"), texts(list, R.id.tv_valid));
        resumeTwice(home, list, 2);
    }

    @Test
    public void requestsTabToastsAFailedFetchAndOutlivesItsScreen() throws Exception {
        signInAnn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // A first fetch must have listed both rows before going offline, so the toast below can
        // only come from the refetch on resume.
        requests(home.get());
        offline(() -> {
            home.pause().resume();
            waitFor(() -> "Unable to load requests please try again!".equals(ShadowToast.getTextOfLatestToast()));
        });
        signIn("3", "Raj", "Patel", "5 Mill Rd"); // no requests: the reply shows the empty message
        home.pause().resume();
        home.pause().stop().destroy(); // left before the reply
        long end = System.currentTimeMillis() + 500;
        // The test asserts nothing after the destroy: it passes if a reply that arrives for the
        // destroyed screen throws nothing during this half second.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void searchFiltersRequestsBySubCategoryElseCategoryName() {
        signInAnn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        requests(controller.get());
        controller.recreate(); // as after a rotation: the pager gets its pages back without getItem
        HomeActivity home = controller.get();
        // The list is looked up again because the one found before recreate belongs to the
        // destroyed activity instance.
        ListView list = requests(home);
        home.findViewById(R.id.img_search).performClick();
        EditText search = home.findViewById(R.id.ed_search);
        // Each case holds the query first and then the expected names. "HOME" matching Home
        // Cleaning shows the match ignores case, "dry clean" matching Washing & Ironing shows the
        // category name is searched when the sub-category misses, "windows" leaves an empty list
        // and "" restores both rows.
        String[][] cases = {{"wash", "Washing & Ironing"}, {"HOME", "Home Cleaning"}, {"dry clean", "Washing & Ironing"},
                {"windows"}, {"", "Home Cleaning", "Washing & Ironing"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            // c[0] is the failure message, so a failing case names its query; subList(1, length)
            // is empty for "windows".
            assertEquals(c[0], asList(c).subList(1, c.length), texts(list, R.id.tv_washing));
        }
    }

    @Test
    public void commentIsAddedToTheRequest() throws Exception {
        signInAnn();
        ListView list = requests(home());
        // Row 0 is request 1, Home Cleaning.
        Dialog dialog = comment(rows(list).get(0), "Please bring a ladder");
        assertFalse(dialog.isShowing());
        waitFor(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The stored row carries Ann's uid 2 and the request id 1 as service_id, not the row's
        // position.
        JsonObject comment = backend.table("comments").get(0);
        assertEquals("2", comment.get("uid").getAsString());
        assertEquals("1", comment.get("service_id").getAsString());
        assertEquals("Please bring a ladder", comment.get("comment").getAsString());
        offline(() -> {
            // The same row works again offline; only the failure toast is expected.
            comment(rows(list).get(0), "Ring twice");
            waitFor(() -> "Unable to add comment please try again!".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void blankCommentSendsNothingAndAnotherUsersRequestIsRefused() {
        signInAnn();
        ListView list = requests(home());
        // A blank comment still closes the dialog; the single toast and the empty comments table
        // checked below show it sent nothing and raised no toast.
        assertFalse(comment(rows(list).get(0), "   ").isShowing());

        signIn("4", "Bob", "Stone", "9 Elm Rd"); // Bob signs in while Ann's requests are still listed
        // Row 1 is request 2, Ann's, now sent under Bob's id 4, so the refusal comes back as a
        // toast.
        comment(rows(list).get(1), "Where is my laundry?");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("This service request is not yours", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("comments").isEmpty());
    }

    @Test
    public void modifyMovesTheDateAndTimeButNotTheFrequency() {
        signInAnn();
        ListView list = requests(home());
        rows(list).get(0).findViewById(R.id.tv_modify).performClick();
        ChangeDateTimeActivity modify = launch(nextStarted());
        assertEquals("Home Cleaning", text(modify.findViewById(R.id.tv_service)));
        // The header joins the stored date with the start time shown in 12-hour form.
        assertEquals("2099-01-10 10:00 AM", text(modify.findViewById(R.id.tv_date_time_year)));
        // With no drop-off the label reads just "Date" and the drop section stays hidden.
        assertEquals("Date", text(modify.findViewById(R.id.tv_collection_date)));
        assertEquals("2099-01-10", text(modify.findViewById(R.id.tv_collection_date_value)));
        assertEquals("10:00 AM", text(modify.findViewById(R.id.tv_collection_time_value)));
        assertFalse(modify.findViewById(R.id.lay_drop).isShown());
        assertEquals("Weekly", text(modify.findViewById(R.id.tv_freq_type)));
        // The weekly frequency is a contract here, so tapping it only raises a toast.
        modify.findViewById(R.id.lay_frequency).performClick();
        assertEquals("Can't allowed to change the frequency as a contract", ShadowToast.getTextOfLatestToast());

        // The month is zero-based as in DatePickerDialog: 2 picks March, giving 15 March 2099.
        pickDate(modify, R.id.tv_collection_date_value, 2099, 2, 15);
        modify.findViewById(R.id.tv_collection_time_value).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 16:45 in 24-hour form shows as 4:45 PM and is stored as 16:45:00.
        time.updateTime(16, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true); // the dialog's buttons answer through the main looper
        // The field shows the month and day unpadded (2099-3-15) while the stored start_date is
        // padded (2099-03-15).
        assertEquals("2099-3-15", text(modify.findViewById(R.id.tv_collection_date_value)));
        assertEquals("4:45 PM", text(modify.findViewById(R.id.tv_collection_time_value)));
        modify.findViewById(R.id.tv_update).performClick();
        // Finishing the activity marks that the update was saved, so the backend row can be read
        // next.
        waitFor(modify::isFinishing);
        JsonObject request = request("1");
        assertEquals("2099-03-15", request.get("start_date").getAsString());
        assertEquals("16:45:00", request.get("start_time").getAsString());
        assertEquals("Weekly", request.get("occurrence").getAsString());
    }

    @Test
    public void modifyKeepsTheDropOffAfterTheCollection() {
        signInAnn();
        ListView list = requests(home());
        rows(list).get(1).findViewById(R.id.tv_modify).performClick();
        ChangeDateTimeActivity modify = launch(nextStarted());
        // With a drop-off the label becomes "Collection Date", and the frequency row is hidden
        // instead.
        assertEquals("Collection Date", text(modify.findViewById(R.id.tv_collection_date)));
        // 12:30 AM is the stored 00:30:00 start time.
        assertEquals("12:30 AM", text(modify.findViewById(R.id.tv_collection_time_value)));
        assertTrue(modify.findViewById(R.id.lay_drop).isShown());
        assertEquals("2099-02-03", text(modify.findViewById(R.id.tv_drop_date_value)));
        assertEquals("5:30 PM", text(modify.findViewById(R.id.tv_drop_time_value)));
        assertFalse(modify.findViewById(R.id.lay_frequency).isShown());

        pickDate(modify, R.id.tv_drop_date_value, 2099, 0, 31); // before the collection on 1 February
        modify.findViewById(R.id.tv_update).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("error : The drop-off must be after the collection", ShadowToast.getTextOfLatestToast());
        // The refused update leaves the screen open and the stored end_date at 2099-02-03.
        assertFalse(modify.isFinishing());
        assertEquals("2099-02-03", request("2").get("end_date").getAsString());

        // Moving the collection to 30 January puts it before the 31 January drop-off already
        // picked, so the same update is now accepted.
        pickDate(modify, R.id.tv_collection_date_value, 2099, 0, 30);
        modify.findViewById(R.id.tv_update).performClick();
        waitFor(modify::isFinishing);
        JsonObject request = request("2");
        // Only the dates moved; 12:30 AM and 5:30 PM come back as 00:30:00 and 17:30:00.
        assertEquals(asList("2099-01-30", "00:30:00", "2099-01-31", "17:30:00"), asList(request.get("start_date").getAsString(),
                request.get("start_time").getAsString(), request.get("end_date").getAsString(), request.get("end_time").getAsString()));
    }

    @Test
    public void historyListsPastRequestsAndMailsSupport() {
        signInAnn();
        ListView list = history(home());
        // History lists the two 2020 requests; its dates use the "dd MMM,yyyy" form rather than
        // the tab's ISO dates.
        assertEquals(asList("Drycleaning", "Gardning"), texts(list, R.id.tv_service));
        assertEquals(asList("Valid till 04 May,2020", "Valid till 01 Jun,2020"), texts(list, R.id.tv_valid));

        rows(list).get(0).findViewById(R.id.tv_contact_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_done).performClick();
        // Done with an empty message keeps the dialog open and starts nothing.
        assertTrue(dialog.isShowing()); // blank: the dialog waits for a message
        assertNull(nextStarted());
        ((EditText) dialog.findViewById(R.id.et_comments)).setText("The shirts came back creased");
        dialog.findViewById(R.id.tv_done).performClick();
        assertFalse(dialog.isShowing());
        // The mail goes out as a chooser wrapping a SENDTO intent with a bare "mailto:" address
        // and the typed text as its body.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("The shirts came back creased", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void invoiceShowsTheRequestTheClientAndTheProvider() {
        signInAnn();
        ListView list = history(home());
        // Row 0 is request 3, the dry cleaning one.
        rows(list).get(0).findViewById(R.id.tv_invoice).performClick();
        InvoiceActivity invoice = launch(nextStarted());
        int[] ids = {R.id.tv_service, R.id.tv_price, R.id.tv_client_name, R.id.tv_client_address, R.id.tv_service_provider_name,
                R.id.tv_service_provider_address, R.id.tv_collection, R.id.tv_collection_date, R.id.tv_drop_date, R.id.tv_freq_type};
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(text(invoice.findViewById(id)));
        // The price gets a "£ " prefix and two decimals, and the collection and drop-off both read
        // "dd MMM,yyyy, h:mm a".
        assertEquals(asList("Drycleaning", "£ 45.00", "Ann Lee", "1 High St", "Bright Cleaners Ltd", "5 Mill Rd",
                "Collection date & time", "04 May,2020, 2:05 PM", "06 May,2020, 12:30 AM", "Weekly"), texts);
        assertTrue(invoice.findViewById(R.id.lay_drop).isShown());
        ListView records = invoice.findViewById(R.id.order_list);
        // The invoice's own list holds the order's items with their quantities.
        assertEquals(asList("Shirts", "Suits"), texts(records, R.id.tv_record_name));
        assertEquals(asList("5", "2"), texts(records, R.id.tv_record_quantity));
    }

    @Test
    public void upcomingBookingsAskToLogInThenListTheAcceptedRequests() {
        page(home(), R.id.tab_account, MyAccountFragment.class).findViewById(R.id.tv_upcoming_booking).performClick();
        // Built with a controller instead of launch so the screen can be taken through stop and
        // restart after the sign-in.
        ActivityController<NotificationActivity> upcoming = Robolectric.buildActivity(NotificationActivity.class, nextStarted()).setup();
        TextView msg = upcoming.get().findViewById(R.id.tv_msg);
        assertTrue(msg.isShown());
        assertEquals("Log in to see your requests", text(msg));

        signInAnn();
        upcoming.pause().stop().restart().start().resume();
        ListView list = upcoming.get().findViewById(R.id.iv_notification_list);
        // Only accepted requests are listed, past or coming: request 3 from 2020 and request 2
        // from 2099, ordered by creation date.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(msg.isShown());
        assertEquals(asList("Drycleaning", "Washing & Ironing"), texts(list, R.id.tv_service_name));
        assertEquals(asList("Created At : 20 Apr,2020", "Created At : 01 Dec,2098"), texts(list, R.id.tv_created_date));
        assertEquals(asList("Accepted At : 21 Apr,2020", "Accepted At : 02 Dec,2098"), texts(list, R.id.tv_accept_date));
        assertEquals(asList("Accepted by : Bright Cleaners Ltd", "Accepted by : Bright Cleaners Ltd"), texts(list, R.id.tv_accepted_by));
        resumeTwice(upcoming, list, 2);
    }

    private static void signInAnn() {
        signIn("2", "Ann", "Lee", "1 High St");
    }

    private JsonObject request(String id) {
        // Reads the backend's current table, so it sees updates; findFirst().get() throws
        // NoSuchElementException when no row has that id.
        return backend.table("requests").stream().filter(r -> r.get("id").getAsString().equals(id)).findFirst().get();
    }

    /** The requests tab once Ann's two coming requests are listed. */
    private static ListView requests(HomeActivity home) {
        // The wait for two rows fits only Ann's data set.
        ListView list = page(home, R.id.tab_feedback, RequestFragment.class).findViewById(R.id.li_item_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    /** My Account's history screen once Ann's two past requests are listed. */
    private static ListView history(HomeActivity home) {
        page(home, R.id.tab_account, MyAccountFragment.class).findViewById(R.id.tv_history).performClick();
        // The history screen comes from the intent the tap started, launched here by hand.
        ListView list = ((HistoryActivity) launch(nextStarted())).findViewById(R.id.list_history);
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    /** Writes a comment on a request row and taps done; returns the dialog. */
    private static Dialog comment(View row, String text) {
        row.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comments)).setText(text);
        dialog.findViewById(R.id.tv_done).performClick();
        return dialog;
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's answer reach the field before the caller reads or taps anything else.
        waitFor(() -> true);
    }

    static HomeActivity home() {
        // Each call launches a fresh home screen from an explicit intent.
        return launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Taps a tab of the home screen and returns the view of the page it shows. */
    static View page(HomeActivity home, int tab, Class<? extends Fragment> type) {
        home.findViewById(tab).performClick();
        // Lets the tab's page settle before the fragments are searched.
        waitFor(() -> true);
        // The first fragment of the given type held by the manager supplies the view; get() throws
        // NoSuchElementException if the tab never added one.
        return home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** The rows of a list, laid out on a tall screen. */
    static List<View> rows(ListView list) {
        // A ListView creates child views only for rows that fit, so an exact 480 by 4000 layout
        // gives every row of these short lists a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Child order follows adapter order here because the list starts at its top.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** The text of one view of every row. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Each row must contain the id; texts of rows that were not laid out are not read.
        for (View row : rows(list))
            texts.add(text(row.findViewById(id)));
        return texts;
    }
}
