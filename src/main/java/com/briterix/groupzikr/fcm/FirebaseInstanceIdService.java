/*
 * Reacts to a refreshed Firebase instance ID token by saving true under the FCM_TOKEN_STATUS key
 * in shared preferences, then checks whether a token can already be read and logs it if so.
 */
package com.briterix.groupzikr.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.briterix.groupzikr.util.AccessSharedPreferences;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Log.d("onTokenRefresh", "onTokenRefresh");
        AccessSharedPreferences asp = new AccessSharedPreferences();
        asp.saveBoolean(getApplicationContext(), "FCM_TOKEN_STATUS", true);

        if (FirebaseInstanceId.getInstance().getToken() != null) {
            Log.d("fcmToken", "token available");
        }
    }
}
