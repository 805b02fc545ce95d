/*
 * Checks that the manifest's Application is AdmobAppopen, and that launching Home asks for exactly
 * one app-open ad. The request is counted through the log line that AppOpenAd.load writes under
 * the AppOpenAd tag.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void comingToTheForegroundAsksForAnAppOpenAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdmobAppopen);
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd").isEmpty());
        AppHost.launch(Activity_Home.class, new Intent());
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenAd").size());
    }
}
