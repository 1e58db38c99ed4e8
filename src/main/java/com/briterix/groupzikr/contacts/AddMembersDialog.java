/*
 * Dialog that lists the user's contacts and adds the tapped one to the group whose reference is
 * passed in. It reuses the contacts layout with the overflow button hidden, and shows contacts
 * through a MyContactsIndexedAdapter built from the users node and the contacts node, rebuilt on
 * every search change. What a tap does depends on the hosting context: inside ZikrActivity the
 * contact's incomplete list is used, inside QuranActivity their quran_groups list. In both cases
 * two one-shot reads run in sequence. The first checks whether the contact already has the group
 * marked as added, the second fetches the contact's full name, and only after both do the writes
 * happen.
 */
package com.briterix.groupzikr.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.ConctactsViewHolder;
import com.briterix.groupzikr.QuranActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.ZikrActivity;
import com.briterix.groupzikr.model.Contact;
import com.briterix.groupzikr.util.AccessSharedPreferences;
import com.briterix.groupzikr.util.Util;

import java.util.Random;

public class AddMembersDialog extends AlertDialog implements MyContactsIndexedAdapter.ClickListener{

    /**
     * Group the chosen contact is added to. Its key names the group under each user's node, and
     * its members and groupInfo children hold the shared records.
     */
    DatabaseReference zikrReference;
    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference indexReference;
    private RecyclerView contactsRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    DatabaseReference mDatabaseReference;
    private MyContactsIndexedAdapter<Contact,ConctactsViewHolder> mFirebaseAdapter;
    SearchView searchView;
    /**
     * Hosting context. It is used for toasts and shared preferences, and its class picks the zikr
     * or the Quran branch in itemClicked.
     */
    Context context;

    public AddMembersDialog(Context context, DatabaseReference reference) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_fragment,null,false);
        setView(view);
        ImageButton popupMenuButton = (ImageButton)view.findViewById(R.id.popUpMenuButton);
        // The shared layout's overflow menu button is hidden in this dialog.
        popupMenuButton.setVisibility(View.GONE);
        zikrReference = reference;
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Users node and contacts node. Searching filters the users node by fullNameIgnoreCase.
        mDatabaseReference = Util.getInstance().getUsersRef(FirebaseDatabase.getInstance().getReference());
        indexReference = Util.getInstance().getContactsRef();

        contactsRecyclerView = (RecyclerView) view.findViewById(R.id.contactsRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context);

        mLinearLayoutManager.setStackFromEnd(false);

        contactsRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference,indexReference,this,getContext());
        contactsRecyclerView.setAdapter(mFirebaseAdapter);

        searchView = (SearchView)view.findViewById(R.id.contactsSearchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTextChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTextChanged(newText);
                return true;
            }
        });
    }


    @Override
    public void itemClicked(View view, final int position) {
        final Contact contact = mFirebaseAdapter.getItem(position);
        // A contact flagged as a blocker only gets a toast: nothing is read or written, and the
        // dialog stays open because dismiss sits in the else branch.
        if(contact.isBlocker()){
            Toast.makeText(context, contact.getFullName()+" has blocked you!", Toast.LENGTH_LONG).show();
        }else {
            // For a context that is neither activity, no read is started, but the dialog is still
            // dismissed below.
            if (context instanceof ZikrActivity) {
                // A single read of the contact's incomplete/<group key>/added flag decides whether
                // the contact is already in this zikr group.
                Util.getInstance().getUsersRef(zikrReference).child(mFirebaseAdapter.getRef(position).getKey()).child("incomplete").child(zikrReference.getKey()).child("added").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing value and false both count as not added; only true leads to
                        // the Already added toast.
                        if (dataSnapshot.getValue() == null || (Boolean) dataSnapshot.getValue() == false) {
                            // The group is marked on the contact's own node, and the member list
                            // and notification are written, only after the name lookup succeeds.
                            Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("fullName").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // A contact with no stored fullName is skipped without any
                                    // message. An onCancelled from either read is ignored in the
                                    // same way.
                                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("incomplete").child(zikrReference.getKey()).child("added").setValue(true);
                                        zikrReference.child("members").child(contact.getPhoneNumber()).child("added").setValue(true);
                                        // Example: if the fullName in shared preferences is A and
                                        // the contact's stored name is B, the pushed line reads "A
                                        // added B to the group."
                                        String groupInfoMessage = new AccessSharedPreferences().getString(context, "fullName") + " added " + dataSnapshot.getValue() + " to the group.";
                                        // push() gives each message its own generated key, so
                                        // earlier groupInfo lines are kept.
                                        zikrReference.child("groupInfo").push().setValue(groupInfoMessage);
                                        // The notification sits under the group key, so adding the
                                        // same contact to this group again overwrites the previous
                                        // message, number and type instead of adding another.
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("message").setValue(new AccessSharedPreferences().getString(context, "fullName") + " added you to the zikr group");
                                        // notificationNumber is a random int from 0 to 99999, so
                                        // two notifications can share a number.
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("notificationNumber").setValue(new Random().nextInt(100000));
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("type").setValue("Zikr");
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        } else {
                            Toast.makeText(context, "Already added", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else if (context instanceof QuranActivity) {
                // Same flow as the zikr branch, except that membership is tracked in the contact's
                // quran_groups list and the notification says Quran group with type Quran.
                Util.getInstance().getUsersRef(zikrReference).child(mFirebaseAdapter.getRef(position).getKey()).child("quran_groups").child(zikrReference.getKey()).child("added").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() == null || (Boolean) dataSnapshot.getValue() == false) {
                            Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("fullName").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("quran_groups").child(zikrReference.getKey()).child("added").setValue(true);
                                        zikrReference.child("members").child(contact.getPhoneNumber()).child("added").setValue(true);
                                        String groupInfoMessage = new AccessSharedPreferences().getString(context, "fullName") + " added " + dataSnapshot.getValue() + " to the group.";
                                        zikrReference.child("groupInfo").push().setValue(groupInfoMessage);
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("message").setValue(new AccessSharedPreferences().getString(context, "fullName") + " added you to the Quran group");
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("notificationNumber").setValue(new Random().nextInt(100000));
                                        Util.getInstance().getUsersRef(zikrReference).child(contact.getPhoneNumber()).child("Notifications").child(zikrReference.getKey()).child("type").setValue("Quran");
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        } else {
                            Toast.makeText(context, "Already added", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
            // Dismissal happens as soon as the first read is started, not when it returns, so the
            // Already added toast, shown through context, can appear after the dialog is gone.
            dismiss();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void searchTextChanged(String newText) {
        // The replaced adapter's database listeners are released first.
        mFirebaseAdapter.cleanup();
        // A non-empty query matches fullNameIgnoreCase exactly against the lowercased text; empty
        // text goes back to the full users node.
        if(newText.length()>0){
            mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference.orderByChild("fullNameIgnoreCase").equalTo(newText.toLowerCase()),indexReference, this,getContext());
            contactsRecyclerView.setAdapter(mFirebaseAdapter);
        }else{
            mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference,indexReference, this,getContext());
            contactsRecyclerView.setAdapter(mFirebaseAdapter);
        }

    }
}
