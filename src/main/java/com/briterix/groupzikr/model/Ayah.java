/*
 * Plain holder for one ayah row: its text, its own number, the number to print, and flags that
 * decide how AyahListAdapter draws and highlights it.
 */
package com.briterix.groupzikr.model;

public class Ayah {
    String ayahString;
    boolean isSelected;
    /**
     * AyahListAdapter uses ayahNumber to find the current row and the hidden-text case, but prints
     * ayahNumToDisplay, so the two numbers can differ.
     */
    int ayahNumber;
    /**
     * Defaults to true, so a row shows its number badge unless this is set to false;
     * AyahListAdapter then centres and bolds the text instead.
     */
    boolean displayAyahNumber = true;
    int ayahNumToDisplay;
    boolean isSajdaAyah;

    public boolean isSajdaAyah() {
        return isSajdaAyah;
    }

    public void setSajdaAyah(boolean sajdaAyah) {
        isSajdaAyah = sajdaAyah;
    }

    public int getAyahNumToDisplay() {
        return ayahNumToDisplay;
    }

    public void setAyahNumToDisplay(int ayahNumToDisplay) {
        this.ayahNumToDisplay = ayahNumToDisplay;
    }

    public boolean isDisplayAyahNumber() {
        return displayAyahNumber;
    }

    public void setDisplayAyahNumber(boolean displayAyahNumber) {
        this.displayAyahNumber = displayAyahNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAyahString() {
        return ayahString;
    }

    public void setAyahString(String ayahString) {
        this.ayahString = ayahString;
    }
}
