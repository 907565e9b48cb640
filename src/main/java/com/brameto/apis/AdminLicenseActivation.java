package com.brameto.apis;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brameto.R;
import com.brameto.tabs_adapters.ViewPagerAdapter;
import com.brameto.utils.SAUtils;

/**
 * Shown while the licence is not active: pages for what to do, the device admin and the licence
 * key.
 */
public class AdminLicenseActivation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAUtils.applySavedLanguage(getBaseContext());
        setContentView(R.layout.admin_license_activation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        ViewPager pager = (ViewPager) findViewById(R.id.activation_pager_id);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 3));
    }
}
