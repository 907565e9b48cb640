/*
 * Exercises the AppAdapter details screen under Robolectric: its text fields, the disable/enable
 * toggle, adding a shortcut, the launch, uninstall and paid buttons, and renaming. Each test opens
 * the screen for a package with open(), which passes the package and display name as extras.
 * Results are read from views, toasts, dialogs, preferences and started intents.
 */
package com.brameto;

import static com.brameto.Host.idle;
import static com.brameto.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameto.app_adapter.AppAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {
    private static final String ALPHA = "org.example.alpha";

    /**
     * Runs before every test, so both packages are installed afresh for each one;
     * "org.example.gone" is never installed and serves the failure cases.
     */
    @Before
    public void installApps() throws Exception {
        Host.install(ALPHA, "Alpha");
        Host.install("org.example.beta", "Beta");
    }

    /**
     * Passes the package under "apk_pg_name" and the label under "apk_name"; setup() resumes the
     * activity, so its views are populated when this returns.
     */
    private AppAdapter open(String packageName, String name) {
        Intent intent = new Intent(Host.context(), AppAdapter.class).putExtra("apk_pg_name", packageName).putExtra("apk_name", name);
        return Robolectric.buildActivity(AppAdapter.class, intent).setup().get();
    }

    private static String text(AppAdapter activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Adds one usage record whose first, last and last-used times all equal time, so the
     * last-launched field can show exactly that instant.
     */
    private static void used(String packageName, long time) {
        UsageStatsManager usm = (UsageStatsManager) Host.context().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(time).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    @Test
    public void showsTheAppsDetails() throws Exception {
        // No app has been used yet, so the policy has no usage list.
        assertEquals(ALPHA, text(open(ALPHA, "Alpha"), R.id.textView2));
        // The stand-in asks for use up to now on the host's clock.
        long time = ShadowSystem.currentTimeMillis();
        used(ALPHA, time);
        AppAdapter activity = open(ALPHA, "Alpha");
        assertEquals("Alpha", text(activity, R.id.textView));
        assertEquals(ALPHA, text(activity, R.id.textView2));
        assertEquals("Version: 2.5", text(activity, R.id.adapter_app_version_id));
        assertEquals("Data path: " + activity.getPackageManager().getApplicationInfo(ALPHA, 0).dataDir,
                text(activity, R.id.adapter_app_path_id));
        assertEquals("Total size: 0.0Mb", text(activity, R.id.total_size_id));
        // The expected text is built with this pattern in the test JVM's default time zone and
        // locale, so the check holds only if the screen formats with the same defaults.
        assertEquals("Last launched: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(time),
                text(activity, R.id.adapter_app_last_time_launched));
        // Another app was used, this one never.
        assertEquals("No launch recorded", text(open("org.example.beta", "Beta"), R.id.adapter_app_last_time_launched));
    }

    @Test
    public void disableThenEnableThroughThePolicy() {
        AppAdapter activity = open(ALPHA, "Alpha");
        Button button = (Button) activity.findViewById(R.id.adapter_app_disable_enable_id);
        assertEquals("Disable", button.getText().toString());
        button.performClick();
        assertEquals(ALPHA + " has been disabled", ShadowToast.getTextOfLatestToast());
        // The disable is checked through PackageManager and the enable below through
        // Host.policy(), so both views of the state are covered.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getApplicationEnabledSetting(ALPHA));
        assertEquals("Enable", button.getText().toString());
        // The button's background colour changes together with its text; the expected values are
        // compared as ARGB ints from a ColorDrawable.
        assertEquals(0xFFF44336, ((ColorDrawable) button.getBackground()).getColor());
        button.performClick();
        assertEquals(ALPHA + " has been enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.policy().getApplicationStateEnabled(ALPHA));
        assertEquals("Disable", button.getText().toString());
        assertEquals(0xFF009688, ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void disablingAnAppThatIsGoneFails() {
        AppAdapter activity = open("org.example.gone", "Gone");
        activity.findViewById(R.id.adapter_app_disable_enable_id).performClick();
        // showedToast looks at every toast shown, so it finds the not-installed message even
        // though the failure toast comes last.
        assertTrue(ShadowToast.showedToast("'org.example.gone' is not installed"));
        assertEquals("The change failed", ShadowToast.getTextOfLatestToast());
    }

    /** Adds a shortcut from a new details screen and returns the result dialog's message. */
    private String addShortcut(String packageName) {
        AppAdapter activity = open(packageName, "Alpha");
        activity.findViewById(R.id.add_short_cut_id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the positive button is pressed, because pressing it dismisses
        // the dialog and the activity then finishes.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        return message;
    }

    /**
     * Registers a home-screen activity so that a launcher resolves for ACTION_MAIN with
     * CATEGORY_HOME. The three calls depend on their order: the second Alpha shortcut is reported
     * as a duplicate only because the first one was added, and the uninstalled package gets the
     * not-added message.
     */
    @Test
    public void addShortcutSaysAddedThenDuplicateOrNotAdded() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "org.example.launcher";
        home.activityInfo.name = "Home";
        shadowOf(Host.context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        assertEquals("Shortcut for Alpha has been added", addShortcut(ALPHA));
        assertEquals("Shortcut for Alpha existed already, so another one has been added", addShortcut(ALPHA));
        assertEquals("Shortcut for Alpha was not added", addShortcut("org.example.gone"));
    }

    /**
     * Checks the intents started by the launch and uninstall buttons, then checks that each of the
     * two paid buttons opens the same offer dialog; each dialog is dismissed before the next
     * click.
     */
    @Test
    public void launchUninstallAndPaidButtons() {
        AppAdapter activity = open(ALPHA, "Alpha");
        activity.findViewById(R.id.launch_app).performClick();
        assertEquals(ALPHA + ".Main", nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.adapter_app_uninstall_id).performClick();
        Intent uninstall = nextStarted(activity);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall request names the package through a package: URI, the form
        // ACTION_UNINSTALL_PACKAGE expects.
        assertEquals("package:" + ALPHA, uninstall.getDataString());
        for (int id : new int[]{R.id.change_name_id, R.id.more_info_about_package_google_id}) {
            activity.findViewById(id).performClick();
            Dialog goPro = ShadowDialog.getLatestDialog();
            assertEquals("Get all features", ((TextView) goPro.findViewById(android.R.id.message)).getText().toString());
            goPro.dismiss();
        }
    }

    @Test
    public void changeNameRefusesAnEmptyNameElseRenamesAndRestarts() {
        AppAdapter activity = open(ALPHA, "Alpha");
        // Called directly; its dialog is the latest one and holds the name field editText2 and the
        // confirm button button5.
        activity.change_name();
        Dialog rename = ShadowDialog.getLatestDialog();
        // Confirming while the field is still empty must open a refusal dialog instead of
        // renaming.
        rename.findViewById(R.id.button5).performClick();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enter the new app name", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();

        ((EditText) rename.findViewById(R.id.editText2)).setText("Renamed");
        rename.findViewById(R.id.button5).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the second confirmation, the name is stored under the package in
        // "enterprise_app_names", MainActivity is started and this screen finishes.
        assertEquals("Renamed", activity.getSharedPreferences("enterprise_app_names", 0).getString(ALPHA, null));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
