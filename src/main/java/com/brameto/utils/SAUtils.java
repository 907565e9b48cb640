package com.brameto.utils;

import android.content.Context;
import android.widget.Toast;

public class SAUtils {

    public static void displayToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
