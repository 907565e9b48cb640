package com.brameto.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the "admin" flag in the SampleApps preferences that MainFragment reads on each tap.
 */
public class DeviceAdministrator extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        setAdmin(context, true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        setAdmin(context, false);
    }

    private void setAdmin(Context context, boolean admin) {
        context.getSharedPreferences("SampleApps", Context.MODE_PRIVATE).edit().putBoolean("admin", admin).commit();
    }
}
