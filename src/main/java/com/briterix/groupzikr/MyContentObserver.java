/*
 * Each change notification triggers a full pass over the device's phone entries. Each number is
 * cut down to its last 10 digits, and a one-time read of users/<number>/fullName tells whether
 * that number belongs to a registered user. When it does, the phone-book name and the number are
 * written under the current user's contacts. The writes happen later, in the read callbacks, so
 * they can land in any order after this method returns.
 */
package com.briterix.groupzikr;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.model.Contact;
import com.briterix.groupzikr.util.Util;

/**
 * On a change in the phone's contacts, writes each phone-book number that belongs to a
 * registered user into the signed-in user's contacts, keyed by its last 10 digits.
 */
public class MyContentObserver extends ContentObserver {
    Context context;

    public MyContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Nothing is read or written while signed out, since the target is the signed-in user's
        // contacts.
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
            return;
        final DatabaseReference usersRef = Util.getInstance().getUsersRef(FirebaseDatabase.getInstance().getReference());
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            final String name = cursor.getString(0);
            // String.valueOf turns a null number into "null", which strips to no digits and fails
            // the length check. Example: "+91 98765-43210" strips to "919876543210" and keeps
            // "9876543210".
            String digits = String.valueOf(cursor.getString(1)).replaceAll("[^0-9]", "");
            if (digits.length() < 10)
                continue;
            final String number = digits.substring(digits.length() - 10);
            // Drops the signed-in user's own entry by comparing with Util's stored number, so the
            // user never becomes their own contact.
            if (number.equals(Util.getInstance().getUserPhoneNumber()))
                continue;
            // Only the fullName child is read, and its presence alone marks a registered user. Two
            // phone entries with the same last 10 digits write the same key, so the name whose
            // callback runs last stays.
            usersRef.child(number).child(Contact.FULL_NAME).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        Util.getInstance().getContactsRef().child(number).child(Contact.FULL_NAME).setValue(name);
                        Util.getInstance().getContactsRef().child(number).child(Contact.PHONE_NUMBER).setValue(number);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        // The callbacks hold only the strings copied out of each row, not the cursor, so closing
        // it before they run affects nothing they use.
        cursor.close();
    }
}
