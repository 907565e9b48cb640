package com.brameto.disable_theme_center.fragments;

import android.support.v4.app.Fragment;

/**
 * Page 4 of the theme-center pager, a paid feature that no screen of this version opens.
 */
public class F4 extends Fragment {
}
