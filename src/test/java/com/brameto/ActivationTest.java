/*
 * Runs the activation screen under Robolectric and checks three things: its three pages in order,
 * the device-admin button in both its states, and the refusal path of the licence page. The admin
 * test also sends the admin-enabled broadcast itself to show that DeviceAdministrator stores the
 * flag.
 */
package com.brameto;

import static com.brameto.Host.idle;
import static com.brameto.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.brameto.activation.fragments.AdminActivationFrag;
import com.brameto.activation.fragments.ELMFrag;
import com.brameto.activation.fragments.InfoFrag;
import com.brameto.apis.AdminLicenseActivation;
import com.brameto.receivers.DeviceAdministrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so pages 0
     * and 1 already have views; this is why the admin button is found without paging.
     */
    private AdminLicenseActivation start() {
        return Robolectric.buildActivity(AdminLicenseActivation.class).setup().get();
    }

    @Test
    public void threePagesInfoAdminAndLicence() {
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) start().findViewById(R.id.activation_pager_id)).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof InfoFrag);
        assertTrue(pages.getItem(1) instanceof AdminActivationFrag);
        assertTrue(pages.getItem(2) instanceof ELMFrag);
    }

    @Test
    public void adminButtonAsksForActivationAndTheReceiverKeepsTheFlag() {
        AdminLicenseActivation activity = start();
        ComponentName admin = new ComponentName(activity, DeviceAdministrator.class);
        activity.findViewById(R.id.activate_admin_id).performClick();
        Intent request = nextStarted(activity);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // The explicit component routes the broadcast to DeviceAdministrator, whose onEnabled
        // writes the flag checked after idle().
        activity.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        idle();
        assertTrue(activity.getSharedPreferences("SampleApps", Context.MODE_PRIVATE).getBoolean("admin", false));

        // Marking the admin active sends the button to its toast branch, so the second tap starts
        // no intent.
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        activity.findViewById(R.id.activate_admin_id).performClick();
        assertNull(nextStarted(activity));
        assertEquals("The device admin is active already", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceKeyIsRefusedAndElmStaysUnset() {
        // The licence page is index 2, outside the ViewPager's default range around page 0, so the
        // test pages there before it looks up that page's views.
        AdminLicenseActivation activity = start();
        ((ViewPager) activity.findViewById(R.id.activation_pager_id)).setCurrentItem(2, false);
        idle();
        ((EditText) activity.findViewById(R.id.elm_key_id)).setText("KEY-1234");
        // The click sends the key. The checks after idle() expect the refused path: the status
        // view and the latest toast both show the refusal, and elm stays false.
        activity.findViewById(R.id.elm_activate_id).performClick();
        idle();
        assertEquals("The licence was refused", ((TextView) activity.findViewById(R.id.elm_status_id)).getText().toString());
        assertEquals("The licence was refused", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("SampleApps", Context.MODE_PRIVATE).getBoolean("elm", false));
    }
}
