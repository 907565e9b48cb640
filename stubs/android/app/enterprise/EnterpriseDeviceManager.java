// Stand-in for the device's Knox enterprise service, which only Samsung devices carry and which
// is not rebuilt here. Called members only; the host hands it out for "enterprise_policy".
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {
    public static final String ENTERPRISE_POLICY_SERVICE = "enterprise_policy";

    private final Context context;

    public EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy(context);
    }
}
