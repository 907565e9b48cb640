/*
 * Lists installed applications with their label, icon, package name and an enabled or disabled
 * marker read from the device's enterprise application policy, in a searchable list. onCreateView
 * applies the saved language and finds the list view; onViewCreated then reads the installed
 * packages, fills four parallel lists, turns them into models and hands them to ExampleAdapter.
 * Typing in the action-bar search view narrows the shown models by label. Tapping a row opens
 * AppAdapter for that package only when both license flags in the "SampleApps" preferences are
 * set, and opens AdminLicenseActivation when the "elm" flag is not set.
 */
package com.brameto.fragments;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameto.R;
import com.brameto.adapter.ExampleAdapter;
import com.brameto.adapter.models.ExampleModel;
import com.brameto.apis.AdminLicenseActivation;
import com.brameto.app_adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainFragment extends Fragment implements SearchView.OnQueryTextListener, ExampleAdapter.ClickListener {
    PackageManager pm;
    ArrayList<String> App_Name = new ArrayList<>();
    ArrayList<String> App_Pg_Name = new ArrayList<String>();
    ArrayList<Drawable> App_Icon = new ArrayList<>();
    ArrayList<Drawable> Active_App = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ExampleAdapter mAdapter;
    private List<ExampleModel> mModels;
    private SharedPreferences adminLicensePrefs;

    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // The saved "lang" value wins; with none saved, the current default locale's language is
        // used, so a first run keeps the system language.
        String languageToLoad = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang", Locale.getDefault().getLanguage());


        Locale locale = new Locale(languageToLoad);
        // This changes the process-wide default locale, which the toLowerCase calls in filter then
        // use.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Pushes the chosen locale into the base context's resources so later string lookups use
        // it; the layout above was inflated before this step.
        getActivity().getBaseContext().getResources().updateConfiguration(config, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        pm = getActivity().getPackageManager();
        // The rows keep the order this call returns; nothing here sorts them.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Looks up the enterprise policy service by its string name and casts it; the enabled
        // state of each package is read from its application policy below.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getActivity().getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        // App_Name, App_Pg_Name, App_Icon and Active_App are parallel lists: index i of each
        // describes the same package. A new view of the same fragment builds them again.
        App_Name.clear();
        App_Pg_Name.clear();
        App_Icon.clear();
        Active_App.clear();
        for (ApplicationInfo packageInfo : packages) {
            try {
                // The icon is looked up before any list grows, so a lookup that throws adds nothing.
                Drawable icon = getActivity().getApplicationContext().getPackageManager().getApplicationIcon(packageInfo.packageName);
                // The label is fully resolved before add runs, so a NameNotFoundException from
                // this second lookup also leaves all four lists at the same length.
                App_Name.add(pm.getApplicationLabel(pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA)).toString());
                App_Pg_Name.add(packageInfo.packageName);
                App_Icon.add(icon);
                // True means the policy reports the package as enabled and the row gets the
                // "active" drawable; false gives "unactive".
                boolean State = appPolicy.getApplicationStateEnabled(packageInfo.packageName);
                if (State) {
                    Active_App.add(getResources().getDrawable(R.drawable.active));
                } else {
                    Active_App.add(getResources().getDrawable(R.drawable.unactive));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mModels = new ArrayList<>();
        // The four lists have equal length here, so index i picks the name, icon, package and
        // state of one app; for three apps, three models are built in package order.
        for(int i = 0; i < App_Name.size(); i++) {
            mModels.add(new ExampleModel(App_Name.get(i), App_Icon.get(i), App_Pg_Name.get(i),Active_App.get(i)));
        }
        mAdapter = new ExampleAdapter(getActivity(), mModels);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Read later by itemClick; it is assigned within the same call that attaches the adapter,
        // so it is set before any row click can be handled.
        adminLicensePrefs = getContext().getSharedPreferences("SampleApps", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The fragment receives every query change through onQueryTextChange; setHasOptionsMenu in
        // onViewCreated is what makes this menu method run.
        searchView.setOnQueryTextListener(this);

    }


    @Override
    public boolean onQueryTextChange(String query) {
        // Each change filters the full mModels list, not the last result, so deleting characters
        // widens the list again; animateTo then moves the adapter to the filtered set.
        final List<ExampleModel> filteredModelList = filter(mModels, query);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the search view's default action; filtering
        // already happened as the text changed.
        return false;
    }

    /**
     * Case-insensitive substring match on each model's text, keeping the input order; an empty
     * query is contained in every string, so it returns all models. Example: "map" matches a label
     * "Maps".
     */
    private List<ExampleModel> filter(List<ExampleModel> models, String query) {
        query = query.toLowerCase();

        final List<ExampleModel> filteredModelList = new ArrayList<>();
        for (ExampleModel model : models) {
            final String text = model.getText().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void itemClick(View view, int position) {
        // Only when both "elm" and "admin" are true does a tap open the detail screen; "elm" true
        // with "admin" false does nothing, and "elm" false always opens license activation.
        if(adminLicensePrefs.getBoolean("elm",false)) {
            if (adminLicensePrefs.getBoolean("admin", false)) {

                // Package and name are read back from the tapped row's text views rather than from
                // mModels by position, so they match what the row displays even while a filter is
                // active.
                TextView App_Name = (TextView) view.findViewById(R.id.app_name_id);
                TextView App_Package = (TextView) view.findViewById(R.id.app_pacage_id);
                Intent intent = new Intent(getActivity(), AppAdapter.class);
                // getText returns a CharSequence, so these extras are stored as CharSequence
                // values, not String.
                intent.putExtra("apk_pg_name", App_Package.getText());
                intent.putExtra("apk_name", App_Name.getText());
                startActivity(intent);

            }
        }else{

            startActivity(new Intent(getContext(), AdminLicenseActivation.class));

        }
    }
}
