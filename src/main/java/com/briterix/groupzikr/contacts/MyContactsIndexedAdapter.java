/*
 * Builds contact rows from two paths: the keys come from the dataRef query and each row's data
 * from the same key under indexRef. parseSnapshot maps each record into a Contact.
 * populateViewHolder fills in the phone-book name, the number, a later-arriving registered name,
 * the blocked marker and the favourite toggle. onCreateViewHolder passes both taps and long
 * presses to the caller's ClickListener by adapter position. The favourite buttons write straight
 * to the contact record, and the row changes only when the adapter rebinds it with the new value.
 */
package com.briterix.groupzikr.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseIndexRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.ConctactsViewHolder;
import com.briterix.groupzikr.GroupViewHolder;
import com.briterix.groupzikr.model.Contact;
import com.briterix.groupzikr.util.Util;

import java.util.HashMap;

/**
 * Shows the user's contacts who are registered users. The keys come from dataRef (the users
 * node, or users filtered by name) and each row is read at indexRef/<key>, the user's contacts.
 */
public class MyContactsIndexedAdapter<M, M1> extends FirebaseIndexRecyclerAdapter<Contact, ConctactsViewHolder> {
    ClickListener clickListener;
    /**
     * Used for three things: as the row data source, as the base that Util resolves the users node
     * from, and as the target of favourite writes.
     */
    DatabaseReference indexRef;

    public MyContactsIndexedAdapter(Class<Contact> modelClass, int modelLayout,
                                    Class<ConctactsViewHolder> viewHolderClass, Query dataRef,
                                    DatabaseReference indexRef, ClickListener clickListener,
                                    Context context) {
        super(modelClass, modelLayout, viewHolderClass, dataRef, indexRef);
        this.clickListener = clickListener;
        this.indexRef = indexRef;
    }

    @Override
    protected void populateViewHolder(final ConctactsViewHolder viewHolder, final Contact contact, int position) {
        viewHolder.nameTxtView.setText(contact.getFullName());
        viewHolder.phoneNumberTxtView.setText(contact.getPhoneNumber());
        // Cleared first because holders are reused and the lookup below answers later; without it
        // a recycled row would show the previous contact's registered name until then.
        viewHolder.registeredName.setText("");
        // A one-time read; a number with no fullName leaves the field empty.
        Util.getInstance().getUsersRef(indexRef).child(contact.getPhoneNumber()).child(Contact.FULL_NAME)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            viewHolder.registeredName.setText(dataSnapshot.getValue().toString());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        viewHolder.blockedImage.setVisibility(contact.isBlocked() ? View.VISIBLE : View.GONE);
        // One button shows, for the state a tap would set.
        viewHolder.setFavContactImageButton.setVisibility(contact.isFavourite() ? View.GONE : View.VISIBLE);
        viewHolder.setUnfavContactImageButton.setVisibility(contact.isFavourite() ? View.VISIBLE : View.GONE);
        // Both buttons share this listener, which writes the opposite of the flag captured at bind
        // time; a row bound with false writes true. The buttons swap only after the adapter
        // rebinds the row.
        View.OnClickListener favouriteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexRef.child(contact.getPhoneNumber()).child(Contact.IS_FAVOURITE).setValue(!contact.isFavourite());
            }
        };
        viewHolder.setFavContactImageButton.setOnClickListener(favouriteListener);
        viewHolder.setUnfavContactImageButton.setOnClickListener(favouriteListener);
    }

    @Override
    public ConctactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConctactsViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Taps and long presses are both forwarded with the position read when they happen.
        viewHolder.setOnClickListener(new GroupViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickListener.itemClicked(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                clickListener.onItemLongClick(view, position);
            }
        });
        return viewHolder;
    }

    @Override
    protected Contact parseSnapshot(DataSnapshot snapshot) {
        Contact contact = new Contact();
        // Each contact record has to be a map. fullName may be missing, as for a number stored
        // with only phoneNumber, and then the name is null.
        HashMap<String, Object> contactDetails = (HashMap<String, Object>) snapshot.getValue();
        contact.setFullName((String) contactDetails.get(Contact.FULL_NAME));
        // The number shown is taken from the record's key, not from its stored phoneNumber field.
        contact.setPhoneNumber(snapshot.getKey());
        // Each flag is true only when a boolean true is stored; a missing value or any other type
        // reads as false.
        contact.setBlocked(Boolean.TRUE.equals(contactDetails.get(Contact.IS_BLOCKED)));
        contact.setBlocker(Boolean.TRUE.equals(contactDetails.get(Contact.IS_BLOCKER)));
        contact.setFavourite(Boolean.TRUE.equals(contactDetails.get(Contact.IS_FAVOURITE)));
        return contact;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
