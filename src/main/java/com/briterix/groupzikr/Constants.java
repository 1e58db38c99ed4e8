/*
 * Holds the shared string keys for database paths, notification entry fields and type values.
 * BackgroundService compares the type field of an entry against QURAN and ZIKR to decide which
 * activity to open.
 */
package com.briterix.groupzikr;

public class Constants {
    public static final String REFERENCE = "reference";
    public static final String COMPLETED = "completed";
    public static final String INCOMPLETE = "incomplete";

    public static final String QURAN = "Quran";
    public static final String ZIKR = "Zikr";

    public static final String QURAN_GROUPS = "quran_groups";
    public static final String ZIKR_GROUPS = "zikr_groups";

    public static final String TYPE = "type";
    public static final String MESSAGE = "message";

    /**
     * This must match the field name written into each notification entry, because
     * BackgroundService parses its value as an int.
     */
    public static final String NOTIFICATION_NUMBER = "notificationNumber";

    /**
     * The name of the child under a user's node that holds pending notification entries.
     */
    public static final String NOTIFICATIONS = "Notifications";

    public static final String CURRENT_ACTIVE_GROUP = "currentActiveGroup";

    public static final String USERS = "users";
    public static final String ZIKR_URL = "https://console.firebase.google.com/project/YOUR_PROJECT_ID/database/YOUR_PROJECT_ID/data/";

}
