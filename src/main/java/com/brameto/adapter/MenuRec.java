package com.brameto.adapter;

/**
 * One drawer entry: its title and its drawable resource id.
 */
public class MenuRec {
    public String Title;
    public int Images;
}
