/*
 * Hosts the main screen: on start it applies the saved language, builds the toolbar, the
 * navigation drawer and a nine-row menu list, and counts launches in preferences so the RateUs
 * screen opens once. Menu taps reach itemClick by list position, which either shows a purchase
 * prompt, asks the enterprise application policy for enabled or disabled apps, opens other
 * screens, removes device-admin rights before an uninstall request, or opens a language picker. A
 * language pick reaches itemClickL, which saves a code under "lang" in the "language" preferences
 * and restarts the process, so onCreate applies it on the next start. The menu and language lists
 * rely on parallel arrays whose order must match the switch positions.
 */
package com.brameto;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brameto.adapter.MenuAdapter;
import com.brameto.adapter.MenuRec;
import com.brameto.adapter_disabled_enabled_apps.Enabled_Disabled_Apps;
import com.brameto.fragments.MainFragment;
import com.brameto.language.LanguageAdapter;
import com.brameto.language.LanguageRec;
import com.brameto.menu.About;
import com.brameto.navigationdrawer.NavigationDrawerFragment;
import com.brameto.receivers.DeviceAdministrator;
import com.brameto.receivers.DisableAllBlootware;
import com.brameto.utils.SAUtils;
import com.brameto.vr.CardBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements MenuAdapter.ClickListener,LanguageAdapter.ClickListener {
    String[] MenuTitles;
    RecyclerView recList;
    /**
     * Icon for each menu row, read at the same index as MenuTitles in createList; both hold nine
     * entries, and that index is also the position itemClick switches on, so adding or moving an
     * entry means changing all three together.
     */
    int[] MenuImages = new int[]
            {
                    R.drawable.enable_all_blootware,
                    R.drawable.disabled_all_blootware,
                    R.drawable.show_enabled_apps,
                    R.drawable.show_disabled_apps,
                    R.drawable.vr,
                    R.drawable.about,
                    R.drawable.ic_delete,
                    R.drawable.ic_language_black_36dp,
                    R.drawable.ic_settings_ethernet_black_36dp
            };

    int[] Language_Icons = new int[]{
            R.drawable.english_flag_icon,
            R.drawable.german_flar_icon,
            R.drawable.turkish_flag_icon,
            R.drawable.russian_flag,
            R.drawable.falg_korean
    };
    private SharedPreferences adminLicensePrefs;
    String[] Language_Names = new String[]{"English", "Deutsch", "Türkçe", "P\u0443\u0301\u0441\u0441\u043a\u0438\u0439", "한국어/조선말"};
    private Toolbar toolbar;
    DisableAllBlootware disableAllBlootware;
    NavigationDrawerFragment drawer;
    public  DrawerLayout mDrawerLayout;
    ProgressBar pm_navigation;

    /**
     * Preferences file holding the "first" flag that limits the automatic opening of RateUs to a
     * single time.
     */
    public static final String RateUsPrefs = "PrefsForRateUsP";
    /**
     * Launch count for this start; it is 0 until onCreate reads the stored value, which also makes
     * 0 the default when nothing has been stored yet.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String languageToLoad;
        // The saved code falls back to the device language, so before any pick the app follows the
        // system; it must be applied before setContentView so the inflated layout and the strings
        // read below use it.
        SharedPreferences LengPref = getSharedPreferences("language", MODE_PRIVATE);
        languageToLoad = LengPref.getString("lang", Locale.getDefault().getLanguage());
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
        setContentView(R.layout.activity_main);
        disableAllBlootware = new DisableAllBlootware(getApplicationContext());
        drawer = new NavigationDrawerFragment();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pm_navigation = (ProgressBar) findViewById(R.id.progressBar_drawer);
        pm_navigation.setVisibility(View.INVISIBLE);
        // Titles are read here, after the locale change, so they come out in the chosen language;
        // their order must match MenuImages and the cases of itemClick.
        MenuTitles = new String[]
                {
                        getResources().getString(R.string.menu_enable_all_bloatware),
                        getResources().getString(R.string.menu_disable_all_bloatware),
                        getResources().getString(R.string.menu_show_enabled_apps),
                        getResources().getString(R.string.menu_show_disabled_apps),
                        getResources().getString(R.string.menu_gear_vr),
                        getResources().getString(R.string.menu_about),
                        getResources().getString(R.string.menu_uninstall),
                        getResources().getString(R.string.menu_language),
                        "" + getResources().getString(R.string.disable_theme_center)
                };
        // The drawer fragment comes from the layout, and setUp wires it to the drawer layout and
        // the toolbar.
        NavigationDrawerFragment n = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        n.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        recList = (RecyclerView) findViewById(R.id.menu_navigatin_recycler_id);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // One row per title; row taps come back to itemClick through the listener set next.
        MenuAdapter adapter = new MenuAdapter(createList(MenuTitles.length));
        adapter.setClickListener(this);
        recList.setAdapter(adapter);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // MainFragment, and replacing it again would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MainFragment.newInstance()).commit();
        }
        adminLicensePrefs = getSharedPreferences("SampleApps", MODE_PRIVATE);
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        // Launch counting reads the previous count and adds one. Example: the first launch reads 0
        // and stores 1; the fourth reads 3, gets 4 and takes the else branch.
        int savedLaunchCount = getPreferences(Context.MODE_PRIVATE).getInt("count_key_p", count);
        count = savedLaunchCount + 1;
        // The previous count, before the increment, is also kept under a second key.
        editor.putInt("count_value_p", savedLaunchCount).commit();
        if(count == 1) {
                count = 1;
                getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();
        }
        else if(count == 2) {
            count = 2;
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();

        }
        else if(count == 3) {
                count = 3;
                getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();
        }
        else
        {
            // From the fourth launch onward the "ads_1_p" flag is set to "test" and the new count
            // keeps being stored on each start.
            SharedPreferences pref = getSharedPreferences("ads_p", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("ads_1_p", "test");
            edit.commit();
            getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key_p", count).commit();
                count = getPreferences(Context.MODE_PRIVATE).getInt("count_key_p", count);
                System.out.println("The count value is " + count);
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ads_p", MODE_PRIVATE);
        // Once the flag is set, RateUs opens only while "first" is still false; the flag is
        // written before the screen starts, so later launches skip it.
        if(prefs.getString("ads_1_p", "").equals("test")) {
            SharedPreferences apppref2 = getSharedPreferences(RateUsPrefs, MODE_PRIVATE);
            boolean isFirstRun = apppref2.getBoolean("first", false);
            if (!isFirstRun) {
                SharedPreferences.Editor editor1 = apppref2.edit();
                editor1.putBoolean("first", true);
                editor1.commit();
                Intent intent = new Intent(this, RateUs.class);
                startActivity(intent);
            }
        }
        }

    /**
     * Builds one MenuRec per title, pairing MenuTitles[i] with MenuImages[i]; size is the title
     * count, so MenuImages needs at least as many entries or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<MenuRec> createList(int size) {
        List<MenuRec> result = new ArrayList<MenuRec>();
        for (int i = 0; i < size; i++) {
            MenuRec ci = new MenuRec();
            ci.Title = MenuTitles[i];
            ci.Images = MenuImages[i];
            result.add(ci);
        }
        return result;
    }

    /**
     * Called by MenuAdapter with the tapped row's position, which is the index into MenuTitles;
     * positions 0, 1 and 8 only show the purchase prompt.
     */
    @Override
    public void itemClick(View view, int position) {
        switch (position) {
            case 0:
                showGoProDialog(this);
                break;

            case 1:
                showGoProDialog(this);
                break;

            case 2:
                try {
                    // Asks the enterprise application policy for the list of apps in the enabled
                    // state (true); the list screen opens only when a list comes back, and the
                    // extra key tells that screen which kind to show.
                    EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService(EnterpriseDeviceManager.ENTERPRISE_POLICY_SERVICE);
                    boolean state1 = true;
                    String[] stateList = edm.getApplicationPolicy().getApplicationStateList(state1);
                    if (stateList != null) {
                        Intent i = new Intent(this, Enabled_Disabled_Apps.class);
                        i.putExtra("adapter_show_name", "" + getResources().getString(R.string.enabled_apps));
                        startActivity(i);
                    } else {
                        if (state1) {
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                        } else
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                    }
                } catch (SecurityException e) {
                    // A SecurityException from the policy call is only logged, so the tap then
                    // gives no visible result.
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + e);
                }

                break;

            case 3:
                try {
                    EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService(EnterpriseDeviceManager.ENTERPRISE_POLICY_SERVICE);
                    boolean state1 = false;
                    // Same as position 2 but with false, which asks for disabled apps and passes a
                    // different extra key to the list screen.
                    String[] stateList = edm.getApplicationPolicy().getApplicationStateList(state1);
                    if (stateList != null) {
                        Intent i = new Intent(this, Enabled_Disabled_Apps.class);
                        i.putExtra("adapter_disable_name", "" + getResources().getString(R.string.disabled_apps));
                        startActivity(i);
                    } else {
                        if (state1) {
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_enabled_app));
                        } else
                            SAUtils.displayToast(this, getResources().getString(R.string.err_no_disabled_app));
                    }
                } catch (SecurityException e) {
                    Log.w(getLocalClassName(), getResources().getString(R.string.security_exception) + e);
                }
                break;

            case 4:
                Intent intent = new Intent(this, CardBoard.class);
                startActivity(intent);
                break;

            case 5:
                Intent intent1 = new Intent(this, About.class);
                startActivity(intent1);
                break;
            case 6:
                // Device-admin rights are removed first because Android will not uninstall a
                // package whose device admin is still active; the uninstall request for the
                // package in the URI then goes to the system, where the user confirms it.
                deactivateAdmin(this);
                Uri packageUri = Uri.parse("package:com.packagedisabler");
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                startActivity(uninstallIntent);
                break;
            case 7:
                pick_language();
                break;
            case 8:
                showGoProDialog(this);
        }
    }

    /**
     * Cached by deactivateAdmin on first use and reused on later calls.
     */
    private DevicePolicyManager mDPM;
    private ComponentName mCN;

    /**
     * Looks up the policy manager and this app's DeviceAdministrator component once, then returns
     * true only when the admin was active and removeActiveAdmin did not throw; a SecurityException
     * becomes a toast and a false result.
     */
    private boolean deactivateAdmin(Context context) {
        boolean adminActive = false;
        if (mDPM == null) {
            mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        if (mCN == null) {
            mCN = new ComponentName(context, DeviceAdministrator.class);
        }
        try {
            if (null != mDPM) {
                if (mDPM.isAdminActive(mCN)) {
                    mDPM.removeActiveAdmin(mCN);
                    adminActive = true;
                }
            }
        } catch (SecurityException se) {
            adminActive = false;
            SAUtils.displayToast(this, getString(R.string.non_owner_admin_removal_exception));
        }
        return adminActive;
    }

    /**
     * Shows the language list in an untitled dialog of 286 by 300 dp; taps come back to itemClickL
     * through LanguageAdapter, and each of its cases restarts the process, so the dialog is not
     * dismissed here.
     */
    public void pick_language() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_language);
        int width = dip_to_px(286);
        int height = dip_to_px(300);
        dialog.getWindow().setLayout(width, height);
        RecyclerView rec_L = (RecyclerView) dialog.findViewById(R.id.language_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rec_L.setLayoutManager(llm);
        LanguageAdapter adapter = new LanguageAdapter(createListL(Language_Names.length));
        adapter.setClickListener(this);
        rec_L.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Language_Icons and Language_Names are read at the same index, so they must stay the same
     * length and order. That index is also the position itemClickL switches on.
     */
    private List<LanguageRec> createListL(int size) {
        List<LanguageRec> result = new ArrayList<LanguageRec>();
        for (int i = 0; i < size; i++) {
            LanguageRec ci = new LanguageRec();
            ci.setLanguage_Icon(Language_Icons[i]);
            ci.setLanguage_Name(Language_Names[i]);
            result.add(ci);
        }
        return result;
    }

    /**
     * Converts density-independent pixels to pixels with the screen density and truncates the
     * result; at density 1.5, 286 dp gives 429 px, and at 2.625, 300 dp gives 787.5, cut to 787.
     */
    public int dip_to_px(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * Position follows the order of Language_Names. The code written to "lang" is what onCreate
     * later passes to new Locale, so it decides the language after the restart; the config set
     * here only affects resources until the process exits.
     */
    @Override
    public void itemClickL(View view, int position) {
        Configuration config = new Configuration();
        SharedPreferences Language = getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor edit = Language.edit();
        Log.d("Item_clicked", "" + position);

        switch (position) {
            case 0:
                config.locale = Locale.ENGLISH;
                edit.putString("lang", "en");
                // commit writes synchronously, which matters because restart ends the process with
                // System.exit right after; a write still pending at that point would be lost.
                edit.commit();
                Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
                getResources().updateConfiguration(config, null);
                restart();
                break;

            case 1:
                config.locale = Locale.GERMAN;
                edit.putString("lang", "de");
                edit.commit();
                Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
                getResources().updateConfiguration(config, null);
                restart();

                break;

            case 2:
                config.locale = new Locale("tr", "Tr");
                edit.putString("lang", "tr");
                edit.commit();
                Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
                getResources().updateConfiguration(config, null);
                restart();
                break;

            case 3:
                config.locale = new Locale("ru", "Rr");
                edit.putString("lang", "ru");
                edit.commit();
                Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
                getResources().updateConfiguration(config, null);
                restart();
                break;

            case 4:
                config.locale = new Locale("ko", "Ko");
                edit.putString("lang", "Ko");
                edit.commit();
                Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
                getResources().updateConfiguration(config, null);
                restart();
                break;
        }
    }

    /**
     * Takes the component from the launcher intent, builds an intent that clears the task and
     * starts that root activity, then ends the process so the next onCreate begins with fresh
     * resources and rereads the saved language.
     */
    public void restart() {
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName componentName = i.getComponent();
        Intent mainIntent = IntentCompat.makeRestartActivityTask(componentName);
        startActivity(mainIntent);
        System.exit(0);
    }
    /**
     * Non-cancelable prompt, so the user must press a button; Buy opens the store listing through
     * ACTION_VIEW, and Cancel has an empty handler because pressing an AlertDialog button already
     * closes it.
     */
    private void showGoProDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Go Pro!");
        builder.setMessage("Get all features");
        builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.packagedisabler")));
            }
        })
                .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }
}
