/*
 * Screen that applies the saved language, shows a toolbar and a round button whose image shows
 * whether the VR service package is enabled under the enterprise application policy. Tapping the
 * button asks that policy to disable the package and reports the outcome in a toast. The back key
 * and the up button both close the screen with a fade.
 */
package com.brameto.vr;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import at.markushi.ui.CircleButton;

import com.brameto.R;
import com.brameto.utils.SAUtils;

import java.util.Locale;

public class CardBoard extends AppCompatActivity {

    private Toolbar toolbar;
    private CircleButton dis_en;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Language
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        // Falls back to the device's current language when no "lang" preference was saved; the
        // locale is applied before setContentView so the layout inflates with strings in the
        // chosen language.
        String languageToLoad = prefs.getString("lang", Locale.getDefault().getLanguage());
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);

        setContentView(R.layout.cardboard_layout);

        toolbar = (Toolbar)findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The button image is picked once here from the package's enabled state and is not
        // refreshed after a tap.
        EnterpriseDeviceManager edm =
                (EnterpriseDeviceManager)getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        dis_en = (CircleButton) findViewById(R.id.enagle_disable_vr_id);
        final boolean active = appPolicy.getApplicationStateEnabled("com.samsung.android.hmt.vrsvc");
        if(active==true)
        {
            dis_en.setImageDrawable(getResources().getDrawable(R.drawable.cardboard));
        }else
        {
            dis_en.setImageDrawable(getResources().getDrawable(R.drawable.cardboard_unactive));
        }

        dis_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap requests disabling, whichever image is shown.
                Disable_App();
            }
        });
    }

    /**
     * Sends a disable request for the fixed package through the enterprise application policy and
     * shows a toast with the result; a SecurityException from the policy calls is caught and shown
     * as the failure toast.
     */
    public void Disable_App() {
        try {
            EnterpriseDeviceManager edm =
                    (EnterpriseDeviceManager)getSystemService("enterprise_policy");
            String strPakageName = "com.samsung.android.hmt.vrsvc";

            if (TextUtils.isEmpty(strPakageName)) {
                strPakageName = getResources().getString(R.string.default_pkg_name);
            }
            else if ( !edm.getApplicationPolicy().isApplicationInstalled(strPakageName) ) {
                // A package that is not installed only produces a warning toast; the disable
                // request below still runs.
                SAUtils.displayToast(this, "'" + strPakageName + "' " + getResources().getString(R.string.err_pkg_not_installed));
            }
            boolean result = edm.getApplicationPolicy().setDisableApplication(strPakageName);
            // Joins the package name and the string resource directly, with no separator between
            // them.
            final String success_msg = strPakageName+getResources().getString(R.string.disabled);
            if(true == result)
            {
                SAUtils.displayToast(this, success_msg);
            }
            else
            {
                SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
            }

        } catch (SecurityException e) {
            SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up button and the back key both close through finishWithFade, so both get the
            // same fade.
            case android.R.id.home:
                finishWithFade();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    @Override
    public void onBackPressed() {
        finishWithFade();
    }

    private void finishWithFade() {
        finish();
        // Called after finish so the closing transition uses the fade animations in place of the
        // default one.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
