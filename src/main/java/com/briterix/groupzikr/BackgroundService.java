/*
 * Turns entries under the signed-in user's Notifications node into system notifications and
 * deletes each entry from the database once it has been handled. There are two paths. The child
 * listener is attached in onStartCommand and reacts to entries that change. The wifi receiver is
 * registered in onCreate and triggers a one-shot read of the whole node through valueListener.
 * onStartCommand also watches the contacts provider, and onDestroy releases every registration.
 */
package com.briterix.groupzikr;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.util.AccessSharedPreferences;
import com.briterix.groupzikr.util.Util;

import java.util.HashMap;
import java.util.Map;

public class BackgroundService extends Service {
    MyContentObserver myObserver;
    DatabaseReference notificationsRef;
    AccessSharedPreferences asp = new AccessSharedPreferences();
    /**
     * Runs the one-shot read only when someone is signed in, because getUserRef needs the current
     * user.
     */
    BroadcastReceiver valueChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           if(FirebaseAuth.getInstance().getCurrentUser() != null) {
               Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference()).child(Constants.NOTIFICATIONS).addListenerForSingleValueEvent(valueListener);
           }
        }
    };
    /**
     * Only onChildChanged does anything. Entries that are added, removed or moved are ignored by
     * this listener and are handled only by the one-shot read in valueListener.
     */
    ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            // The entry is read as a raw map, so the field names are matched as string keys rather
            // than through a model class.
            HashMap<String, Object> notificationItem = ((HashMap<String, Object>) dataSnapshot.getValue());
                if (notificationItem.get(Constants.TYPE) != null) {
                    // The number is used both as the PendingIntent request code and as the
                    // notification id. For example, an entry with notificationNumber 7 is shown as
                    // notification 7, and a later entry with the same number replaces it on
                    // screen.
                    int number = Integer.parseInt(notificationItem.get("notificationNumber").toString());
                    Intent intent = null;
                    if (notificationItem.get(Constants.TYPE).toString().equals(Constants.QURAN)) {
                        intent = new Intent(getApplicationContext(), QuranActivity.class);
                    } else if (notificationItem.get(Constants.TYPE).toString().equals(Constants.ZIKR)) {
                        intent = new Intent(getApplicationContext(), ZikrActivity.class);
                    }
                    // Zikr entries carry their key as "zikrRef", and every other type carries it
                    // as "groupRef". This matches the extras that valueListener sets for
                    // ZikrActivity and QuranActivity.
                    intent.putExtra(Constants.ZIKR.equals(notificationItem.get(Constants.TYPE).toString()) ? "zikrRef" : "groupRef", dataSnapshot.getKey());
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), number, intent, 0);
                    Util.getInstance().showNotification(getApplicationContext(), pendingIntent, "Group Zikr!",
                            notificationItem.get(Constants.MESSAGE).toString(), R.drawable.app_icon, number);
                    // The entry is deleted only after its notification is posted, and only when it
                    // has a type. Entries without a type stay in the database.
                    Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference()).child(Constants.NOTIFICATIONS).child(dataSnapshot.getKey()).removeValue();
                }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
    /**
     * Handles a full snapshot of the Notifications node and shows every pending entry at once.
     * Nothing is shown or deleted while the network check fails.
     */
    ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (Util.getInstance().isNetworkAvailable(BackgroundService.this)) {
                if (dataSnapshot.getValue() != null) {
                    HashMap<String, Object> notifications = (HashMap<String, Object>) dataSnapshot.getValue();
                    // Each key in the map is one notification entry, and the same key is passed to
                    // the activity as its group or zikr reference.
                    for (Map.Entry<String, Object> notification : notifications.entrySet()) {
                        HashMap<String, Object> notificationItem = (HashMap<String, Object>) notification.getValue();
                        if (notificationItem.get(Constants.TYPE) != null) {
                            int number = Integer.parseInt(notificationItem.get(Constants.NOTIFICATION_NUMBER).toString());
                            Intent intent = null;
                            if (notificationItem.get(Constants.TYPE).toString().equals(Constants.QURAN)) {
                                intent = new Intent(BackgroundService.this, QuranActivity.class);
                                intent.putExtra("groupRef", notification.getKey());
                            } else if (notificationItem.get(Constants.TYPE).toString().equals(Constants.ZIKR)) {
                                intent = new Intent(BackgroundService.this, ZikrActivity.class);
                                intent.putExtra("zikrRef", notification.getKey());
                            }
                            // Each entry's notification number is its request code, so every
                            // notification keeps its own PendingIntent and this entry's key.
                            PendingIntent pendingIntent = PendingIntent.getActivity(BackgroundService.this, number, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Util.getInstance().showNotification(BackgroundService.this, pendingIntent, "Group Zikr!",
                                    notificationItem.get(Constants.MESSAGE).toString(), R.drawable.app_icon, number);
                        }
                        // This deletion sits outside the type check, so every entry is removed.
                        // For example, with entries a (type Quran, number 3) and b (no type), only
                        // notification 3 is shown, but both a and b are deleted.
                        Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference()).child(Constants.NOTIFICATIONS).child(notification.getKey()).removeValue();
                    }
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Re-check pending notifications whenever the wifi state changes
        registerReceiver(valueChangeReceiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A repeated start command replaces the observer rather than adding another.
            if (myObserver != null) getContentResolver().unregisterContentObserver(myObserver);
            myObserver = new MyContentObserver(new Handler(getMainLooper()), getApplicationContext());
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
                    true, myObserver);
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                // Detaching before attaching keeps repeated start commands from stacking the same
                // listener. The reference is kept, so it is detached even after a sign-out.
                if (notificationsRef != null) notificationsRef.removeEventListener(listener);
                notificationsRef = Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference()).child(Constants.NOTIFICATIONS);
                notificationsRef.addChildEventListener(listener);
            }
        } catch (Exception e) {

        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and reattaches the listeners.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and onStartCommand. The Firebase listener is
        // detached from the reference it was attached to.
        unregisterReceiver(valueChangeReceiver);
        if(notificationsRef != null) {
            notificationsRef.removeEventListener(listener);
        }
        getContentResolver().unregisterContentObserver(myObserver);
    }
}
