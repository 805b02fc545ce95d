/*
 * Robolectric tests for Activity_Html. Before each test, the page is opened with the Intent that a
 * tap on Home's first row starts, so its extras come from the catalog just as the app passes them.
 * The tests cover the WebView load, the error screen and its retry, and what the guide button and
 * back button do.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlTest {
    private Intent opened;
    private Activity_Html page;

    @After
    public void toBackground() {
        AppHost.toBackground();
    }

    /** Opens the first catalog item as a tap on Home does. */
    @Before
    public void open() {
        Activity_Home home = AppHost.launch(Activity_Home.class, new Intent());
        AppHost.tapRow(home.findViewById(R.id.recycler), 0);
        opened = shadowOf(home).getNextStartedActivity();
        page = AppHost.launch(Activity_Html.class, opened);
    }

    @Test
    public void loadsThePageAndSwapsInTheRetryScreenOnAnError() {
        WebView webView = page.findViewById(R.id.webView1);
        // The WebView loads the html_file extra as its URL.
        assertEquals(opened.getStringExtra("html_file"), shadowOf(webView).getLastLoadedUrl());

        // Calls the page's WebViewClient error callback directly, as a failed load would.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", opened.getStringExtra("html_file"));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webViewtimeout).getVisibility());

        // Once the looper runs, this instance is destroyed, so retry replaces the screen instead
        // of reloading the same WebView.
        page.findViewById(R.id.refresh).performClick();
        AppHost.idle();
        assertTrue(page.isDestroyed());
    }

    @Test
    public void backLeavesAndTheGuideButtonPassesTheFiveOtherExtras() {
        page.findViewById(R.id.toInstallationGuide).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_Install.class.getName(), guide.getComponent().getClassName());
        for (String key : new String[]{"judule", "icone", "deskripsine", "file_url", "extension"}) {
            assertEquals(key, opened.getStringExtra(key), guide.getStringExtra(key));
        }
        // Of the six extras, html_file is the only one that is not forwarded to the guide.
        assertFalse(guide.hasExtra("html_file"));

        assertFalse(page.isFinishing());
        // Back finishes the page instead of opening anything.
        page.findViewById(R.id.button_back).performClick();
        assertTrue(page.isFinishing());
    }
}
