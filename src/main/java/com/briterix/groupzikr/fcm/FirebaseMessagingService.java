/*
 * Turns each incoming Firebase Cloud Messaging data message into a local notification titled
 * "Group Zikr!" whose tap opens MainActivity; the notification body is the payload's "message"
 * entry.
 */
package com.briterix.groupzikr.fcm;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.briterix.groupzikr.MainActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.util.Util;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // If the data payload has no "message" key this is null, and that null is passed on
        // unchanged as the notification text.
        String message = remoteMessage.getData().get("message");

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
        Util.getInstance().showNotification(this, pendingIntent, "Group Zikr!", message, R.drawable.app_icon, 0);

    }
}
