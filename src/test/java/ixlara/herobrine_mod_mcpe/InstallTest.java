/*
 * Walks the whole path from Home's third row, through Activity_Html's guide button, to
 * Activity_Install. It then checks the guide's text and the DownloadManager request that its
 * download button queues.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    @Test
    public void showsTheItemAndDownloadsItsFileIntoDownloads() {
        Activity_Home home = AppHost.launch(Activity_Home.class, new Intent());
        // Position 2 is Nether Portal Pack.
        AppHost.tapRow(home.findViewById(R.id.recycler), 2);
        Activity_Html page = AppHost.launch(Activity_Html.class, shadowOf(home).getNextStartedActivity());
        page.findViewById(R.id.toInstallationGuide).performClick();
        Activity_Install guide = AppHost.launch(Activity_Install.class, shadowOf(page).getNextStartedActivity());

        assertEquals("Nether Portal Pack", ((TextView) guide.findViewById(R.id.installTitle)).getText().toString());
        assertEquals("New colours and animated frames for Nether portals.",
                ((TextView) guide.findViewById(R.id.installDescription)).getText().toString());

        // The click queues one request, which Robolectric's DownloadManager records instead of
        // running.
        guide.findViewById(R.id.download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) guide.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // This is the file_url of that catalog entry.
        assertEquals(Uri.parse("https://content-server.example/files/nether_portal.mcpack"), request.getUri());
        // The file name is the title plus the extension with no separator, so "Nether Portal Pack"
        // and ".mcpack" give "Nether Portal Pack.mcpack"; the catalog's extension values carry
        // their own dot.
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("Download/Nether Portal Pack.mcpack"));
        assertEquals("Nether Portal Pack", request.getTitle().toString());
        // The toast confirms only that the download was queued, not that it finished.
        assertEquals(guide.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
    }
}
