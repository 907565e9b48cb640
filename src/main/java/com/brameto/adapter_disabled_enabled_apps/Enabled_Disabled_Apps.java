/*
 * Builds the enabled or disabled app list from the enterprise application policy and shows it with
 * ExampleAdapter. Each package name from the policy becomes a row, with its label and icon from
 * PackageManager and one shared state icon.
 */
package com.brameto.adapter_disabled_enabled_apps;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.brameto.R;
import com.brameto.adapter.ExampleAdapter;
import com.brameto.adapter.models.ExampleModel;
import com.brameto.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the enabled packages (extra "adapter_show_name") or the disabled ones (extra
 * "adapter_disable_name"); the extra's text is the title.
 */
public class Enabled_Disabled_Apps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAUtils.applySavedLanguage(getBaseContext());
        setContentView(R.layout.list_screen);

        // Only the presence of "adapter_show_name" picks the list; with neither extra, the
        // disabled list is shown and the title is null.
        boolean enabled = getIntent().hasExtra("adapter_show_name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(enabled ? "adapter_show_name" : "adapter_disable_name"));

        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService(EnterpriseDeviceManager.ENTERPRISE_POLICY_SERVICE);
        // Passing true asks for enabled packages and false for disabled ones; a null answer is
        // treated as an empty list below.
        String[] packages = edm.getApplicationPolicy().getApplicationStateList(enabled);
        Drawable state = getResources().getDrawable(enabled ? R.drawable.active : R.drawable.unactive);
        PackageManager pm = getPackageManager();
        List<ExampleModel> models = new ArrayList<>();
        for (String packageName : packages == null ? new String[0] : packages) {
            try {
                // A package that the policy lists but PackageManager cannot find is skipped, so
                // the list can be shorter than the policy's.
                models.add(new ExampleModel(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString(),
                        pm.getApplicationIcon(packageName), packageName, state));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // No click listener is set, so rows on this screen do nothing when tapped.
        list.setAdapter(new ExampleAdapter(this, models));
    }
}
