/*
 * Test helpers shared by the Robolectric test classes. launch brings up the manifest's content
 * providers and then one activity, and drains the main looper before returning. rows and tapRow
 * force a 480 by 4000 pixel layout on a RecyclerView and then read or touch its rows. The assert
 * methods check an Intent that an activity started. Tests move from screen to screen by passing
 * the Intent recorded on one activity's shadow into the next launch, and they call toBackground
 * after each test because the process lifecycle is shared across tests.
 */
package ixlara.herobrine_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The host's part: starts the manifest's providers as Android would, then an activity. */
final class AppHost {
    static final String CATALOG = "src/main/assets/herobrine_mod_mcpe.json";

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // AsyncTask background work runs inline on the calling thread. The idle() call below then
        // delivers whatever the tasks posted to the main looper, so data loading has finished by
        // the time launch returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // setup() drives the activity through create, start, postCreate, resume and visible, as a
        // normal start would.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ProcessLifecycleOwner is one for the JVM and outlives each test's Application: put it back in
     * the background, where the next test's AdmobAppopen.onCreate finds it on Android.
     */
    static void toBackground() {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
    }

    /** The list's rows as "title | type", laid out tall enough to hold every row. */
    static List<String> rows(RecyclerView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        // An adapter that has not been set counts as zero rows, so a screen that never filled its
        // list gives an empty list instead of throwing.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out. The
            // 4000-pixel height from layOut is what keeps every catalog row bound here.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.judule)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.typeMCPE)).getText());
        }
        return rows;
    }

    static void tapRow(RecyclerView list, int position) {
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are in the list's coordinates, so this is the centre of the row
        // as the list sees a touch.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms later go through the list's touch handling
        // as a real tap would, instead of calling the row's click handler directly.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void layOut(RecyclerView list) {
        // The exact 480 by 4000 pixel size does not depend on any window, so each call gives the
        // same layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    static void assertOpensSearch(Intent intent, String query) {
        assertEquals(Activity_Search.class.getName(), intent.getComponent().getClassName());
        assertEquals(query, intent.getStringExtra("searchKEY"));
    }

    /** Checks that the intent opens Activity_Html with the six fields of the catalog entry of that title. */
    static void assertOpensItem(Intent intent, String title) throws Exception {
        assertEquals(Activity_Html.class.getName(), intent.getComponent().getClassName());
        // The catalog path is relative, so these tests must run with the module directory as the
        // working directory.
        JSONArray catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8))
                .getJSONArray("result");
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject entry = catalog.getJSONObject(i);
            if (entry.getString("judule").equals(title)) {
                // The key is the assertion message, so a failure names the extra that differs.
                for (String key : new String[]{"judule", "extension", "file_url", "html_file", "deskripsine", "icone"}) {
                    assertEquals(key, entry.getString(key), intent.getStringExtra(key));
                }
                return;
            }
        }
        // A title that is not in the catalog fails the test instead of passing silently.
        throw new AssertionError("no catalog entry " + title);
    }
}
