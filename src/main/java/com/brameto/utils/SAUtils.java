package com.brameto.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.Locale;

public class SAUtils {

    public static void displayToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the language saved under "lang" (set by MainActivity's language dialog), or the
     * device's while none is saved, as each screen does before it inflates its layout.
     */
    public static void applySavedLanguage(Context context) {
        Locale locale = new Locale(context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang", Locale.getDefault().getLanguage()));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);
    }
}
