// Stand-in for Firebase Authentication's PhoneAuthProvider. There is no SMS service here: the
// number counts as verified at once, as a phone does with instant verification, and the
// callback arrives on the main looper.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider();
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit,
                                  Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onVerificationCompleted(new PhoneAuthCredential(phoneNumber));
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
