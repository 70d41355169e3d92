/*
 * Exercises the home screen in Robolectric. It checks that the launch intent resolves to
 * StartActivity and that the three level buttons start the easy, medium and hard levels. It checks
 * that the toolbar toggle opens the navigation drawer, whose items close it, open the store or web
 * page, the privacy page or a share chooser. It also checks that back asks before finishing. Each
 * test gets a fresh StartActivity from openHome; select fires drawer items directly, and
 * nextStarted pops the intents the screen started, so a following null proves there was a single
 * start.
 */
package world.newapp.puzzlekitensapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import world.newapp.puzzlekitensapp.R;
import world.newapp.puzzlekitensapp.utility.AdIds;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * A new home screen is built before each test; shadow records the intents that the screen
     * starts.
     */
    private StartActivity home;
    private ShadowActivity shadow;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadow = shadowOf(home);
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        // The package manager's launch intent is used instead of naming StartActivity, so the
        // manifest's launcher entry is what is tested.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(StartActivity.class, started.getClass());
        // The toolbar and the three level buttons must all be visible on launch.
        for (int id : new int[] {R.id.toolbar, R.id.llyStart, R.id.llyGallery, R.id.btnMore}) {
            assertEquals(View.VISIBLE, started.findViewById(id).getVisibility());
        }
    }

    @Test
    public void levelButtonsOpenTheirLevels() {
        // Each button starts exactly one activity: llyStart the easy level, llyGallery the medium,
        // btnMore the hard.
        home.findViewById(R.id.llyStart).performClick();
        assertEquals(EasyActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.llyGallery).performClick();
        assertEquals(MediumActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.btnMore).performClick();
        assertEquals(HardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void toggleOpensDrawerAndHomeClosesIt() {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        ArrayList<View> toggle = new ArrayList<>();
        // The toolbar's drawer toggle has no id, so it is found by its content description, the
        // drawer_open string.
        home.findViewById(R.id.toolbar).findViewsWithText(toggle,
                home.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Selecting the home item must close the drawer that is open.
        select(R.id.home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void moreAppsOpensStoreOnlyThenWebWhenNoStoreApp() {
        select(R.id.more);
        // On the first pass the store link is started, and the null that follows shows it was the
        // only start.
        assertEquals(Uri.parse(AdIds.moreAppsUrl), nextStarted().getData());
        assertNull(nextStarted());

        // Without an app for the store link only the web page can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(AdIds.moreAppsWebUrl));
        // Only the web intent resolves, so the store start fails and the screen falls back to the
        // web URL; the failed start leaves no intent in the queue.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        select(R.id.more);
        assertEquals(Uri.parse(AdIds.moreAppsWebUrl), nextStarted().getData());
        assertNull(nextStarted());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        select(R.id.pri);
        // The policy page must be opened as a plain view of its URL, and nothing else may be
        // started.
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(AdIds.privacyPolicyUrl), page.getData());
        assertNull(nextStarted());
    }

    @Test
    public void shareOpensChooserWithShareText() {
        select(R.id.share);
        Intent chooser = nextStarted();
        // Share goes through a chooser wrapping a plain-text ACTION_SEND. The text only has to
        // contain the store link, so any wording around it may change.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AdIds.shareAppUrl));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // A negative answer keeps home open and a positive one finishes it; the looper is idled
        // after each click so the dialog's posted work runs.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    private void select(int itemId) {
        NavigationView navigation = (NavigationView) home.findViewById(R.id.navigation_view);
        // Runs a drawer menu item as if tapped, reaching the screen's navigation listener without
        // opening the drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    private Intent nextStarted() {
        // Each call removes one intent from the recorded queue, so a following null means nothing
        // else was started.
        return shadow.getNextStartedActivity();
    }

    /** DrawerLayout slides only while it is drawn, so the test drives it frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms give 1.6 seconds of simulated time; calling computeScroll after each
        // frame lets the drawer's scroller move the drawer.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
