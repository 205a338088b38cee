/*
 * Drives the Live Chat and Rewards screens under Robolectric against the in-memory backend,
 * reusing the home, page, rows and texts helpers of MyRequestsTest. Each test reaches a screen
 * through the home page or an intent taken from nextStarted. It waits until the list adapter holds
 * the row count the seeded tables give, then reads the row views back as strings or booleans
 * through tap, open and messages, so a whole screen can be compared as one list.
 */
package renlato.ss.cleaningapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static renlato.ss.cleaningapp.MyRequestsTest.home;
import static renlato.ss.cleaningapp.MyRequestsTest.page;
import static renlato.ss.cleaningapp.MyRequestsTest.rows;
import static renlato.ss.cleaningapp.MyRequestsTest.texts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import renlato.ss.cleaningapp.fragment.LiveChatFragment;
import renlato.ss.cleaningapp.fragment.RewardsFragment;

/**
 * The Live Chat tab (FAQ, nobody turned up, live chat) and the Rewards tab, against
 * requests.json plus two chat messages written at run time: one from support yesterday and one
 * from Ann today (the stand-in stamps a row without "created" with the current time).
 */
public class SupportTest extends AppTestBase {

    @Override
    protected String[] dataFiles() {
        // The file is rewritten for each run, so the first message is always dated the day before
        // the run, which the chat screen must label Yesterday.
        Path chats = Paths.get("target/support-chats.json");
        try {
            // The stamp follows the backend's yyyy-MM-dd HH:mm:ss text form, so sorting by it puts
            // this row before the second one, which is stamped with the load time. Neither row has
            // an id, so each takes the next free chat id.
            Files.write(chats, ("{\"chats\": [{\"sender_id\": \"1\", \"receiver_id\": \"2\", \"message\": \"How can we help?\", \"created\": \""
                    + LocalDate.now().minusDays(1) + " 18:00:00\"}, {\"sender_id\": \"2\", \"receiver_id\": \"1\", \"message\": \"My cleaner is late\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // dataFiles declares no checked exception, so a write failure is rethrown unchecked
            // and propagates to the caller.
            throw new UncheckedIOException(e);
        }
        // The backend loads its base data, then these files in the given order, so the chat rows
        // are numbered after every chat loaded earlier.
        return new String[]{MyRequestsTest.DATA, chats.toString()};
    }

    @Test
    public void faqOpensOneEntryAtATime() {
        page(home(), R.id.tab_chat, LiveChatFragment.class).findViewById(R.id.tv_faq).performClick();
        ListView list = ((FAQActivity) launch(nextStarted())).findViewById(R.id.list_faq);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("How do I book a cleaning?", texts(list, R.id.tv_faq).get(0));
        // open reads each answer's visibility, so all false shows that every entry starts
        // collapsed.
        assertEquals(asList(false, false, false, false), open(list));
        tap(list, 1);
        assertEquals(asList(false, true, false, false), open(list));
        // The expected answer includes the two leading tab characters the row's text holds.
        assertEquals("\t\tYes. Open Requests, tap Modify on the booking and choose a new date and time.", texts(list, R.id.tv_faq_answer).get(1));
        // Tapping a second entry closes the first, so only one answer is visible at a time.
        tap(list, 3);
        assertEquals(asList(false, false, false, true), open(list));
        // Tapping the open entry again collapses it and leaves none open.
        tap(list, 3);
        assertEquals(asList(false, false, false, false), open(list));
    }

    @Test
    public void nobodyAndChatAskToLogInFirst() {
        // There is no signIn here, so both taps meet a logged-out user. Each shows the same toast,
        // and neither starts an activity, as the null from nextStarted confirms.
        View page = page(home(), R.id.tab_chat, LiveChatFragment.class);
        page.findViewById(R.id.tv_nobody_up).performClick();
        page.findViewById(R.id.tv_live_chat).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void nobodyListsTheUnacceptedRequestsWithEmailUs() {
        signIn("2", "Ann", "Lee", "1 High St");
        page(home(), R.id.tab_chat, LiveChatFragment.class).findViewById(R.id.tv_nobody_up).performClick();
        ActivityController<NobodyActivity> controller = Robolectric.buildActivity(NobodyActivity.class, nextStarted()).setup();
        NobodyActivity nobody = controller.get();
        ListView list = nobody.findViewById(R.id.lv_list);
        // pending_request keeps only the user's rows with an empty accepted_by and applies no date
        // rule, so a request valid till 2020 is still one of the two.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(nobody.findViewById(R.id.tv_msg).isShown());
        assertEquals(asList("External", "Home Cleaning"), texts(list, R.id.tv_service_name));
        assertEquals(asList("Valid till 2020-06-01", "Valid till 2099-01-10"), texts(list, R.id.tv_valid_till));
        resumeTwice(controller, list, 2);

        // Row 0 is External. Its Email us link goes out through a chooser, so the mail intent is
        // read from the chooser's EXTRA_INTENT.
        rows(list).get(0).findViewById(R.id.tv_email_us).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with a bare mailto: URI is answered only by apps that handle that scheme,
        // and the address travels in EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void chatShowsDayHeadersAndAppendsTheSentMessage() throws Exception {
        signIn("2", "Ann", "Lee", "1 High St");
        page(home(), R.id.tab_chat, LiveChatFragment.class).findViewById(R.id.tv_live_chat).performClick();
        ChatActivity chat = launch(nextStarted());
        ListView list = chat.findViewById(R.id.list_chat);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // A header is expected only where the day changes, with yesterday and today written as
        // words rather than dates.
        assertEquals(asList("[2020-03-01] support: Welcome to support", "me: Thanks", "[Yesterday] support: How can we help?",
                "[Today] me: My cleaner is late"), messages(list));

        EditText message = chat.findViewById(R.id.et_msg);
        message.setText("Is anyone coming?");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("me: Is anyone coming?", messages(list).get(4));
        // The field is checked only after the fifth row arrives, so it is cleared once the send
        // has succeeded. The offline case below checks the opposite.
        assertEquals("", text(message));
        // insert appends, so the sent message is the table's last row, and index 5 relies on five
        // chat rows being stored before it.
        assertEquals("Is anyone coming?", backend.table("chats").get(5).get("message").getAsString());
        // Inside offline the send fails and the error toast appears. The typed text stays in the
        // field so it can be sent again.
        offline(() -> {
            message.setText("Hello?");
            chat.findViewById(R.id.tv_send).performClick();
            waitFor(() -> "Unable to send message please try again!".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("Hello?", text(message));
    }

    @Test
    public void rewardsTabListsEveryRewardAndFiltersByCategory() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ListView list = page(home, R.id.tab_rewards, RewardsFragment.class).findViewById(R.id.lv_reward);
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> all = asList("Home Cleaning", "Laundary, Dry Clean, Ioring", "External");
        assertEquals(all, texts(list, R.id.tv_service_name));
        assertEquals(asList("Get 10 Off on your next order", "Get 15 Off on your next order", "Get 5 Off on your next order"),
                texts(list, R.id.tv_offer_des));
        assertEquals(asList("2030-12-31", "2030-06-30", "2030-12-31"), texts(list, R.id.tv_valid_till));

        home.findViewById(R.id.img_search).performClick();
        EditText search = home.findViewById(R.id.ed_search);
        // The filter ignores case and matches anywhere in the service name: DRY matches Dry Clean.
        search.setText("DRY");
        assertEquals(asList("Laundary, Dry Clean, Ioring"), texts(list, R.id.tv_service_name));
        // cleaning matches Home Cleaning but not Dry Clean, whose name lacks the -ing, so the
        // whole typed text must occur in the name.
        search.setText("cleaning");
        assertEquals(asList("Home Cleaning"), texts(list, R.id.tv_service_name));
        // An empty search restores all three rewards in their original order.
        search.setText("");
        assertEquals(all, texts(list, R.id.tv_service_name));
        resumeTwice(controller, list, 3);
    }

    /**
     * performItemClick takes the row view, its position and an id, and the position doubles as the
     * id here.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(rows(list).get(position), position, position);
    }

    private static List<Boolean> open(ListView list) {
        List<Boolean> open = new ArrayList<>();
        for (View row : rows(list))
            open.add(row.findViewById(R.id.tv_faq_answer).getVisibility() == View.VISIBLE);
        return open;
    }

    /** Each chat row as "[header] support: text" or "me: text". */
    private static List<String> messages(ListView list) {
        List<String> messages = new ArrayList<>();
        for (View row : rows(list)) {
            View date = row.findViewById(R.id.tv_date);
            // A visible receiver layout marks a message from support, and any other row is read as
            // one the user sent.
            boolean support = row.findViewById(R.id.layout_receiver).getVisibility() == View.VISIBLE;
            // The date is prefixed only when the row shows it, so headers appear exactly where the
            // screen displays them.
            messages.add((date.getVisibility() == View.VISIBLE ? "[" + text(date) + "] " : "")
                    + (support ? "support: " + text(row.findViewById(R.id.tv_rec_msg)) : "me: " + text(row.findViewById(R.id.tv_sen_msg))));
        }
        return messages;
    }
}
