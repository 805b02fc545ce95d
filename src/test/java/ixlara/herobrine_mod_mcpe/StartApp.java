package ixlara.herobrine_mod_mcpe;

import android.app.Activity;
import android.content.Intent;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not part of the test run: the host creates the manifest's
 * Application, starts its providers and the MAIN/LAUNCHER activity, with the content-server
 * stand-in for search, and prints what the home list shows once the catalog has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(AppHost.CATALOG);
        System.setProperty("content.server", server.address());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = AppHost.launch(main, launcher);
        for (String row : AppHost.rows(home.findViewById(R.id.recycler))) {
            System.out.println(row);
        }
        server.stop();
    }
}
