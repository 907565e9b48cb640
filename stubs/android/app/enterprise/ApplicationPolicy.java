// Stand-in for the Knox application policy (see EnterpriseDeviceManager). Android keeps the
// state: enabled state and installed apps in the PackageManager, last use in UsageStatsManager,
// home shortcuts and names in this app's preferences. Memory and CPU use are 0: the stand-in runs
// no other app's process.
package android.app.enterprise;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApplicationPolicy {
    private final Context context;
    private final PackageManager pm;

    ApplicationPolicy(Context context) {
        this.context = context;
        this.pm = context.getPackageManager();
    }

    private PackageInfo info(String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public boolean isApplicationInstalled(String packageName) {
        return info(packageName) != null;
    }

    public boolean getApplicationStateEnabled(String packageName) {
        return isApplicationInstalled(packageName)
                && pm.getApplicationEnabledSetting(packageName) <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** The installed packages in the given enabled state, or null when there are none. */
    public String[] getApplicationStateList(boolean enabled) {
        List<String> result = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (getApplicationStateEnabled(app.packageName) == enabled) {
                result.add(app.packageName);
            }
        }
        return result.isEmpty() ? null : result.toArray(new String[0]);
    }

    private boolean setState(String packageName, int state) {
        if (!isApplicationInstalled(packageName)) {
            return false;
        }
        pm.setApplicationEnabledSetting(packageName, state, 0);
        return true;
    }

    public boolean setDisableApplication(String packageName) {
        return setState(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public boolean setEnableApplication(String packageName) {
        return setState(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public String getApplicationVersion(String packageName) {
        PackageInfo info = info(packageName);
        return info == null ? null : info.versionName;
    }

    /** The size of the package's APK file, 0 when there is none. */
    public long getApplicationTotalSize(String packageName) {
        PackageInfo info = info(packageName);
        if (info == null || info.applicationInfo == null || info.applicationInfo.sourceDir == null) {
            return 0;
        }
        File apk = new File(info.applicationInfo.sourceDir);
        return apk.isFile() ? apk.length() : 0;
    }

    public long getApplicationMemoryUsage(String packageName) {
        return 0;
    }

    public long getApplicationCpuUsage(String packageName) {
        return 0;
    }

    /** The last use of each app that has been used, or null when none has. */
    public AppInfoLastUsage[] getAllAppLastUsage() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(0, System.currentTimeMillis());
        List<AppInfoLastUsage> result = new ArrayList<>();
        for (UsageStats s : stats.values()) {
            if (s.getLastTimeUsed() > 0) {
                AppInfoLastUsage usage = new AppInfoLastUsage();
                usage.mPackageName = s.getPackageName();
                usage.mLastLaunchTime = s.getLastTimeUsed();
                result.add(usage);
            }
        }
        return result.isEmpty() ? null : result.toArray(new AppInfoLastUsage[0]);
    }

    private SharedPreferences shortcuts() {
        return context.getSharedPreferences("enterprise_home_shortcuts", Context.MODE_PRIVATE);
    }

    public List<ComponentName> getHomeShortcuts(String launcherPackage, boolean includeHotseat) {
        List<ComponentName> result = new ArrayList<>();
        for (String name : shortcuts().getStringSet(launcherPackage, new HashSet<String>())) {
            result.add(ComponentName.unflattenFromString(name));
        }
        return result;
    }

    /** Keeps a shortcut to the package's launch activity on that launcher. */
    public boolean addHomeShortcut(String packageName, String launcherPackage) {
        Intent launch = isApplicationInstalled(packageName) ? pm.getLaunchIntentForPackage(packageName) : null;
        if (launch == null) {
            return false;
        }
        Set<String> kept = new HashSet<>(shortcuts().getStringSet(launcherPackage, new HashSet<String>()));
        kept.add(launch.getComponent().flattenToString());
        return shortcuts().edit().putStringSet(launcherPackage, kept).commit();
    }

    /** Keeps the new name in this app's preferences: the launcher that shows it is the device's. */
    public boolean changeApplicationName(String packageName, String newName) {
        return isApplicationInstalled(packageName)
                && context.getSharedPreferences("enterprise_app_names", Context.MODE_PRIVATE)
                .edit().putString(packageName, newName).commit();
    }
}
