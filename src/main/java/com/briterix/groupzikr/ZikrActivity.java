/*
 * Shows one zikr group, found by the "zikrRef" intent extra, and lets the current user add to
 * their own count under members/<phone number>/count. The activity changes counts only through
 * Firebase transactions; the members listener then sums every member's count into totalRead, shows
 * it and writes it to the group's totalRead child. That write changes the group node, which fires
 * the group listener, and the group listener records completion for this user once the stored
 * totalRead reaches totalCount. The totalRead and totalCount fields are shared by the listeners
 * and the button handlers, which refuse to add counts, members or favourites once totalRead is at
 * least totalCount. Listeners added in onCreate are removed in onDestroy, and onResume and onPause
 * mark the user active or inactive.
 */
package com.briterix.groupzikr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.contacts.AddMembersDialog;
import com.briterix.groupzikr.model.GroupInfo;
import com.briterix.groupzikr.model.Member;
import com.briterix.groupzikr.util.AccessSharedPreferences;
import com.briterix.groupzikr.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The activity passes itself as the click listener of the members adapter in onCreate, and its
 * only callback, itemClicked, does nothing.
 */
public class ZikrActivity extends Activity implements MyFirebaseAdapter.ClickListener {

    DrawerLayout homeDrawerLayout;
    ImageButton menuButton;
    ImageButton infoMenuButton;

    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mGroupsReference;

    DatabaseReference membersDatabaseReference;

    TextView zikrTitleTxtView;
    TextView tvTotalCount;

    Button btnAddMultipleCount;
    Button btnAddZikrCount;
    Button btnAddMembers;
    Button btnAddFavourites;
    Button btnMyCount;
    Button btnShowStats;

    String zikrReference;

    /**
     * Sum of every member's count, recomputed from scratch by membersListener; the button gates
     * and the stats toggle compare it against totalCount.
     */
    int totalRead = 0;
    /**
     * Target for the group, taken from the intent extra or read by totalCountHandler. It stays 0
     * until one of them sets it, so while both totals are still 0 the button gates treat the zikr
     * as completed.
     */
    int totalCount = 0;
    /**
     * Number of entries under members, counted by membersListener and shown in tvMembers.
     */
    int totalMembers = 0;
    TextView tvTotalRead;
    TextView tvMembers;
    /**
     * Created on the first add-members click and reused on later clicks, so it is built with the
     * group reference only once.
     */
    AddMembersDialog dialog;
    private MyFirebaseAdapter<Member, MemberViewHolder> mFirebaseAdapter;
    private GroupInfoFirebaseAdapter<GroupInfo, InfoViewHolder> mGroupInfoFirebaseAdapter;

    private RecyclerView contactsRecyclerView;
    private RecyclerView infoRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mLinearLayoutManagerForInfo;

    TextView tvDescription;

    LinearLayout btnContainer;

    /**
     * Read by multipleCountHandler on every attempt, so it must be set before that transaction is
     * started.
     */
    private Integer countToAdd = 0;

    /**
     * Adds countToAdd to the stored count, or stores countToAdd itself when no count exists; e.g.
     * stored 10 with countToAdd 25 commits 35. Firebase may run doTransaction more than once when
     * the server value differs from the local guess, so the addition is always applied to the
     * latest value.
     */
    Transaction.Handler multipleCountHandler = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            Integer count = mutableData.getValue(Integer.class);

            // A missing count node, or a local value not yet loaded, reads as null here; if the
            // server actually holds a number, Firebase reruns the transaction with it.
            if (count == null) {

                mutableData.setValue(countToAdd);
            } else {
                mutableData.setValue(count + countToAdd);
            }

