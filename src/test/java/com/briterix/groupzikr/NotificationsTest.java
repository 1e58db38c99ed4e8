/*
 * Checks how the background service, the messaging service and the token service turn database
 * entries, broadcasts and push messages into system notifications. Entries are written under
 * users/1234567890/Notifications/<group> for the user that register signs in. The tests then read
 * the posted notifications through the shadow NotificationManager, using the entry's
 * notificationNumber as the notification id. The static helpers fetch a posted notification, its
 * text and the intent its tap starts. Tests then compare these with the entry that produced them.
 */
package com.briterix.groupzikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.briterix.groupzikr.fcm.FirebaseInstanceIdService;
import com.briterix.groupzikr.fcm.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsTest extends AppTestBase {

    /**
     * Returns null when no notification with this id has been posted.
     */
    static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Yields null instead of throwing when nothing was posted, so tests can assert that an id was
     * never shown.
     */
    static String text(int id) {
        return posted(id) == null ? null : posted(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The intent that a tap on the notification starts. */
    static Intent opens(int id) {
        // Reads the intent saved inside the notification's PendingIntent. The notification must
        // exist, or this throws.
        return shadowOf(posted(id).contentIntent).getSavedIntent();
    }

    /**
     * Writes message, number and optional type as separate values under one group key. A null type
     * leaves the entry untyped.
     */
    static void addEntry(String group, String message, int number, String type) {
        String entry = "users/1234567890/Notifications/" + group;
        ref(entry + "/message").setValue(message);
        ref(entry + "/notificationNumber").setValue(number);
        if (type != null)
            ref(entry + "/type").setValue(type);
    }

    @Test
    public void liveEntriesBecomeNotificationsThatOpenTheirGroup() {
        register("Amina Khan", "+911234567890");
        // The service is started before any entry exists, so every entry below arrives as a new
        // addition while it is listening.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        idle();
        addEntry("groupOne", "Bilal added you to the zikr group", 101, "Zikr");
        idle();
        addEntry("groupTwo", "Omar added you to the zikr group", 202, "Zikr");
        idle();
        assertEquals("Bilal added you to the zikr group", text(101));
        assertEquals("Omar added you to the zikr group", text(202));
        Intent opens = opens(101);
        assertEquals(ZikrActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("groupOne", opens.getStringExtra("zikrRef"));
        assertEquals("groupTwo", opens(202).getStringExtra("zikrRef"));
        // Once shown, an entry is removed from the database.
        assertNull(value("users/1234567890/Notifications/groupOne"));

        // A "Quran" type switches the target to QuranActivity and the extra name to groupRef,
        // where a Zikr entry uses zikrRef.
        addEntry("quranGroup", "Bilal added you to the Quran group", 7, "Quran");
        idle();
        opens = opens(7);
        assertEquals(QuranActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("quranGroup", opens.getStringExtra("groupRef"));
    }

    @Test
    public void wifiChangeShowsEveryTypedEntryAndClearsAll() {
        register("Amina Khan", "+911234567890");
        addEntry("zikrGroup", "Zikr news", 11, "Zikr");
        addEntry("otherZikr", "More zikr news", 14, "Zikr");
        addEntry("quranGroup", "Quran news", 12, "Quran");
        addEntry("oldGroup", "Untyped", 13, null);
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        idle();
        // Entries that already exist when the service starts are not shown by that start alone.
        assertNull(text(11));

        // A Wi-Fi state change broadcast makes the app show the stored entries.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
        idle();
        assertEquals("Zikr news", text(11));
        assertEquals("zikrGroup", opens(11).getStringExtra("zikrRef"));
        assertEquals("otherZikr", opens(14).getStringExtra("zikrRef"));
        assertEquals("Quran news", text(12));
        // The untyped entry 13 is not shown, but it is still removed by the clear that follows.
        assertNull(text(13));
        // After the broadcast the whole Notifications node is gone, not only the shown entries.
        assertNull(value("users/1234567890/Notifications"));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "hello").build());
        // A push carrying a "message" data value is posted as notification id 0, and tapping it
        // opens MainActivity.
        assertEquals("hello", text(0));
        assertEquals(MainActivity.class.getName(), opens(0).getComponent().getClassName());
    }

    @Test
    public void tokenRefreshIsRecorded() {
        // Runs Firebase's init provider first, so a default FirebaseApp exists when the service is
        // created.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        FirebaseInstanceIdService service = Robolectric.buildService(FirebaseInstanceIdService.class).create().get();
        service.onTokenRefresh();
        Application app = RuntimeEnvironment.getApplication();
        // Success is recorded as the FCM_TOKEN_STATUS flag in the "GroupZikr" shared preferences.
        assertTrue(app.getSharedPreferences("GroupZikr", Context.MODE_PRIVATE).getBoolean("FCM_TOKEN_STATUS", false));
    }
}
