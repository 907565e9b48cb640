// Stand-in for the Knox record of an app's last use (see EnterpriseDeviceManager).
package android.app.enterprise;

public class AppInfoLastUsage {
    public String mPackageName;
    public long mLastLaunchTime;
}
