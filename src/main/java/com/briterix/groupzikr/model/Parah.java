/*
 * Model for one parah entry of a group: its name, who it is assigned to, completion, the ayah
 * range it covers, reading progress and an optional ayah list. ParahFirebaseAdapter reads the key
 * constants here when parsing a snapshot, and fills parahNumber from the snapshot key instead of a
 * stored field.
 */
package com.briterix.groupzikr.model;

import java.util.List;

public class Parah {

    //Firebase Properties
    public static final String PARAH_NAME = "paraName";
    public static final String ASSIGNED_TO = "assignedTo";
    public static final String IS_COMPLETED = "isCompleted";
    public static final String FIRST_AYAH_NUMBER = "firstAyahNumber";
    public static final String LAST_AYAH_NUMBER = "lastAyahNumber";
    public static final String PROGRESS = "progress";

    String parahName;
    String assignedTo;
    boolean isCompleted;
    /**
     * Has no key constant; ParahFirebaseAdapter sets it from the snapshot key, and
     * AssignParahToMembersDialog uses it as the child name under paraList.
     */
    int parahNumber;
    int firstAyahNumber;
    int lastAyahNumber;
    /**
     * Holds an ayah number on the same scale as firstAyahNumber and lastAyahNumber;
     * ParahFirebaseAdapter subtracts firstAyahNumber from it to get the progress bar position.
     */
    int progress;
    List<Ayah> ayahList;

    public List<Ayah> getAyahList() {
        return ayahList;
    }

    public void setAyahList(List<Ayah> ayahList) {
        this.ayahList = ayahList;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFirstAyahNumber() {
        return firstAyahNumber;
    }

    public void setFirstAyahNumber(int firstAyahNumber) {
        this.firstAyahNumber = firstAyahNumber;
    }

    public int getLastAyahNumber() {
        return lastAyahNumber;
    }

    public void setLastAyahNumber(int lastAyahNumber) {
        this.lastAyahNumber = lastAyahNumber;
    }

    public int getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(int parahNumber) {
        this.parahNumber = parahNumber;
    }

    public String getParahName() {
        return parahName;
    }

    public void setParahName(String parahName) {
        this.parahName = parahName;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }
}
