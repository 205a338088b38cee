/*
 * Checks how the app starts. It covers the launcher intent and the one-time introduction, the
 * tutorial pages after the activity is recreated, and that the server interface can build its
 * calls. It also covers the home screen: the category ids it stores, its tab titles, and the card
 * flip between home and business links. Screens are launched through the base class, and started
 * intents are read back with nextStarted. The home tests compare shared preferences with the
 * backend's categories and sub_categories tables.
 */
package renlato.ss.cleaningapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import renlato.ss.cleaningapp.app_services.external.ExternalActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.HandymanActivity;
import renlato.ss.cleaningapp.app_services.holiday_lets.HolidayLetsActivity;
import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;
import renlato.ss.cleaningapp.app_services.hotel_bad_breakfast.HotelBadBreakfastActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.LaundryIroningDrycleningActivity;
import renlato.ss.cleaningapp.app_services.office.EmergencyCleaningActivity;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;

public class StartTest extends AppTestBase {

    /** The launcher intent of the manifest, as a device would start the app. */
    static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be the introduction screen.
        assertEquals(IntroductionActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void introductionSkipsToHomeOnceAndThenStartsThere() {
        IntroductionActivity intro = launch(launcher());
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.ViewP)).getAdapter().getCount());
        assertEquals(4, ((TabLayout) intro.findViewById(R.id.tab_layout)).getTabCount());
        // The first launch stays on the introduction and starts nothing.
        assertEquals(null, nextStarted());

        intro.findViewById(R.id.tv_skip).performClick();
        // Skip records the introduction as seen, so the next launch goes straight home and
        // finishes the introduction at once.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("intro", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        IntroductionActivity again = launch(launcher());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void tutorialPagesKeepTheirOwnTextWhenRecreated() {
        ActivityController<IntroductionActivity> intro = Robolectric.buildActivity(IntroductionActivity.class, launcher()).setup();
        ((ViewPager) intro.get().findViewById(R.id.ViewP)).setCurrentItem(2);
        intro.recreate(); // as after a rotation: the pager gets its pages back through the no-arg constructor
        List<String> texts = new ArrayList<>();
        for (Fragment page : intro.get().getSupportFragmentManager().getFragments())
            texts.add(((TextView) page.getView().findViewById(R.id.tv_intro)).getText().toString());
        // The texts are compared as a set, so page order doesn't matter, but each of the four
        // tutorial texts must appear.
        assertEquals(Set.of(intro.get().getString(R.string.tutorial_1_text), intro.get().getString(R.string.tutorial_2_text),
                intro.get().getString(R.string.tutorial_3_text), intro.get().getString(R.string.tutorial_4_text)), new HashSet<>(texts));
    }

    @Test
    public void everyServerCallOfTheInterfaceCanBeBuilt() {
        // Only turns interface methods into call objects; no call is executed, so no server is
        // needed.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        assertNotNull(api.getPages("about"));
        assertNotNull(api.getSubCategory("1"));
        assertNotNull(api.getCategory());
    }

    @Test
    public void homeStoresEveryServedIdAndTitlesItsPages() {
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        SharedPreferences spfs = PreferenceManager.getDefaultSharedPreferences(home);
        // The ids are fetched after the screen opens, so wait for the Emergency category before
        // checking the rest.
        waitFor(() -> spfs.contains("Category Emergency"));
        // Each category id is kept under "Category " plus its name, and each sub-category id under
        // "SubCategory " plus its name.
        for (JsonObject c : backend.table("categories"))
            assertEquals(c.get("id").getAsString(), spfs.getString("Category " + c.get("name").getAsString(), null));
        for (JsonObject c : backend.table("sub_categories"))
            assertEquals(c.get("id").getAsString(), spfs.getString("SubCategory " + c.get("name").getAsString(), null));

        TextView title = home.findViewById(R.id.tv_title);
        int[] tabs = {R.id.tab_feedback, R.id.tab_chat, R.id.tab_home, R.id.tab_rewards, R.id.tab_account};
        String[] titles = {"Future Requests", "Live Chat", "Home", "Rewards", "My Account"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertEquals(titles[i], title.getText().toString());
            // The search icon shows only on the Future Requests and Rewards tabs, indexes 0 and 3.
            assertEquals(i == 0 || i == 3, home.findViewById(R.id.img_search).isShown());
        }
    }

    @Test
    public void cardFlipSwitchesTheLinksBetweenHomeAndBusiness() {
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        int[] links = {R.id.tv_home_laundry, R.id.tv_external_office, R.id.tv_handyman_holiday, R.id.tv_laundry_hotel};
        Class<?>[] homeScreens = {HomeCleaningActivity.class, ExternalActivity.class, HandymanActivity.class, LaundryIroningDrycleningActivity.class};
        Class<?>[] businessScreens = {LaundryIroningDrycleningActivity.class, EmergencyCleaningActivity.class, HolidayLetsActivity.class, HotelBadBreakfastActivity.class};
        assertLinks(home, links, homeScreens);

        home.findViewById(R.id.switch_layout).performClick();
        // Advance the main looper by a second so the flip's delayed work has run before the title
        // and links are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Business", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertLinks(home, links, businessScreens);
        home.findViewById(R.id.iv_emergency).performClick();
        Intent emergency = nextStarted();
        assertEquals(EmergencyCleaningActivity.class.getName(), emergency.getComponent().getClassName());
        // The business side's emergency icon sets the emergency flag on the intent.
        assertTrue(emergency.getBooleanExtra("emergency", false));

        home.findViewById(R.id.switch_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Home", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertLinks(home, links, homeScreens);
    }

    private static void assertLinks(HomeActivity home, int[] links, Class<?>[] screens) {
        // Links and screens are paired by index, and each click must start the screen at the same
        // index.
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }
}