            return Transaction.success(mutableData);
        }

        // Nothing happens on completion; membersListener sees the new count and refreshes the
        // totals and the My Count button.
        @Override
        public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

        }
    };

    /**
     * Same as multipleCountHandler with a fixed step of 1: a missing count becomes 1, a stored 7
     * becomes 8.
     */
    Transaction.Handler incrementHandler = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            Integer count = mutableData.getValue(Integer.class);

            if (count == null) {

                mutableData.setValue(1);
            } else {
                mutableData.setValue(count + 1);
            }

            return Transaction.success(mutableData);
        }

        @Override
        public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

        }
    };

    /**
     * Commits the value unchanged, so this transaction only serves to read the title once and show
     * it. The view is set in onComplete, which runs on the main thread with the stored value.
     */
    Transaction.Handler titleHandler = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            return Transaction.success(mutableData); //we can also abort by calling Transaction.abort()
        }

        @Override
        public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
            //This method will be called once with the results of the transaction.
            if (currentData != null) zikrTitleTxtView.setText(currentData.getValue(String.class));
        }
    };

    /**
     * Same one-time read as titleHandler, committing the value unchanged and filling tvDescription
     * in onComplete.
     */
    Transaction.Handler descHandler = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            return Transaction.success(mutableData); //we can also abort by calling Transaction.abort()
        }

        @Override
        public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
            //This method will be called once with the results of the transaction.
            if (currentData != null) tvDescription.setText(currentData.getValue(String.class));
        }
    };

    /**
     * One-time read of the target that also stores it in the totalCount field, so later button
     * checks compare against it. The null check on the value keeps a group without a totalCount
     * child from being unboxed.
     */
    Transaction.Handler totalCountHandler = new Transaction.Handler() {
        @Override
        public Transaction.Result doTransaction(MutableData mutableData) {
            return Transaction.success(mutableData); //we can also abort by calling Transaction.abort()
        }

        @Override
        public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
            //This method will be called once with the results of the transaction.
            if (currentData != null && currentData.getValue() != null) {
                totalCount = currentData.getValue(Integer.class);
                tvTotalCount.setText(String.valueOf(totalCount));
            }
        }
    };

    /**
     * Fires with the whole members node on attach and again on every change under it, so the
     * totals always reflect all members at once.
     */
    private ValueEventListener membersListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The cast relies on members being a map from member key to a map of that member's
            // fields, the shape Firebase returns for nested children.
            HashMap<String, Object> membersHash = (HashMap<String, Object>) dataSnapshot.getValue();
            // The group was deleted; writing a total here would bring its node back.
            if (membersHash == null) return;

            // Both fields persist between calls, so they are reset before summing; e.g. members
            // with counts 3 and 5 give totalRead 8 and totalMembers 2.
            totalRead = 0;
            totalMembers = 0;
            for (Map.Entry<String, Object> member : membersHash.entrySet()) {

                totalMembers++;


                HashMap<String, Object> map = (HashMap<String, Object>) member.getValue();

                // Only the "count" entry is summed; a member without one adds nothing to totalRead
                // but is still counted in totalMembers.
                for (Map.Entry<String, Object> memberItem : map.entrySet()) {

                    if (memberItem.getKey().equals("count")) {
                        // Firebase returns whole numbers as Long, hence the cast before adding to
                        // the int total.
                        totalRead += (Long) memberItem.getValue();
                    }
                }

                // The current user's own entry also drives the My Count button, which shows 0 when
                // that entry has no count yet.
                if (member.getKey().equals(Util.getInstance().getUserPhoneNumber())) {

                    if (map.get("count") != null) {
                        String count = map.get("count").toString();
                        btnMyCount.setText("My Count: " + count);
                    }
                    else
                    {
                        btnMyCount.setText("My Count: " + "0");
                    }

                }

            }

            // store the total in firebase

            mGroupsReference.child("totalRead").setValue(totalRead);

            // The totalRead write just above changes the group node, so groupListener runs next
            // with the new value and checks it against the target.
            tvTotalRead.setText(String.valueOf(totalRead));
            tvMembers.setText(String.valueOf(totalMembers));

        }

        // Read errors are ignored; the totals and views keep their last values.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Applies later title changes; kept so that onDestroy can remove it.
     */
    private ChildEventListener titleListener;

    /**
     * Watches the whole group node and, once its stored totalRead reaches totalCount, moves this
     * group for the current user from incomplete to completed. It reads both totals from the
     * snapshot into locals that shadow the fields, so the check does not depend on the fields
     * having loaded.
     */
    private ValueEventListener groupListener=new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            HashMap<String, Object> groupHash = (HashMap<String, Object>) dataSnapshot.getValue();
            // The group was deleted, so there is no target to check.
            if (groupHash == null) return;
            int totalRead=0;
            int totalCount=0;

            for(Map.Entry<String, Object> item : groupHash.entrySet())
            {
                if(item.getKey().equals("totalRead"))
                {
                    // Parsing through toString accepts the Long that Firebase returns as well as a
                    // numeric string.
                    totalRead=Integer.valueOf(item.getValue().toString());
                }

                if(item.getKey().equals("totalCount"))
                {
                    totalCount=Integer.valueOf(item.getValue().toString());
                }
            }

            // The non-zero test keeps a group with nothing read from being marked completed when
            // its target is 0 or missing; e.g. 100 read against 100 qualifies, 0 against 0 does
            // not. The check runs on every later group change too, so the completed entry, titled
            // with the lower-cased text currently shown, is written again each time.
            if(totalRead>=totalCount && totalRead!=0)
            {
                // if total read has reached total count, add a zikr completed entry to current user
                Util.getInstance().getUsersRef(mGroupsReference.getRoot()).child(Util.getInstance().getUserPhoneNumber()).child("completed")
                        .child(mGroupsReference.getKey())
                        .child("zikrTitle")
                        .setValue(zikrTitleTxtView.getText().toString().toLowerCase());

                // remove from incomplete node

                Util.getInstance().getUsersRef(mGroupsReference.getRoot()).child(Util.getInstance().getUserPhoneNumber()).child("incomplete")
                        .child(mGroupsReference.getKey())
                        .removeValue();
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Wires the views and buttons, attaches the title, members and group listeners, fills the
     * title, description and target from intent extras or one-time reads, and binds the two
     * RecyclerView adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zikr);

        ActionBar actionBar = getActionBar();
        actionBar.hide();

        homeDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);

        btnContainer = (LinearLayout) findViewById(R.id.btnContainer);

        zikrTitleTxtView = (TextView) findViewById(R.id.zikrTitleTxtView);

        tvMembers = (TextView) findViewById(R.id.tvMembers);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvTotalRead = (TextView) findViewById(R.id.tvTotalRead);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        menuButton = (ImageButton) findViewById(R.id.menuButton);
        infoMenuButton = (ImageButton) findViewById(R.id.infoMenuButton);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        infoMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        btnAddMultipleCount = (Button) findViewById(R.id.btnAddMultipleCount);
        btnAddZikrCount = (Button) findViewById(R.id.btnAddZikrCount);
        btnAddMembers = (Button) findViewById(R.id.btnAddMembers);
        btnAddFavourites = (Button) findViewById(R.id.btnAddFavourites);
        btnMyCount = (Button) findViewById(R.id.btnMyCount);
        btnShowStats = (Button) findViewById(R.id.btnShowStats);

        // The label text doubles as the toggle state: only the exact "Show Counts of Members"
        // label hides btnContainer, and the hidden-state label reads "Hide Counts" when the target
        // is met or "Continue Zikr" otherwise.
        btnShowStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btnShowStats.getText().toString().equals("Show Counts of Members"))
                {
                    if(totalRead>=totalCount)
                    {
                        btnShowStats.setText("Hide Counts");
                    }
                    else
                    {
                        btnShowStats.setText("Continue Zikr");
                    }

                    btnContainer.setVisibility(View.GONE);
                }
                else
                {
                    btnShowStats.setText("Show Counts of Members");
                    btnContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mFirebaseDatabase = FirebaseDatabase.getInstance();

        // zikrRef is this group's key under the groups root; every other group path in the
        // activity is built from mGroupsReference.
        zikrReference = getIntent().getStringExtra("zikrRef");
        mGroupsReference = Util.getInstance().getZikrGroups(mFirebaseDatabase.getReference()).child(zikrReference);

        // Only onChildChanged acts, so this applies edits to zikrTitle after load; the first title
        // comes from the intent extra or titleHandler.
        mGroupsReference.addChildEventListener(titleListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                if(dataSnapshot.getKey().equals("zikrTitle")) {
                    zikrTitleTxtView.setText(dataSnapshot.getValue().toString());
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
        });

        // Both value listeners deliver current data at once and again on each change, which keeps
        // the totals and the completion entry up to date while the screen is open.
        mGroupsReference.child("members").addValueEventListener(membersListener);
        mGroupsReference.addValueEventListener(groupListener);

        btnAddZikrCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gate shared by the count, multiple-count, members and favourites buttons:
                // nothing is added once the group's total meets the target.
                if (totalRead >= totalCount)
                {
                    Toast.makeText(ZikrActivity.this, "Zikr count completed", Toast.LENGTH_LONG).show();
                } else {
                    // The transaction targets only the current user's count node, so concurrent
                    // taps from different members do not overwrite each other.
                    mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("count")
                            .runTransaction(incrementHandler);
                }
            }
        });
        btnAddMultipleCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (totalRead >= totalCount) {
                    Toast.makeText(ZikrActivity.this, "Zikr count completed", Toast.LENGTH_LONG).show();
                } else {
                    showAddMultipleCountDialog();
                }
            }
        });

        btnAddMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDrawerLayout.closeDrawer(Gravity.LEFT);

                if (totalRead >= totalCount) {
                    Toast.makeText(ZikrActivity.this, "Zikr count completed", Toast.LENGTH_LONG).show();
                } else {
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        dialog = new AddMembersDialog(ZikrActivity.this, mGroupsReference);
                        dialog.show();
                    }
                }
            }
        });

        btnAddFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                homeDrawerLayout.closeDrawer(Gravity.LEFT);

                if (totalRead >= totalCount) {
                    Toast.makeText(ZikrActivity.this, "Zikr count completed", Toast.LENGTH_LONG).show();
                } else {
                    confirmAddFavouriteContacts();
                }
            }
        });

        // When the "zikrTitle" extra exists, title, target and description are taken from extras
        // with no database reads; a missing "totalCount" extra gives 0.
        if (getIntent().hasExtra("zikrTitle")) {
            totalCount = getIntent().getIntExtra("totalCount", 0);
            zikrTitleTxtView.setText(getIntent().getStringExtra("zikrTitle"));
            tvTotalCount.setText(String.valueOf(totalCount));

            tvDescription.setText(getIntent().getStringExtra("zikrDesc"));
        } else {
            // Otherwise each value is read once through a transaction that commits it unchanged,
            // and the views fill in from onComplete when each read finishes.
            mGroupsReference.child("zikrTitle").runTransaction(titleHandler);
            mGroupsReference.child("zikrDescription").runTransaction(descHandler);
            mGroupsReference.child("totalCount").runTransaction(totalCountHandler);
        }

        // start Recycler VIew
        contactsRecyclerView = (RecyclerView) findViewById(R.id.groupMembersRecyclerView);
        // Set up Layout Manager
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(false);
        contactsRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Set up the members adapter
        mFirebaseAdapter = new MyFirebaseAdapter<Member, MemberViewHolder>(Member.class, R.layout.item_member, MemberViewHolder.class,
                mGroupsReference.child("members"), this, zikrReference);


        // The list adapter is bound to the same members node that membersListener sums.
        contactsRecyclerView.setAdapter(mFirebaseAdapter);
        // end recycler view

            // start Recycler VIew
        mLinearLayoutManagerForInfo = new LinearLayoutManager(this);
        mLinearLayoutManagerForInfo.setStackFromEnd(false);
        infoRecyclerView = (RecyclerView) findViewById(R.id.groupInfoRecyclerView);
        // Set up Layout Manager
        infoRecyclerView.setLayoutManager(mLinearLayoutManagerForInfo);

        // Set up the group info adapter
        mGroupInfoFirebaseAdapter = new GroupInfoFirebaseAdapter<GroupInfo, InfoViewHolder>(GroupInfo.class, R.layout.item_info, InfoViewHolder.class,
                mGroupsReference.child("groupInfo"), zikrReference);


        // The info list is bound to groupInfo, the node confirmAddFavouriteContacts pushes its
        // messages to.
        infoRecyclerView.setAdapter(mGroupInfoFirebaseAdapter);
        // end recycler view
    }

    /**
     * Asks for confirmation, then adds each favourite, non-blocking contact of the current user to
     * the group. For each contact it chains three single reads, the contact list, the contact's
     * added flag for this group, and the contact's fullName, and writes only after the last read
     * returns a name.
     */
    private void confirmAddFavouriteContacts() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the delete-confirmation layout with its message text replaced below.
        dialog.setContentView(R.layout.dialog_confirm_zikr_delete);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        TextView confirmTxtView = (TextView) dialog.findViewById(R.id.confirmationMsg);
        confirmTxtView.setText("Are you sure you want to add favourite contacts?");

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Single read of the contacts node; the dialog is dismissed right after this call,
                // before any result arrives.
                Util.getInstance().getContactsRef()
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {

                                HashMap<String, Object> map = (HashMap<String, Object>) snapshot.getValue();
                                // A user with no contacts has nobody to add.
                                if (map == null) return;

                                // Read once and captured for every message and notification
                                // written below.
                                final String userName = new AccessSharedPreferences().getString(getApplicationContext(), "fullName");

                                for (final Map.Entry<String, Object> item : map.entrySet()) {


                                    HashMap<String, Object> itemDetail = (HashMap<String, Object>) item.getValue();


                                    // A missing isBlocker reads as false, so only an explicit true
                                    // excludes the contact.
                                    boolean isBlocker = itemDetail.get("isBlocker") == null ? false : (boolean) itemDetail.get("isBlocker");

                                    // Only contacts whose isFavourite is exactly true qualify; a
                                    // missing or false flag skips the contact.
                                    if (itemDetail.get("isFavourite") != null && itemDetail.get("isFavourite").equals(true) && !isBlocker) {

                                        Util.getInstance().getUsersRef(mGroupsReference)
                                                .child(item.getKey())
                                                .child("incomplete")
                                                .child(mGroupsReference.getKey())
                                                .child("added").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                // A true flag means the contact was already added to
                                                // this group, so nothing more is read or written for
                                                // them.
                                                if (dataSnapshot.getValue() == null || (boolean) dataSnapshot.getValue()==false)
                                                {
                                                    // The flag is written with the member entry below. A
                                                    // contact without a fullName is therefore tried again
                                                    // on a later confirm.
                                                    Util.getInstance().getUsersRef(mGroupsReference)
                                                            .child((item.getKey())).child("fullName").addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                            if (dataSnapshot != null) {

                                                                if (dataSnapshot.getValue() != null) {
                                                                    // The flag in the contact's own incomplete entry is
                                                                    // what the check above reads on a later confirm; the
                                                                    // group's members node gets a matching flag.
                                                                    Util.getInstance().getUsersRef(mGroupsReference)
                                                                            .child(item.getKey())
                                                                            .child("incomplete")
                                                                            .child(mGroupsReference.getKey())
                                                                            .child("added")
                                                                            .setValue(true);
                                                                    mGroupsReference.child("members").child(item.getKey()).child("added").setValue(true);

                                                                    // With fullName values X and Y this gives "X added Y
                                                                    // to the group."
                                                                    String message = userName + " added " + dataSnapshot.getValue() + " to the group.";

                                                                    // push() gives each message its own generated key,
                                                                    // so messages accumulate instead of replacing each
                                                                    // other.
                                                                    mGroupsReference.child("groupInfo").push().setValue(message);

                                                                    // The notification is three separate writes under
                                                                    // Notifications/<group key>, so a later add to the
                                                                    // same group replaces the previous notification's
                                                                    // fields.
                                                                    Util.getInstance().getUsersRef(mGroupsReference)
                                                                            .child((item.getKey())).child("Notifications").child(mGroupsReference.getKey()).child("message")
                                                                            .setValue(userName+" added you to the zikr group");

                                                                    // nextInt(100000) yields a value from 0 to 99999.
                                                                    Util.getInstance().getUsersRef(mGroupsReference)
                                                                            .child((item.getKey())).child("Notifications").child(mGroupsReference.getKey()).child("notificationNumber")
                                                                            .setValue(new Random().nextInt(100000));

                                                                    Util.getInstance().getUsersRef(mGroupsReference)
                                                                            .child((item.getKey())).child("Notifications").child(mGroupsReference.getKey()).child("type")
                                                                            .setValue("Zikr");
                                                                }

                                                            }

                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {

                                                        }
                                                    });


                                                }

                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }

                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


                // Closes at once; the adds finish asynchronously with no result shown on this
                // screen.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Reads a number typed in the dialog and adds it to the current user's count through
     * multipleCountHandler.
     */
    private void showAddMultipleCountDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_multiple_count);
        dialog.setCancelable(false);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnAdd = (Button) dialog.findViewById(R.id.btnAdd);

        final EditText countEditTxt = (EditText) dialog.findViewById(R.id.countEditTxt);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String countString = countEditTxt.getText().toString();
                // Empty input does nothing and leaves the dialog open.
                if (countString != null && !countString.isEmpty()) {
                    try {
                        // Non-numeric or too large text throws NumberFormatException here, so no
                        // transaction starts, the message is toasted and the dialog stays open;
                        // e.g. "25" adds 25.
                        countToAdd = Integer.valueOf(countString);

                        mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("count")
                                .runTransaction(multipleCountHandler);

                        dialog.dismiss();

                    } catch (Exception ex) {
                        Toast.makeText(ZikrActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        dialog.show();
    }

    /**
     * Clicks on member rows are ignored.
     */
    @Override
    public void itemClicked(View view, int position) {

    }

    /**
     * Removes the listeners added in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        // A listener is removed from the same path it was added on, so the members listener is
        // removed from the members child and the other two from the group node.
        mGroupsReference.child("members").removeEventListener(membersListener);
        mGroupsReference.removeEventListener(groupListener);
        mGroupsReference.removeEventListener(titleListener);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks this group as the user's current active group and the user as active in it while
        // the screen is in the foreground; onPause undoes both.
        Util.getInstance().getUserRef(mGroupsReference).child("currentActiveGroup").setValue(zikrReference);
        mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("isActive").setValue(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The active group is cleared by writing an empty string rather than removing the node.
        Util.getInstance().getUserRef(mGroupsReference).child("currentActiveGroup").setValue("");
        mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("isActive").setValue(false);
    }
}
