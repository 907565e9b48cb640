package com.brameto.receivers;

import android.content.Context;

/**
 * Disabling all bloatware belongs to the paid version (drawer entry 1 shows "Go Pro!"), so
 * MainActivity only creates this holder.
 */
public class DisableAllBlootware {
    public DisableAllBlootware(Context context) {
    }
}
