package com.brameto;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part of the Knox stand-in (stubs/android/app/enterprise): every context's
 * getSystemService("enterprise_policy") answers with the stand-in, as a Knox device's does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowEnterpriseContext extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (service == null && EnterpriseDeviceManager.ENTERPRISE_POLICY_SERVICE.equals(name)) {
            return new EnterpriseDeviceManager(context);
        }
        return service;
    }
}
