/*
 * Robolectric tests for Activity_Search. Before each test, a ContentServer starts on the loopback
 * interface, answering searches from the bundled catalog file, and its address goes into the
 * content.server system property. After each test the server is stopped. search() goes through
 * Home's search box, so the screen gets the Intent that the app itself builds. The tests cover
 * matching titles, no match, and a server that cannot be reached.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(AppHost.CATALOG);
        // The property is set before any activity is launched.
        System.setProperty("content.server", server.address());
    }

    @After
    public void stopServer() {
        // The server is stopped first, then the process lifecycle is reset for the next test.
        server.stop();
        AppHost.toBackground();
    }

    /** Starts the search screen as Home's search box does. */
    private Activity_Search search(String query) {
        Activity_Home home = AppHost.launch(Activity_Home.class, new Intent());
        ((SearchView) home.findViewById(R.id.SearchView)).setQuery(query, true);
        return AppHost.launch(Activity_Search.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void listsTheMatchesInOrderAndOpensTheTappedOne() throws Exception {
        // The upper-case query still finds the three titles containing "shadow", because matching
        // lowercases both sides; they come back in catalog order, without the two titles that lack
        // the word.
        Activity_Search results = search("SHADOW");
        RecyclerView list = results.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("Shadow Walker Addon | Addon", "Shadow Boss Addon | Addon", "Shadow Skin Pack | Skin Pack"),
                AppHost.rows(list));
        AppHost.tapRow(list, 1);
        AppHost.assertOpensItem(shadowOf(results).getNextStartedActivity(), "Shadow Boss Addon");
    }

    @Test
    public void noMatchShowsNoResultAndANewQueryOpensANewSearch() {
        // No catalog title contains "dragon", so the result is empty.
        Activity_Search results = search("dragon");
        TextView noResult = results.findViewById(R.id.noresult);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(results.getString(R.string.result_not_found), noResult.getText().toString());
        // The adapter is set but holds no rows.
        assertEquals(Collections.emptyList(), AppHost.rows(results.findViewById(R.id.recycler)));

        ((SearchView) results.findViewById(R.id.SearchView)).setQuery("nether", true);
        // A new query from the results screen opens another Activity_Search instead of filtering
        // in place.
        AppHost.assertOpensSearch(shadowOf(results).getNextStartedActivity(), "nether");
    }

    @Test
    public void anUnreachableServerEndsInAToastWithTheProgressDialogGone() {
        // Stopping the server before launch leaves the property pointing at a closed port, so the
        // request fails.
        server.stop();
        Activity_Search results = search("shadow");
        // The failure ends in a "No data" toast.
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed on failure too, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The list never gets an adapter when the request fails.
        assertNull(((RecyclerView) results.findViewById(R.id.recycler)).getAdapter());
    }
}
