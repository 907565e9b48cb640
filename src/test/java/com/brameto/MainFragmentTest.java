/*
 * Tests of the main fragment's app list. Two apps are installed: Alpha, enabled, and Beta,
 * disabled and with a styled label. Together with the app under test itself, that makes three
 * rows. The tests check each row's state mark and case-insensitive search by label. They check
 * that rebuilding the fragment's view does not duplicate rows. They also check that tapping a row
 * opens licence activation, does nothing, or opens the details screen, depending on two preference
 * flags.
 */
package com.brameto;

import static com.brameto.Host.nextStarted;
import static com.brameto.Host.rows;
import static com.brameto.Host.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.brameto.apis.AdminLicenseActivation;
import com.brameto.app_adapter.AppAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Before
    public void installApps() throws Exception {
        // Apps are installed before each test so that MainActivity sees them when it starts.
        Host.install("org.example.alpha", "Alpha");
        // A label may be styled text rather than a plain string.
        Host.install("org.example.beta", Html.fromHtml("<b>Beta</b>", 0));
        // Disabling through the policy sets Beta's enabled setting in the package manager, which
        // the list reads back as the unactive mark.
        Host.policy().setDisableApplication("org.example.beta");
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The state mark of the row that shows that package. */
    private int stateMark(MainActivity activity, String packageName) {
        // The row is found by its package text rather than by position, because the tests do not
        // fix the list order.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        int row = rows(activity, R.id.recyclerView, R.id.app_pacage_id).indexOf(packageName);
        ImageView mark = (ImageView) list.getChildAt(row).findViewById(R.id.app_state_id);
        // getCreatedFromResId gives the drawable resource behind the mark, for example
        // R.drawable.active for Alpha.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsEachAppOnceWithItsStateAndSearchFiltersByLabel() {
        MainActivity activity = start();
        // The third name is the app under test, which the package manager also lists.
        assertEquals(Arrays.asList("Alpha", "Beta", "Brameto"), sorted(rows(activity, R.id.recyclerView, R.id.app_name_id)));
        assertEquals(R.drawable.active, stateMark(activity, "org.example.alpha"));
        assertEquals(R.drawable.unactive, stateMark(activity, "org.example.beta"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        search.setQuery("ETA", false);
        // The adapter count changes at once. The rows are read only after idle lets the list lay
        // out again.
        assertEquals(1, list.getAdapter().getItemCount());
        Host.idle();
        assertEquals(Arrays.asList("Beta"), rows(activity, R.id.recyclerView, R.id.app_name_id));
        search.setQuery("a", false);
        // "a" matches "Alpha", "Beta" and "Brameto", so all three rows return.
        assertEquals(3, list.getAdapter().getItemCount());
        search.setQuery("alp", false);
        // An empty query after the "alp" filter must bring back the full list.
        search.setQuery("", false);
        Host.idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Brameto"), sorted(rows(activity, R.id.recyclerView, R.id.app_name_id)));

        // The same fragment builds a new view: each app is still listed once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment main = fragments.findFragmentById(R.id.container);
        // Detaching and then attaching with commitNow destroys and rebuilds the view of the same
        // fragment instance, synchronously.
        fragments.beginTransaction().detach(main).commitNow();
        fragments.beginTransaction().attach(main).commitNow();
        // Three items, not six, show that the rebuilt view does not add the apps a second time.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Sorts in place and returns the same list, so comparisons do not depend on the order on
     * screen.
     */
    private static List<String> sorted(List<String> texts) {
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void tapOpensActivationUntilLicensedThenDetails() {
        MainActivity activity = start();
        // alpha is Alpha's row position, which stays valid because the list is not refiltered in
        // this test.
        int alpha = rows(activity, R.id.recyclerView, R.id.app_pacage_id).indexOf("org.example.alpha");
        // Takes any intent queued at launch, so the next read belongs to the tap.
        nextStarted(activity);
        tapRow(activity, R.id.recyclerView, alpha);
        // With neither flag set, a tap opens licence activation.
        assertEquals(AdminLicenseActivation.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Tests alone set the flags that only a licence server and the device admin set.
        activity.getSharedPreferences("SampleApps", 0).edit().putBoolean("elm", true).commit();
        tapRow(activity, R.id.recyclerView, alpha);
        // With only "elm" set, the tap starts nothing.
        assertNull(nextStarted(activity));

        activity.getSharedPreferences("SampleApps", 0).edit().putBoolean("admin", true).commit();
        tapRow(activity, R.id.recyclerView, alpha);
        Intent details = nextStarted(activity);
        // With both flags set, the details screen receives the package and the plain label through
        // extras.
        assertEquals(AppAdapter.class.getName(), details.getComponent().getClassName());
        assertEquals("org.example.alpha", details.getStringExtra("apk_pg_name"));
        assertEquals("Alpha", details.getStringExtra("apk_name"));
    }
}
