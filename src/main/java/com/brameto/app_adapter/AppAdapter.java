/*
 * Shows one installed package's details and management actions on a single screen, for the package
 * name and label passed in the starting intent. onCreate applies the stored language, then reads
 * memory, CPU, version, size, data path, last launch and icon through the enterprise application
 * policy and the package manager, and then wires the buttons. The disable/enable button is driven
 * by the isEnabled flag: app_enabled recomputes it after each Disable_App or Enable_App call, and
 * change_button_properties renders it. Shortcut adding goes through the policy service, while
 * uninstall and launch use system intents; renaming goes through change_name and then restart.
 */
package com.brameto.app_adapter;

import android.app.Dialog;
import android.app.enterprise.AppInfoLastUsage;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameto.MainActivity;
import com.brameto.R;
import com.brameto.utils.SAUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Activity whose whole state comes from the package name in app_pg_name, so every policy call
 * below targets that one package.
 */
public class AppAdapter extends AppCompatActivity {

    private Toolbar toolbar;
    private ColumnChartView chart;
    private ColumnChartData data;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    /**
     * Set from the intent extra in onCreate and never changed afterwards; if the extra is absent
     * it stays null, and the policy and package-manager lookups receive null.
     */
    String app_pg_name = null;
    String app_name = null;
    /**
     * Stays null when getDataDir throws, in which case the path line shows the label followed by
     * "null" through string concatenation.
     */
    String app_location = null;
    /**
     * False when app_pg_name was found in the policy state list that app_enabled reads; it selects
     * which action the next button click performs.
     */
    boolean isEnabled = false;
    /**
     * These values match the literal keys that onCreate passes to getStringExtra, so a caller can
     * build the intent with these constants.
     */
    public static final String KEY_EXTRA_APK_PG_NAME = "apk_pg_name";
    public static final String KEY_EXTRA_APK_NAME = "apk_name";

