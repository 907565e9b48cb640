/*
 * Tests of the secondary screens: the enabled and disabled app lists, the VR service toggle, the
 * about screen, the rate screen and the theme-centre pager adapter. The list and VR tests first
 * install packages through Host. They then read the results back through the same application
 * policy the app uses, whose state lives in the package manager's enabled settings.
 */
package com.brameto;

import static com.brameto.Host.nextStarted;
import static com.brameto.Host.rows;
import static com.brameto.Host.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brameto.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameto.disable_theme_center.ViewPagerAdapterD;
import com.brameto.disable_theme_center.fragments.F1;
import com.brameto.disable_theme_center.fragments.F2;
import com.brameto.disable_theme_center.fragments.F3;
import com.brameto.disable_theme_center.fragments.F4;
import com.brameto.menu.About;
import com.brameto.vr.CardBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The package that the VR toggle acts on. Installing it or leaving it out picks which case a
     * test covers.
     */
    private static final String VR = "com.samsung.android.hmt.vrsvc";

    /** Opens the list that drawer entry gives, as MainActivity starts it. */
    private Enabled_Disabled_Apps openList(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRow(main, R.id.menu_navigatin_recycler_id, entry);
        // The intent that MainActivity started, extras included, builds the list activity, so the
        // list gets exactly what a drawer tap sends.
        return Robolectric.buildActivity(Enabled_Disabled_Apps.class, nextStarted(main)).setup().get();
    }

    @Test
    public void enabledAndDisabledListsShowTheirPackages() throws Exception {
        Host.install("org.example.alpha", "Alpha");
        Host.install("org.example.beta", "Beta");
        Host.policy().setDisableApplication("org.example.beta");
        // Entry 2 opens the enabled list and entry 3 the disabled one.
        Enabled_Disabled_Apps enabled = openList(2);
        assertEquals("Enabled apps", ((Toolbar) enabled.findViewById(R.id.app_bar)).getTitle());
        // The app under test is installed and enabled, so it is listed ahead of Alpha in this
        // asserted order.
        assertEquals(Arrays.asList("com.brameto", "org.example.alpha"), rows(enabled, R.id.recyclerView, R.id.app_pacage_id));
        Enabled_Disabled_Apps disabled = openList(3);
        assertEquals("Disabled apps", ((Toolbar) disabled.findViewById(R.id.app_bar)).getTitle());
        assertEquals(Arrays.asList("org.example.beta"), rows(disabled, R.id.recyclerView, R.id.app_pacage_id));
    }

    private int vrIcon(CardBoard activity) {
        // Reads which drawable resource the VR button shows, cardboard or cardboard_unactive.
        return shadowOf(((android.widget.ImageView) activity.findViewById(R.id.enagle_disable_vr_id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void vrButtonShowsTheStateAndDisablesTheService() throws Exception {
        Host.install(VR, "VR");
        CardBoard activity = Robolectric.buildActivity(CardBoard.class).setup().get();
        // A freshly installed package is enabled, so the button shows the active image.
        assertEquals(R.drawable.cardboard, vrIcon(activity));
        activity.findViewById(R.id.enagle_disable_vr_id).performClick();
        assertEquals(VR + " has been disabled", ShadowToast.getTextOfLatestToast());
        // The click disables the package through the policy, so its enabled state now reads false.
        assertFalse(Host.policy().getApplicationStateEnabled(VR));
        // A new activity shows the changed state because it reads the state when created.
        assertEquals(R.drawable.cardboard_unactive, vrIcon(Robolectric.buildActivity(CardBoard.class).setup().get()));
    }

    @Test
    public void vrButtonWithoutTheServiceSaysSo() {
        CardBoard activity = Robolectric.buildActivity(CardBoard.class).setup().get();
        // Without the package, getApplicationStateEnabled returns false and the inactive image
        // shows.
        assertEquals(R.drawable.cardboard_unactive, vrIcon(activity));
        activity.findViewById(R.id.enagle_disable_vr_id).performClick();
        // The click shows two toasts: one naming the missing package, then the failure.
        // showedToast finds the first, and getTextOfLatestToast returns the last.
        assertTrue(ShadowToast.showedToast("'" + VR + "' is not installed"));
        assertEquals("The change failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsesTheFontsClosesAndOpensTheMailChooser() {
        About activity = Robolectric.buildActivity(About.class).setup().get();
        // assertNotSame only checks that each text view holds a typeface other than the default
        // instance.
        assertNotSame(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.menu_about_title_id)).getTypeface());
        assertNotSame(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.menu_about_content_id)).getTypeface());
        activity.findViewById(R.id.menu_about_contact_id).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent arrives wrapped in the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto data URI, the address is the scheme-specific part.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.menu_about_close_id).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsRateOpensTheStoreAndLaterCloses() {
        RateUs activity = Robolectric.buildActivity(RateUs.class).setup().get();
        activity.findViewById(R.id.rate_us_rate_id).performClick();
        // The rate button opens the store page for the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.brameto", nextStarted(activity).getDataString());
        // A separate instance tests the later button on its own.
        RateUs later = Robolectric.buildActivity(RateUs.class).setup().get();
        later.findViewById(R.id.rate_us_later_id).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void themeCenterPagesAreF1ToF4() {
        // The adapter is built with no fragment manager and a count of 4, and getItem is called
        // directly. Position 7 also gives F4, so every position past 3 falls back to the last
        // page.
        ViewPagerAdapterD pages = new ViewPagerAdapterD(null, 4);
        assertTrue(pages.getItem(0) instanceof F1);
        assertTrue(pages.getItem(1) instanceof F2);
        assertTrue(pages.getItem(2) instanceof F3);
        assertTrue(pages.getItem(3) instanceof F4);
        assertTrue(pages.getItem(7) instanceof F4);
    }
}
