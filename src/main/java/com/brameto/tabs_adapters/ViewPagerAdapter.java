package com.brameto.tabs_adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.brameto.activation.fragments.AdminActivationFrag;
import com.brameto.activation.fragments.ELMFrag;
import com.brameto.activation.fragments.InfoFrag;

/**
 * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again later, so each
 * call here must return a new fragment.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    // Declare the number of ViewPager pages
    int NumbOfTabs;

    /**
     * NumbOfTabs becomes the page count as given; 3 matches the three fragments getItem can build.
     */
    public ViewPagerAdapter(FragmentManager fm, int NumbOfTabs) {

        super(fm);

        this.NumbOfTabs = NumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Depending on the position of the Tab return
        // each tabs logical fragment
        if (position == 0)
        {
            Log.d("log_me",String.valueOf(position));
            fragment = new InfoFrag();
        }
        else if (position == 1)
        {
            Log.d("log_me",String.valueOf(position));
            fragment = new AdminActivationFrag();
        }
        else
        {
            // Every position from 2 upward lands here, so a count above 3 repeats ELMFrag on the
            // extra pages.
            Log.d("log_me",String.valueOf(position));
            fragment = new ELMFrag();
        }
        // return the logical fragment that corresponds to the
        // position argument passed to the function.
        return fragment;
    }
    @Override
    public int getCount() {
        // Return the number of tabs the adapter uses.
        return NumbOfTabs;
    }
}