    Button Change_Name;
    Button Disable_Enable;
    Button Uninstall;
    Button Launch_App;
    Button Network_Stat;
    Button Add_ShortCut;
    Button More_Info;
    TextView Last_time_Launched;
    TextView App_Version;
    TextView App_Pg_Name;
    TextView App_Name;
    TextView App_Path;
    TextView App_Description;
    TextView Ram_Usage;
    TextView CPU_Usage;
    TextView Total_Size;
    ImageView App_Ico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is read and applied before super.onCreate and setContentView so that the
        // layout and all strings load in the stored language; the stored "lang" value falls back
        // to the device's current language.
        SharedPreferences LengPref = getSharedPreferences("language", Context.MODE_PRIVATE);
        String languageToLoad = LengPref.getString("lang", Locale.getDefault().getLanguage());
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_adapter);
        toolbar = (Toolbar)findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        app_pg_name = getIntent().getStringExtra("apk_pg_name");
        app_name = getIntent().getStringExtra("apk_name");

        App_Name = (TextView)findViewById(R.id.textView);
        App_Pg_Name = (TextView)findViewById(R.id.textView2);
        App_Version = (TextView)findViewById(R.id.adapter_app_version_id);
        Last_time_Launched = (TextView)findViewById(R.id.adapter_app_last_time_launched);
        App_Path = (TextView)findViewById(R.id.adapter_app_path_id);
        Ram_Usage = (TextView)findViewById(R.id.ram_usage_id);
        CPU_Usage = (TextView)findViewById(R.id.cpu_usage_id);
        Total_Size = (TextView)findViewById(R.id.total_size_id);

        App_Ico = (ImageView)findViewById(R.id.imageView);
        Disable_Enable = (Button)findViewById(R.id.adapter_app_disable_enable_id);
        Uninstall = (Button)findViewById(R.id.adapter_app_uninstall_id);
        Change_Name = (Button)findViewById(R.id.change_name_id);
        Add_ShortCut = (Button)findViewById(R.id.add_short_cut_id);
        Launch_App = (Button)findViewById(R.id.launch_app);
        App_Description = (TextView)findViewById(R.id.app_descirption_id);
        More_Info = (Button)findViewById(R.id.more_info_about_package_google_id);

        // The enterprise policy service is looked up by its string name; appPolicy is reused for
        // every statistic read below.
        final EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
        final ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        try
        {
            app_location = getDataDir(getApplicationContext(), app_pg_name);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // The memory and size figures are scaled by 0.000001 before "Mb" is appended, so a
        // returned 52000000 is shown as 52.0Mb; the result is a double, so decimals appear as Java
        // prints them.
        Ram_Usage.setText(""+getResources().getString(R.string.adapter_ram_usage) + (appPolicy.getApplicationMemoryUsage(app_pg_name) * 0.000001) + "Mb");
        CPU_Usage.setText(""+getResources().getString(R.string.adapter_cpu_usage) +  appPolicy.getApplicationCpuUsage(app_pg_name)+"%");
        App_Version.setText(getResources().getString(R.string.adapter_app_version) + appPolicy.getApplicationVersion(app_pg_name));
        Total_Size.setText(""+getResources().getString(R.string.adapter_total_size) + (appPolicy.getApplicationTotalSize(app_pg_name) * 0.000001) + "Mb");
        App_Path.setText(getResources().getString(R.string.adapter_app_path) + app_location);
        try
        {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(app_pg_name, 0);
            // The PackageInfo object is appended through its toString; if the package is unknown
            // the description view keeps its layout text.
            App_Description.setText(""+getResources().getString(R.string.adapter_app_desc) + packageInfo);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        AppInfoLastUsage[] list = appPolicy.getAllAppLastUsage();

        // A null usage array is read as an empty one.
        if (list == null)
            list = new AppInfoLastUsage[0];

        // The loop leaves the formatted launch time when a matching entry is found and stops
        // there. Each non-matching entry before it writes the no-launch text, so with no match
        // that text stays. With an empty list the view is not touched.
        for (final AppInfoLastUsage appUsage : list)
        {
            if(appUsage.mPackageName.equals(app_pg_name))
            {
                // The stored last-launch time is formatted as a timestamp in the device time zone,
                // with a 24-hour clock.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                String dTime = formatter.format(Long.valueOf(appUsage.mLastLaunchTime));
                Last_time_Launched.setText(""+getResources().getString(R.string.adapter_last_time_launched) + dTime);
                break;
            }
            else
            {
                Last_time_Launched.setText("" + getResources().getString(R.string.adapter_no_launch_log));
            }
        }
        App_Name.setText(app_name);
        App_Pg_Name.setText(app_pg_name);

        try {
            App_Ico.setImageDrawable(getApplicationContext().getPackageManager().getApplicationIcon(app_pg_name));
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The initial button state comes from the same check that runs after every click, so the
        // screen and the flag start out in agreement.
        isEnabled = app_enabled();
        change_button_properties(isEnabled);

        Disable_Enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false flag means the next click disables the package. After the policy call the
                // flag and the button are set from the state read again, so a failed call changes
                // neither.
                if(false == isEnabled) {
                    Disable_App();
                }
                else
                {
                    Enable_App();
                }
                isEnabled = app_enabled();
                change_button_properties(isEnabled);
            }
        });
        Add_ShortCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_shortcut();
            }
        });
        Change_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showGoProDialog();
            }
        });

        Uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "package:" URI scheme tells the system uninstall screen which package to
                // remove; the outcome is not checked here.
                Uri packageUri = Uri.parse("package:"+app_pg_name);
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                startActivity(uninstallIntent);
            }
        });
        Launch_App.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(app_pg_name);
                // packages without a launcher activity have no launch intent
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }
            }
        });
        More_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showGoProDialog();
            }
        });
    }
    /**
     * The argument false gives a teal button labelled with the disable string; true gives a red
     * button labelled with the enable string. The label always names the action that the next
     * click performs.
     */
    public void change_button_properties(boolean holder)
    {
        if(false == holder)
        {
            Disable_Enable.setBackgroundColor(Color.parseColor("#009688"));
            Disable_Enable.setText(""+getResources().getString(R.string.adapter_disable));
        }
        else
        {
            Disable_Enable.setBackgroundColor(Color.parseColor("#F44336"));
            Disable_Enable.setText(""+getResources().getString(R.string.adapter_enable));
        }
    }
    /**
     * Returns true unless app_pg_name is an exact, case-sensitive entry in the list that
     * getApplicationStateList(true) returns. It also returns true when that list is null, after
     * showing the no-enabled-app toast, and when a SecurityException is caught and only logged.
     */
    public boolean app_enabled(){

        boolean holder = true;
        try
        {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)getSystemService("enterprise_policy");
            String[] packageList = edm.getApplicationPolicy().getApplicationStateList(true);
            if(packageList == null)
            {
                if(true)
                {
                    SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                }
                else
                {
                    SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                }
                return holder;
            }
            for (int i =0; i< packageList.length; i++){
                // Only an entry equal to this package name counts as a hit and sets the flag to false.
                if(packageList[i].equals(app_pg_name))
                {
                    holder = false;
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + packageList[i]);
                    break;
                }
            }

        }
        catch(SecurityException ex)
        {
            Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + ex);
        }
        return holder;
    }
    /**
     * Asks the policy service to disable app_pg_name and reports the result with a toast. A
     * SecurityException shows the failure toast instead of being thrown to the click handler.
     */
    public void Disable_App() {
        try
        {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)getSystemService("enterprise_policy");
            String strPakageName = app_pg_name;
            boolean result;
            String success_msg;

            // An empty or null name is replaced by the default package name from resources, and
            // the installed check is skipped for it.
            if (TextUtils.isEmpty(strPakageName))
            {
                strPakageName = getResources().getString(R.string.default_pkg_name); // set default package
            }
            else
            {
                // For a package that is not installed, the toast only warns; the disable call
                // below is still made and reports its own result.
                if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName))
                {
                    SAUtils.displayToast(this, "'" + strPakageName + "' " + getResources().getString(R.string.err_pkg_not_installed));
                }
            }

                result = edm.getApplicationPolicy().setDisableApplication(strPakageName);
                success_msg = strPakageName + getResources().getString(R.string.disabled);

            if (true == result)
            {
                SAUtils.displayToast(this, success_msg);
            }
            else
            {
                SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
            }
            // Only the text is set here. The caller then sets text and colour from the state read again.
            Disable_Enable.setText(""+getResources().getString(R.string.adapter_enable));

        }
        catch(SecurityException ex)
        {
            SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
        }
    }

    /**
     * Mirrors Disable_App but calls setEnableApplication, with the same default-name substitution,
     * warning for a missing package and failure toast.
     */
    public void Enable_App() {
        try
        {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager)getSystemService("enterprise_policy");
            String strPakageName = app_pg_name;
            boolean result;
            String success_msg;

            if (TextUtils.isEmpty(strPakageName))
            {
                strPakageName = getResources().getString(R.string.default_pkg_name); // set default package
            }
            else
            {
                if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName))
                {
                    SAUtils.displayToast(this, "'" + strPakageName + "' " + getResources().getString(R.string.err_pkg_not_installed));
                }
            }

            result = edm.getApplicationPolicy().setEnableApplication(strPakageName);
            success_msg = strPakageName + getResources().getString(R.string.enabled);

            if (true == result)
            {
                SAUtils.displayToast(this, success_msg);
            }
            else
            {
                SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
            }
            // Only the text is set here. The caller then sets text and colour from the state read again.
            Disable_Enable.setText(""+getResources().getString(R.string.adapter_disable));

        }
        catch(SecurityException ex)
        {
            SAUtils.displayToast(this, getResources().getString(R.string.enabling_failed));
        }
    }
    /**
     * Returns the package's private data directory from its ApplicationInfo; an unknown package
     * raises NameNotFoundException, which onCreate catches.
     */
    public String getDataDir(Context context, String package_name) throws Exception {
        return context.getPackageManager().getPackageInfo(package_name, 0).applicationInfo.
                dataDir;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate, so pressing it closes this screen and
        // returns to the previous one.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Adds a home-screen shortcut for app_pg_name to the current default launcher and shows one of
     * three results. The shortcut is added even if one already exists, and the existing one only
     * changes the wording of the success message.
     */
    public void add_shortcut()
    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        // Get Home Intent
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The home intent resolves to the default launcher's activity; its package name identifies
        // the launcher whose shortcuts are read and added to.
        ResolveInfo homeInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String homePkgName = homeInfo.activityInfo.packageName;

        String shortcutPkgName = app_pg_name;
        Boolean alreadyShortcutExist = false;

        try
        {
            List<ComponentName> retList = appPolicy.getHomeShortcuts(homePkgName, false);
            // A shortcut already exists when any listed component belongs to the same package,
            // whichever activity it points at.
            for(int index =0; index<retList.size(); index++) {
                if (retList.get(index).getPackageName().equals(shortcutPkgName)) {
                    alreadyShortcutExist = true;
                    break;
                }
            }
            boolean result = appPolicy.addHomeShortcut(shortcutPkgName, homePkgName);
            String msg = "";
            if(result) {
                // Example: a true result while a shortcut was already present gives the
                // duplicated-shortcut message, a true result otherwise gives the plain success
                // message, and a false result gives the not-added message.
                if (alreadyShortcutExist)
                    msg = getResources().getString(R.string.adapter_shortcut) + "" + app_name + getResources().getString(R.string.adapter_so_aditional_duplicated_shortcut_has_been_successfully_added);
                else
                    msg = getResources().getString(R.string.adapter_shortcut) + "" + app_name + getResources().getString(R.string.adapter_has_been_successfully_added);
            }
            else
                msg = getResources().getString(R.string.adapter_shortcut)+"" + app_name + getResources().getString(R.string.adapter_was_not_added);

            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton(""+getResources().getString(R.string.adapter_ok), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Confirming the result dialog closes the whole details screen, not
                            // only the dialog.
                            finish();
                        }

                    })
                    .show();
        }
        catch(SecurityException ex)
        {
            // A SecurityException only writes a warning to the log, so no dialog appears and the
            // screen stays open.
            Log.w(getLocalClassName(), "SecurityException: " + ex);
        }
    }

    /**
     * Builds a custom dialog for entering a new label. The current label is shown as a hint, and
     * the rename itself waits for a second confirmation dialog.
     */
    public void change_name()
    {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.change_name_adapter);
        final EditText new_app_name = (EditText)d.findViewById(R.id.editText2);
        Button apply = (Button)d.findViewById(R.id.button5);
        Button dismiss = (Button)d.findViewById(R.id.button6);
        new_app_name.setHint(""+app_name);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
                final ApplicationPolicy appPolicy = edm.getApplicationPolicy();
                // Input that is exactly empty or exactly one space is rejected with a prompt.
                // Input of two spaces, or text with surrounding spaces, passes and is sent
                // unchanged.
                if (new_app_name.getText().toString().equals("") || new_app_name.getText().toString().equals(" ") || new_app_name.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(AppAdapter.this)
                            .setMessage("" + getResources().getString(R.string.adapter_enter_the_new_app_name))
                            .setPositiveButton("" + getResources().getString(R.string.adapter_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        dialogInterface.dismiss();
                                    } catch (SecurityException ex) {
                                    }
                                }
                            })
                            .show();
                } else {
                    // The entry dialog d stays open behind this confirmation, and restart finishes
                    // the activities only after a successful rename call.
                    new AlertDialog.Builder(AppAdapter.this)
                            .setTitle("" + getResources().getString(R.string.adapter_name_changed))
                            .setMessage("" + getResources().getString(R.string.adapter_the_app_will_restart_to_pefrom_the_changes))
                            .setPositiveButton("" + getResources().getString(R.string.adapter_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // The rename is applied only after the user confirms, and
                                        // the app restart follows only if the call does not throw
                                        // SecurityException; a throw shows the failure instead.
                                        appPolicy.changeApplicationName(app_pg_name, new_app_name.getText().toString());
                                        restart();
                                    } catch (SecurityException ex) {
                                        SAUtils.displayToast(AppAdapter.this, getResources().getString(R.string.enabling_failed));
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        d.show();
    }
    /**
     * Starts MainActivity and then finishes this activity along with those below it in the task
     * that share its affinity, so the app reloads with the changed name.
     */
    public void restart()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }
    /**
     * Non-cancelable prompt that is shown when the rename and more-info buttons are tapped. Buy
     * opens the store page for another package through a view intent, and Cancel only closes the
     * dialog.
     */
    private void showGoProDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppAdapter.this);
        builder.setCancelable(false);
        builder.setTitle("Go Pro!");
        builder.setMessage("Get all features");
        builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.packagedisabler")));
            }
        })
                .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }
}
