package com.brameto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brameto.utils.SAUtils;

/**
 * Asks once for a rating (MainActivity opens it from the fourth launch on). The buttons call rate
 * and later through android:onClick in the layout.
 */
public class RateUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAUtils.applySavedLanguage(getBaseContext());
        setContentView(R.layout.rate_us);
    }

    public void rate(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        finish();
    }

    public void later(View v) {
        finish();
    }
}
