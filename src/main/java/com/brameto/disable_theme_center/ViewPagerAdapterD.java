/*
 * Supplies the pages of a view pager: getItem builds a fresh fragment on every call, F1, F2 and F3
 * for positions 0, 1 and 2 and F4 for any other position, logging the position under the tag
 * "log_me" first, while getCount reports the tab count given at construction.
 */
package com.brameto.disable_theme_center;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.brameto.disable_theme_center.fragments.F1;
import com.brameto.disable_theme_center.fragments.F2;
import com.brameto.disable_theme_center.fragments.F3;
import com.brameto.disable_theme_center.fragments.F4;

public class ViewPagerAdapterD extends FragmentStatePagerAdapter {

        int NumbOfTabs;
        public ViewPagerAdapterD(FragmentManager fm, int NumbOfTabs) {
          super(fm);

            this.NumbOfTabs = NumbOfTabs;
      }

     @Override
     public Fragment getItem(int position) {

       if (position == 0) {
          Log.d("log_me", String.valueOf(position));
                 return new F1();
         }

         else if (position == 1) {
          Log.d("log_me", String.valueOf(position));
               return new F2();
        }

       else if (position == 2) {

           Log.d("log_me", String.valueOf(position));
               return new F3();
        } 

        else {
           // Any position from 3 up lands here, so a tab count of 6 yields the pages F1, F2, F3,
           // F4, F4, F4.
           Log.d("log_me", String.valueOf(position));
               return new F4();
        }
}

@Override
 public int getCount() {
     return NumbOfTabs;
 }
}
