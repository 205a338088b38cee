/*
 * Drives the account screens end to end against a backend seeded from the account data file:
 * sign-in, sign-up, forgotten password, the settings screen reached from the account tab, and
 * password and email changes. Each test launches real activities, types into their fields and
 * clicks, then reads the result from the toast that click waits for on the main looper. Assertions
 * then look at three places: the default shared preferences, the backend users table, and the next
 * activity the app started. Tests that need a signed-in user either go through the login screen or
 * store the user in preferences with the base helper.
 */
package renlato.ss.cleaningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.SharedKey;

/** Sign in and up, forgotten password, settings, password and email changes. */
public class AccountTest extends AppTestBase {

    /**
     * Adds the account seed to each fresh backend, so the users table holds exactly one seeded
     * email user, with id 2, before every test.
     */
    @Override
    protected String[] dataFiles() {
        return new String[]{"src/test/resources/data/account.json"};
    }

    @Test
    public void signInStoresTheUserAndGoesOnToTheOrderSummary() {
        // The device token goes into the cleaning_user preferences file, not the default one, and
        // the assertions below expect sign-in to send it to the backend as device_tocken.
        RuntimeEnvironment.getApplication().getSharedPreferences("cleaning_user", 0).edit()
                .putString(SharedKey.DEVICE_TOKEN, "tok-1").commit();
        // With a service extra the test expects sign-in to carry on to the order summary with that
        // same service; the sign-up test, launched without one, expects nothing further to start.
        CreateService service = new CreateService();
        service.setPrice("25");
        service.setCollection_date("2099-05-01");
        LoginOptionActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class)
                .putExtra("service", service));
        // A successful sign-in shows up as both the Logged in toast and the login screen
        // finishing.
        assertEquals("Logged in", signIn(login, "ann@example.com", "secret1"));
        assertTrue(login.isFinishing());
        SharedPreferences spfs = prefs();
        // Each pair is a preference key and the value sign-in must store under it; the key is also
        // the assertion message, so a failure names the field.
        String[][] stored = {{SharedKey.ID, "2"}, {SharedKey.ROLE_ID, "2"}, {SharedKey.FIRST_NAME, "Ann"}, {SharedKey.LAST_NAME, "Lee"},
                {SharedKey.EMAIL, "ann@example.com"}, {SharedKey.DOB, "1990-04-12"}, {SharedKey.LOCATION, "1 High Street"}, {SharedKey.LOGIN_TYPE, "email"}};
        for (String[] kv : stored)
            assertEquals(kv[0], kv[1], spfs.getString(kv[0], null));
        // The users row is re-read after sign-in, so these check what the login request sent: the
        // stored device token and the device type android.
        assertEquals("tok-1", user("ann@example.com").get("device_tocken").getAsString());
        assertEquals("android", user("ann@example.com").get("device_type").getAsString());

        Intent next = nextStarted();
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        // Launching the started intent also checks that the summary screen shows the stored first
        // and last name joined by a space.
        OrderSummaryActivity summary = launch(next);
        assertEquals("25", ((CreateService) next.getSerializableExtra("service")).getPrice());
        assertEquals("Ann Lee", ((TextView) summary.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void signUpRegistersAndStoresTheNewUser() {
        // No service extra here, so a successful sign-up finishes the screen and starts nothing
        // else.
        LoginOptionActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class));
        type(login, R.id.et_first_name, "Bob");
        type(login, R.id.et_last_name, "Marsh");
        type(login, R.id.et_location, "9 Low Road");
        type(login, R.id.et_email, "bob@example.com");
        type(login, R.id.et_password, "pw2");
        assertEquals("Registered", click(login, R.id.tv_signup));
        assertTrue(login.isFinishing());
        assertNull(nextStarted());
        // The new row is found by email in the backend table, and its generated id must be the one
        // stored in preferences.
        JsonObject bob = user("bob@example.com");
        assertEquals("9 Low Road", bob.get("location").getAsString());
        assertEquals("pw2", bob.get("password").getAsString());
        assertEquals(bob.get("id").getAsString(), prefs().getString(SharedKey.ID, null));
        assertEquals("Marsh", prefs().getString(SharedKey.LAST_NAME, null));
        assertEquals("email", prefs().getString(SharedKey.LOGIN_TYPE, null));
    }

    @Test
    public void wrongPasswordUnknownEmailAndDuplicateSignUpShowTheServerMessageAndStay() {
        // A service extra is present, so a wrongly accepted attempt would start the order summary;
        // nextStarted being null later shows none did.
        LoginOptionActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class)
                .putExtra("service", new CreateService()));
        // Each failure must show the server's own message text.
        assertEquals("Wrong password", signIn(login, "ann@example.com", "nope"));
        assertEquals("No account with this email", signIn(login, "zed@example.com", "secret1"));
        // Only first name and email are retyped; the password field still holds the last sign-in
        // attempt's value, and the expected toast is the duplicate-email message.
        type(login, R.id.et_first_name, "Ann");
        type(login, R.id.et_email, "ann@example.com");
        assertEquals("Email already registered", click(login, R.id.tv_signup));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // No ID in preferences and still only the one seeded row, so none of the three attempts
        // wrote anything.
        assertFalse(prefs().contains(SharedKey.ID));
        assertEquals(1, backend.table("users").size());
    }

    @Test
    public void forgotPasswordOpensFromLoginAndSendsTheLink() {
        LoginOptionActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class));
        // The link only records a started intent; launching that intent is what lets the test
        // drive the forgot-password screen.
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = launch(nextStarted());
        type(forgot, R.id.et_email, "ann@example.com");
        // The success toast repeats the typed address, and the screen closes after it.
        assertEquals("A link to reset your password was sent to ann@example.com", click(forgot, R.id.tv_recover_pass));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServerMessage() {
        ForgotPasswordActivity forgot = launch(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        // Each row is the typed email and the expected toast: whitespace alone counts as empty,
        // text without a domain is invalid, and an unknown address gets the server's message. The
        // same screen is reused, so each case overwrites the last.
        String[][] cases = {{"  ", "Email can't be empty"}, {"ann@", "Email not valid"}, {"zed@example.com", "No account with this email"}};
        for (String[] c : cases) {
            type(forgot, R.id.et_email, c[0]);
            assertEquals(c[1], click(forgot, R.id.tv_recover_pass));
        }
        // None of the three failures closes the screen.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void settingsFromMyAccountShowAndSaveTheProfile() {
        // Signing in through the real login screen fills preferences with the whole user, date of
        // birth included, before the settings screen reads them.
        signIn(launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class)), "ann@example.com", "secret1");
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_account).performClick();
        // The account tab's views appear only after the click is processed, so the test polls
        // until the settings link exists.
        waitFor(() -> home.findViewById(R.id.tv_settings) != null);
        // The upcoming-booking link must open the notification screen; its intent is consumed here
        // so the next nextStarted returns the settings intent.
        home.findViewById(R.id.tv_upcoming_booking).performClick();
        assertEquals(NotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.tv_settings).performClick();
        Intent next = nextStarted();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());

        EditProfileActivity settings = launch(next);
        TextView dob = settings.findViewById(R.id.tv_dob);
        // The name field shows first and last name joined with a space.
        assertEquals("Ann Lee", ((EditText) settings.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1990-04-12", dob.getText().toString());
        dob.performClick();
        // The picker's month is zero-based, so month 2 set here shows as 3, and the app writes
        // month and day without leading zeros.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true still idles the main looper once, which lets the date
        // callback update the field.
        waitFor(() -> true);
        assertEquals("1991-3-5", dob.getText().toString());

        // The assertions below expect saving to put the whole typed name into first name and leave
        // last name empty, in both the backend and preferences.
        type(settings, R.id.tv_name, "Ann Marie Lee");
        assertEquals("Profile updated", click(settings, R.id.tv_save));
        assertEquals("Ann Marie Lee", user("ann@example.com").get("first_name").getAsString());
        assertEquals("Ann Marie Lee", prefs().getString(SharedKey.FIRST_NAME, null));
        assertEquals("", prefs().getString(SharedKey.LAST_NAME, null));
        assertEquals("1991-3-5", user("ann@example.com").get("dob").getAsString());
        assertEquals("1991-3-5", prefs().getString(SharedKey.DOB, null));
    }

    @Test
    public void passwordAndEmailChangesNeedASignedInEmailUser() {
        // Launched with nothing in preferences: the save button is hidden and both change links
        // answer with a login prompt instead of opening a screen.
        EditProfileActivity settings = launch(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_save).getVisibility());
        assertEquals("You need to login", click(settings, R.id.tv_change_password));
        assertEquals("You need to login", click(settings, R.id.tv_change_email));
        signIn("2", "Ann", "Lee", "1 High Street");
        // The login type is overwritten after the base helper stores the user, so both links reach
        // the refusal for a non-email login; neither may start a screen.
        prefs().edit().putString(SharedKey.LOGIN_TYPE, "facebook").commit();
        assertEquals("You can't change facebook password", click(settings, R.id.tv_change_password));
        assertEquals("You can't change facebook email", click(settings, R.id.tv_change_email));
        assertNull(nextStarted());
    }

    @Test
    public void changedPasswordSignsIn() {
        // openFromSettings signs the seeded user in with the old password first.
        ChangePasswordActivity change = openFromSettings(R.id.tv_change_password);
        type(change, R.id.et_old, "secret1");
        type(change, R.id.et_pass, "secret2");
        type(change, R.id.et_conf_pass, "secret2");
        assertEquals("Password changed", click(change, R.id.bt_change_pass));
        assertTrue(change.isFinishing());
        // Clearing preferences signs the app out, so the following login really checks the new
        // password against the backend.
        prefs().edit().clear().commit();
        LoginOptionActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class));
        assertEquals("Logged in", signIn(login, "ann@example.com", "secret2"));
        assertEquals("2", prefs().getString(SharedKey.ID, null));
    }

    @Test
    public void changePasswordChecksEmptyMismatchAndWrongOldPassword() {
        ChangePasswordActivity change = openFromSettings(R.id.tv_change_password);
        // Each row is old password, new password, confirmation and expected toast: an empty old
        // password, a whitespace-only new one, a mismatch, and an old password the backend does
        // not accept.
        String[][] cases = {{"", "new1", "new1", "Old password can't be empty"}, {"secret1", " ", "", "Password can't be empty"},
                {"secret1", "new1", "new2", "Confirm password can't match"}, {"wrong", "new1", "new1", "Old password is wrong"}};
        for (String[] c : cases) {
            type(change, R.id.et_old, c[0]);
            type(change, R.id.et_pass, c[1]);
            type(change, R.id.et_conf_pass, c[2]);
            assertEquals(c[3], click(change, R.id.bt_change_pass));
        }
        assertFalse(change.isFinishing());
        // None of the four attempts may change the stored password.
        assertEquals("secret1", user("ann@example.com").get("password").getAsString());
    }

    @Test
    public void changeEmailOnlyChecksTheTypedEmail() {
        ChangeEmailActivity change = openFromSettings(R.id.tv_change_email);
        type(change, R.id.et_email, " ");
        assertEquals("Email can't be empty", click(change, R.id.bt_change_email));
        type(change, R.id.et_email, "ann.example.com");
        assertEquals("Email not valid", click(change, R.id.bt_change_email));
        type(change, R.id.et_email, "ann@new.example.com");
        // For a valid address the toast count is taken before the click and compared after the
        // looper idles: no new toast appears and the screen stays open.
        int shown = ShadowToast.shownToastCount();
        change.findViewById(R.id.bt_change_email).performClick();
        waitFor(() -> true);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertFalse(change.isFinishing());
    }

    /** Signs Ann in, opens settings and clicks the given link, which must start its screen. */
    private static <T extends Activity> T openFromSettings(int link) {
        // Goes through the login screen so preferences hold the email login type the change links
        // require.
        signIn(launch(new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class)), "ann@example.com", "secret1");
        EditProfileActivity settings = launch(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
        settings.findViewById(link).performClick();
        // T is inferred from the caller's variable; if the link started nothing, launch fails
        // reading the component of a null intent.
        return launch(nextStarted());
    }

    /** Types the email and password into the login screen and signs in; returns the toast. */
    private static String signIn(LoginOptionActivity login, String email, String password) {
        // Both fields are overwritten, so repeated calls on one screen never mix old and new
        // input.
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        // The login button's toast is returned whether sign-in worked or not.
        return click(login, R.id.tv_login);
    }

    /**
     * Replaces the field's whole text; the view with this id must be an EditText or the cast
     * fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the next toast; returns its text. */
    private static String click(Activity activity, int id) {
        // The count is taken before the click so an older toast with the same text cannot satisfy
        // the wait; with no new toast, waitFor fails after ten seconds.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static SharedPreferences prefs() {
        // The default preferences file holds the signed-in user; the device token lives in the
        // separate cleaning_user file.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private JsonObject user(String email) {
        // The first row with exactly this email; with none, get throws NoSuchElementException and
        // the test fails.
        return backend.table("users").stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get();
    }
}
