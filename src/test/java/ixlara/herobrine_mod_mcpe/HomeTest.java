/*
 * Robolectric tests for Activity_Home, which launch a fresh home screen before each test. They
 * check the catalog list, row taps and the search box, the drawer items (instruction, privacy,
 * rate, share, exit), and the permission request and banners on start. Started activities are
 * taken in order from the activity's shadow. select drives drawer items through the NavigationView
 * menu. @After moves the process lifecycle back to the background, so the next test's launch again
 * counts as coming to the foreground.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rate item first tries this Play Store scheme URI.
     */
    private static final String MARKET = "market://details?id=ixlara.herobrine_mod_mcpe";
    /**
     * This web page is the fallback for rating, and the link that share sends.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=ixlara.herobrine_mod_mcpe";
    private Activity_Home home;

    @After
    public void toBackground() {
        AppHost.toBackground();
    }

    @Before
    public void start() {
        home = AppHost.launch(Activity_Home.class, new Intent());
    }

    @Test
    public void listsTheCatalogInOrder() {
        // Each row reads as title and type, top to bottom, using the same five titles that
        // assertOpensItem looks up in the catalog file.
        assertEquals(Arrays.asList("Shadow Walker Addon | Addon", "Shadow Boss Addon | Addon",
                        "Nether Portal Pack | Texture Pack", "Shadow Skin Pack | Skin Pack", "Cursed Mobs Addon | Addon"),
                AppHost.rows(home.findViewById(R.id.recycler)));
        // The no-result text stays hidden while the list has rows.
        assertEquals(View.GONE, home.findViewById(R.id.noresult).getVisibility());
    }

    @Test
    public void tappingARowOpensItsPageAndAQueryOpensSearch() throws Exception {
        // Position 1 is the second row, Shadow Boss Addon, so the started Intent must carry that
        // catalog entry's six fields.
        AppHost.tapRow(home.findViewById(R.id.recycler), 1);
        AppHost.assertOpensItem(shadowOf(home).getNextStartedActivity(), "Shadow Boss Addon");

        ((SearchView) home.findViewById(R.id.SearchView)).setQuery("portal", true);
        // setQuery with submit set to true goes down the query-submit path, which starts
        // Activity_Search with the text as searchKEY.
        AppHost.assertOpensSearch(shadowOf(home).getNextStartedActivity(), "portal");
    }

    @Test
    public void drawerOpensTheTextScreensAndClosesAfterEachItem() {
        assertEquals(home.getString(R.string.instruction_text), textOfScreenOpenedBy(R.id.nav_instruction, Activity_Instruction.class));
        assertEquals(home.getString(R.string.privacy_text), textOfScreenOpenedBy(R.id.nav_privacy, Activity_Privacy.class));
    }

    private String textOfScreenOpenedBy(int item, Class<? extends android.app.Activity> screen) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no animation, so the test starts from a
        // fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        select(item);
        // Twenty 50 ms steps give the close animation a simulated second. computeScroll is called
        // by hand because nothing draws the view here to call it, and drawing is what would
        // advance the drawer's settle.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // The item must also close the drawer, not only start the screen.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ViewGroup content = AppHost.launch(screen, intent).findViewById(android.R.id.content);
        // The text is read as the first child of the layout's first child, so both text layouts
        // must keep their TextView first inside one wrapping view.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void rateAppOpensTheMarketOrElseTheStorePage() {
        select(R.id.nav_rateapp);
        // Without checkActivities, Robolectric records any started Intent even if nothing can
        // handle it, so the market URI is what gets started.
        assertEquals(Uri.parse(MARKET), shadowOf(home).getNextStartedActivity().getData());

        // From here on, starting an Intent that no activity resolves throws
        // ActivityNotFoundException, as on a device without the store app, so Home must fall back
        // to the web page.
        shadowOf(home.getApplication()).checkActivities(true);
        // A fake browser is registered for the store-page Intent only, so the market URI still
        // fails to resolve.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        select(R.id.nav_rateapp);
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheAppNameAndStoreLinkThroughAChooser() {
        select(R.id.nav_share);
        // Share is wrapped in a chooser, and the SEND Intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app name, a newline and then the store page, e.g. the app name
        // followed by the play.google.com link.
        assertEquals(home.getString(R.string.app_name) + "\n" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitDialogFromBackOrDrawerExitsOrRates() {
        // Back does not leave Home directly; it shows the exit dialog.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In this dialog the negative button is the rate choice, and it opens the market URI.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(Uri.parse(MARKET), shadowOf(home).getNextStartedActivity().getData());

        select(R.id.nav_exit);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the exit choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void asksForStorageAndFallsBackToAUnityBanner() {
        // Home asks for WRITE_EXTERNAL_STORAGE at start with request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Every AdView load fails here, through a post to the main looper that launch has already
        // drained, and Home is expected to hide the AdMob view and show a Unity BannerView in its
        // place.
        LinearLayout unityBanner = home.findViewById(R.id.unityBanner);
        assertEquals(View.VISIBLE, unityBanner.getVisibility());
        assertTrue(unityBanner.getChildAt(0) instanceof BannerView);
        ViewGroup adContainer = home.findViewById(R.id.ad_view_container);
        // Child 0 of ad_view_container is the AdMob view that was hidden after its failed load.
        assertEquals(View.GONE, adContainer.getChildAt(0).getVisibility());
    }

    /**
     * performIdentifierAction runs the menu's item-selected handling for that id, as tapping the
     * item in the drawer would.
     */
    private void select(int item) {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
    }
}
