/*
 * Builds the page with one button that checks whether DeviceAdministrator is an active device
 * admin. When it is, the page only shows a toast. Otherwise it opens the system's device-admin
 * request screen and returns at once, so the outcome is left to the receiver.
 */
package com.brameto.activation.fragments;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameto.R;
import com.brameto.receivers.DeviceAdministrator;
import com.brameto.utils.SAUtils;

/**
 * Second activation page: asks Android to activate DeviceAdministrator, whose receiver then sets
 * the "admin" flag.
 */
public class AdminActivationFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admin_activation_frag, container, false);
        view.findViewById(R.id.activate_admin_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The component must name the DeviceAdministrator receiver class, because both the
                // isAdminActive check and the request screen identify the admin by it.
                ComponentName admin = new ComponentName(getActivity(), DeviceAdministrator.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm.isAdminActive(admin)) {
                    SAUtils.displayToast(getActivity(), getResources().getString(R.string.activation_admin_active));
                } else {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
                    // The system shows this explanation string on its confirmation screen.
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.activation_admin_text));
                    // No result is awaited here; once activation succeeds, a later tap takes the
                    // toast branch instead.
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
