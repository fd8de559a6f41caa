/*
 * Robolectric tests that start CustomTabActivity through the package's launcher intent and check
 * its tabs, the interstitial cycle driven by the Saved tab, and the rate and share buttons on the
 * fourth tab. Every test goes through launch, and tab switches go through showTab, so posted and
 * delayed main-looper work has run before anything is asserted; MediaListsTest reuses both
 * helpers.
 */
package daldefen.pranker.codex.storysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import daldefen.pranker.codex.R;
import daldefen.pranker.codex.storysaver.fragment.FragmentSettings;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Downloaded_Content;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Photos;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Videos;

@RunWith(RobolectricTestRunner.class)
public class CustomTabActivityTest {

    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.example.statusapp";

    /** Starts the app as the launcher does and lets the tabs' delayed work run. */
    public static CustomTabActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry points at any other activity.
        assertEquals(CustomTabActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so the pager and
        // its first fragments exist.
        CustomTabActivity activity = Robolectric.buildActivity(CustomTabActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs main-looper tasks due within the next 600 ms of the paused clock, advancing it by
        // that much.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Shows a tab; a reload of the Saved tab sets its list one delay after it starts. */
    public static void showTab(CustomTabActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        // The second pass runs work posted with a delay during the first one.
        idle();
        idle();
    }

    @Test
    public void startShowsTheFourTabsInOrder() {
        ViewPager pager = launch().findViewById(R.id.pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        Class<?>[] kinds = {Fragment_Photos.class, Fragment_Videos.class,
                Fragment_Downloaded_Content.class, FragmentSettings.class};
        String[] titles = {"Photos", "Videos", "Saved", "Follow us"};
        assertEquals(4, tabs.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds[i], tabs.getItem(i).getClass());
            assertEquals(titles[i], tabs.getPageTitle(i));
        }
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void savedTabShowsTheAdOnItsSixthShowingThenPreparesANewOne() {
        CustomTabActivity activity = launch();
        InterstitialAd first = activity.mInterstitialAd;
        // Alternating tab 2 and tab 3 makes Saved the visible page again on each pass; the check
        // at the top of pass n sees the ad after n-1 showings, so it proves the ad is still loaded
        // after five.
        for (int showing = 1; showing <= 6; showing++) {
            assertTrue(first.isLoaded());
            showTab(activity, 2);
            showTab(activity, 3);
        }
        // InterstitialAd.show() clears the loaded flag, so false here means the sixth showing
        // displayed the first ad; the field must now hold a different ad that is loaded.
        assertFalse(first.isLoaded());
        assertNotSame(first, activity.mInterstitialAd);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        CustomTabActivity activity = launch();
        showTab(activity, 3);
        // With activity checks off, the started intent is recorded even though nothing handles it,
        // giving the market-scheme address.
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.example.statusapp",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a handler for the web page only; with checkActivities on, starting the market
        // intent finds no handler and throws, so the test expects the click to fall back to the
        // web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheAppWithTheStoreLink() {
        CustomTabActivity activity = launch();
        showTab(activity, 3);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Story Saver", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://" + STORE_PAGE));
    }
}
