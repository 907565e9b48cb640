/*
 * Helpers that act as the device for Robolectric tests. They install fake packages that have
 * launcher activities, run queued main-looper work, click RecyclerView rows and read their texts,
 * and take the next started intent. install and policy both go through the Robolectric application
 * context, so packages installed by one test are visible to every activity the test builds later.
 * tapRow calls idle, so work a click posts has run before the test checks its effect.
 */
package com.brameto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the tests do as the device: install apps, tap list rows, read what was shown. */
final class Host {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ApplicationPolicy policy() {
        // The test's context shadow builds a new manager and policy on every call. The policy
        // reads enabled states back from the package manager, so separate calls still agree.
        return ((EnterpriseDeviceManager) context().getSystemService("enterprise_policy")).getApplicationPolicy();
    }

    /** Installs an app with a launcher activity. */
    static void install(String packageName, CharSequence label) throws Exception {
        // Every package installed this way reports version "2.5".
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.5";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is kept as a CharSequence, so a styled label keeps its spans.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        // The launcher activity is named packageName + ".Main", for example
        // "org.example.alpha.Main". The MAIN/LAUNCHER filter lets the package resolve as
        // launchable.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static void idle() {
        // Runs every task queued on the main looper, so dialogs and intents that a click posts
        // exist before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of the list with that id. */
    static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this line throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The texts of one view in each laid-out row of a list. */
    static List<String> rows(Activity activity, int listId, int textId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are left out of the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes the intent from the shadow's queue. A second call returns the
        // following intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
