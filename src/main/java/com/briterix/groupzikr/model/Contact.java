/*
 * Contact data holder paired with string constants for the "contacts" node and its child keys, so
 * database reads and writes use fixed key names. Only the name, phone number, id and the three
 * block and favourite flags have accessors.
 */
package com.briterix.groupzikr.model;

public class Contact {

    //Node
    public static final String CONTACTS = "contacts";

    //Contact Variables
    public static final String CONTACT_NAME = "contactName";
    public static final String FULL_NAME = "fullName";
    /**
     * This key has no matching field in the class; only the key name is defined here, separately
     * from FULL_NAME.
     */
    public static final String FULL_NAME_IGNORE_CASE = "fullNameIgnoreCase";
    public static final String PHONE_NUMBER = "phoneNumber";
    /**
     * IS_BLOCKED and IS_BLOCKER are distinct keys backed by the distinct fields isBlocked and
     * isBlocker below.
     */
    public static final String IS_BLOCKED = "isBlocked";
    public static final String IS_BLOCKER = "isBlocker";
    public static final String IS_FAVOURITE = "isFavourite";

    String fullName;
    String phoneNumber;
    String id;
    String registeredNumber;
    String registeredName;
    /**
     * isBlocked and isBlocker are independent flags; nothing in this class sets one from the other
     * or keeps them consistent.
     */
    boolean isBlocked;
    boolean isBlocker;
    boolean isFavourite;

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isBlocker() {
        return isBlocker;
    }

    public void setBlocker(boolean blocker) {
        isBlocker = blocker;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
