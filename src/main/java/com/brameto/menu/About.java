/*
 * Shows the About screen in the language saved under "lang", sets Roboto fonts on its title and
 * text, and offers two actions: closing with a fade and composing a support email through a
 * chooser.
 */
package com.brameto.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameto.R;

import java.util.Locale;

public class About extends Activity {
    TextView AboutTitle,AboutContent;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same lookup as in the other screens: the saved language, else the current default;
        // applying it before setContentView lets the inflated layout use the chosen locale's
        // strings.
        String languageToLoad = getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang", Locale.getDefault().getLanguage());

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config, null);

        // requestWindowFeature must come before setContentView, which is why the title bar is
        // removed at this point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_about);
        super.onCreate(savedInstanceState);

        // Both fonts are read from the app's assets folder; a missing file makes createFromAsset
        // throw.
        Typeface RobotoRegular = Typeface.createFromAsset(getResources().getAssets(),"Roboto-Regular.ttf");
        Typeface RobotoMedium = Typeface.createFromAsset(getResources().getAssets(),"Roboto-Medium.ttf");

        AboutTitle = (TextView) findViewById(R.id.menu_about_title_id);
        AboutContent = (TextView) findViewById(R.id.menu_about_content_id);

        AboutTitle.setTypeface(RobotoMedium);
        AboutContent.setTypeface(RobotoRegular);

    }

    public void close(View v) {
        finishWithFade();

    }

    private void finishWithFade() {

        finish();
        // Called right after finish, so the fade replaces the default exit animation.
        overridePendingTransition( R.anim.abc_fade_in, R.anim.abc_fade_out );

    }

     public void openLink(View v){

         // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
         Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                 "mailto","support@mail.example", null));

         emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Package Disabler PRO Support");

         startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.menu_contact_chose_email_client)));

    }
        }
