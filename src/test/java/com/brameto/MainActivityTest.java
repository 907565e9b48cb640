/*
 * Robolectric tests of the main screen: the toolbar title, the nine-row drawer and where each row
 * leads, the rate prompt, and the stored language choice. Each test builds fresh activities
 * through start(). State that one start leaves behind, such as the launch count or the language,
 * carries over to the next start within the same test. Drawer rows are addressed by position: 0, 1
 * and 8 show a go-pro dialog, 2 to 5 open screens, 6 removes the admin and uninstalls, and 7 picks
 * a language.
 */
package com.brameto;

import static com.brameto.Host.idle;
import static com.brameto.Host.nextStarted;
import static com.brameto.Host.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.brameto.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameto.fragments.MainFragment;
import com.brameto.menu.About;
import com.brameto.receivers.DeviceAdministrator;
import com.brameto.vr.CardBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * The tall screen qualifier gives the drawer room to lay out its rows, which Host.rows and tapRow
 * need because they only see laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * and the first fragment exist when a test reads them.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTitleDrawerAndAppList() {
        MainActivity activity = start();
        assertEquals("Brameto", ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle());
        // Host.rows counts only laid-out rows, so 9 also shows that every drawer row fits.
        assertEquals(9, Host.rows(activity, R.id.menu_navigatin_recycler_id, R.id.menu_row_title_id).size());
        assertEquals("Disable theme center", Host.rows(activity, R.id.menu_navigatin_recycler_id, R.id.menu_row_title_id).get(8));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }

    @Test
    @Config(qualifiers = "+de")
    public void firstStartFollowsTheDeviceLanguage() {
        // With no stored choice, the "de" locale from the qualifier decides the drawer text.
        assertEquals("Alle Bloatware aktivieren", Host.rows(start(), R.id.menu_navigatin_recycler_id, R.id.menu_row_title_id).get(0));
    }

    @Test
    public void rateUsOpensOnTheFourthLaunchOnly() {
        // Each pass builds a new activity, so launch counts starts. Only the fourth start queues
        // the rate screen; starts 1 to 3 and 5 queue nothing.
        for (int launch = 1; launch <= 5; launch++) {
            Intent next = nextStarted(start());
            if (launch == 4) {
                assertEquals(RateUs.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull("launch " + launch, next);
            }
        }
    }

    @Test
    public void paidEntriesOpenGoProAndBuyOpensTheStore() {
        // Each of entries 0, 1 and 8 shows a dialog whose positive button opens a store page. A
        // new activity per entry keeps each entry's started intents apart.
        for (int entry : new int[]{0, 1, 8}) {
            MainActivity activity = start();
            tapRow(activity, R.id.menu_navigatin_recycler_id, entry);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click's work is posted, so idle must run before the store intent can be read.
            idle();
            Intent store = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        }
    }

    @Test
    public void entriesOpenListsVrAndAbout() {
        MainActivity activity = start();
        tapRow(activity, R.id.menu_navigatin_recycler_id, 2);
        Intent list = nextStarted(activity);
        assertEquals(Enabled_Disabled_Apps.class.getName(), list.getComponent().getClassName());
        // The list screen learns which list to show from the "adapter_show_name" extra.
        assertEquals("Enabled apps", list.getStringExtra("adapter_show_name"));
        // No app is disabled: the disabled list is null and a toast says so instead.
        tapRow(activity, R.id.menu_navigatin_recycler_id, 3);
        assertNull(nextStarted(activity));
        assertEquals("No disabled apps", ShadowToast.getTextOfLatestToast());
        tapRow(activity, R.id.menu_navigatin_recycler_id, 4);
        assertEquals(CardBoard.class.getName(), nextStarted(activity).getComponent().getClassName());
        tapRow(activity, R.id.menu_navigatin_recycler_id, 5);
        assertEquals(About.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void uninstallEntryRemovesTheAdminFirst() {
        MainActivity activity = start();
        // The admin is made active first, so the test can see the uninstall entry deactivate it.
        ComponentName admin = new ComponentName(activity, DeviceAdministrator.class);
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        tapRow(activity, R.id.menu_navigatin_recycler_id, 6);
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, nextStarted(activity).getAction());
    }

    @Test
    public void languageChoiceIsStoredAndRestartsIntoIt() {
        MainActivity activity = start();
        tapRow(activity, R.id.menu_navigatin_recycler_id, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The language picker is a dialog holding a list of five entries; the stored value
        // afterwards shows that position 1 stands for "de".
        RecyclerView languages = (RecyclerView) dialog.findViewById(R.id.language_recycler_view);
        assertEquals(5, languages.getAdapter().getItemCount());
        // restart() ends the process with System.exit: refuse that exit here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The click stores the language and queues the restart intent before the exit is
            // refused, so both can still be checked after the catch.
            languages.findViewHolderForAdapterPosition(1).itemView.performClick();
            fail("restart() did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps later tests from running under it, whether or
            // not the exit was refused.
            System.setSecurityManager(null);
        }
        assertEquals("de", activity.getSharedPreferences("language", 0).getString("lang", ""));
        Intent restart = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested by bit mask because other flags may be set with it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        idle();
        // A new start reads the stored "de" and shows German drawer text.
        assertEquals("Alle Bloatware aktivieren", Host.rows(start(), R.id.menu_navigatin_recycler_id, R.id.menu_row_title_id).get(0));
    }
}
