/*
 * Builds the licence page and listens for the licence manager's status broadcast while the
 * fragment is started. A tap passes the typed key to activateLicense. The answer arrives later in
 * licenseReceiver, which writes the flag on success and shows the outcome in the status view and
 * in a toast.
 */
package com.brameto.activation.fragments;

import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brameto.R;
import com.brameto.utils.SAUtils;

/**
 * Last activation page: sends the entered key to the Knox licence manager. Only its success
 * status sets the "elm" flag; any other status is shown as a refusal.
 */
public class ELMFrag extends Fragment {
    /**
     * Filled in onCreateView, which runs before onStart registers the receiver, so the receiver
     * finds it set.
     */
    private TextView status;

    private final BroadcastReceiver licenseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message;
            // Only the exact string "success" counts; a missing extra gives null, and equals()
            // then treats it as a refusal.
            if ("success".equals(intent.getStringExtra(EnterpriseLicenseManager.EXTRA_LICENSE_STATUS))) {
                // commit() writes synchronously, so the flag is stored before the status text and
                // toast change.
                context.getSharedPreferences("SampleApps", Context.MODE_PRIVATE).edit().putBoolean("elm", true).commit();
                message = context.getResources().getString(R.string.activation_elm_success);
            } else {
                message = context.getResources().getString(R.string.activation_elm_refused);
            }
            status.setText(message);
            SAUtils.displayToast(context, message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elm_frag, container, false);
        final EditText key = (EditText) view.findViewById(R.id.elm_key_id);
        status = (TextView) view.findViewById(R.id.elm_status_id);
        view.findViewById(R.id.elm_activate_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is sent exactly as typed, untrimmed and even when empty; the outcome
                // comes only through the broadcast.
                EnterpriseLicenseManager.getInstance(getActivity()).activateLicense(key.getText().toString());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Exported, so status broadcasts sent from outside this app reach it; only results that
        // arrive between onStart and onStop are handled, and only those can save the flag.
        getActivity().registerReceiver(licenseReceiver, new IntentFilter(EnterpriseLicenseManager.ACTION_LICENSE_STATUS), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(licenseReceiver);
        super.onStop();
    }
}
