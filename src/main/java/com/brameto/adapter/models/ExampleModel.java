/*
 * Holds one immutable row of the app list, filled once through the constructor and read by
 * ExampleAdapter when binding. It does not override equals, so the adapter's animateTo matches
 * models by identity.
 */
package com.brameto.adapter.models;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the list: label, icon, package and the enabled-state mark.
 */
public class ExampleModel {
    private final String mText;
    private final Drawable mIcon;
    private final String mPackageName;
    private final Drawable mStateIcon;

    public ExampleModel(String text, Drawable icon, String packageName, Drawable stateIcon) {
        mText = text;
        mIcon = icon;
        mPackageName = packageName;
        mStateIcon = stateIcon;
    }

    public String getText() {
        return mText;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Drawable getStateIcon() {
        return mStateIcon;
    }
}
