// Stand-in for Firebase Authentication's PhoneAuthCredential: a verified phone number.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
