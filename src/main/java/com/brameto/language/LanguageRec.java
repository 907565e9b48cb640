/*
 * Plain holder pairing a language's display name with a drawable resource id for its icon, as read
 * by LanguageAdapter when binding a row.
 */
package com.brameto.language;

public class LanguageRec {

    private String Language_Name;
    private int Language_Icon;


    public String getLanguage_Name() {
        return Language_Name;
    }

    public void setLanguage_Name(String language_Name) {
        Language_Name = language_Name;
    }

    public int getLanguage_Icon() {
        return Language_Icon;
    }

    public void setLanguage_Icon(int language_Icon) {
        Language_Icon = language_Icon;
    }

}
