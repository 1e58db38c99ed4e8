/*
 * Shows one Quran-reading group stored in Firebase Realtime Database and lets its members share
 * out and finish the thirty parahs. onCreate reads the group key from the launching intent and
 * resolves the group node once into mGroupsReference. Every later read, write, adapter and dialog
 * works under that node. Title and description are read once, while the member count and the three
 * lists (parahs, members, info log) stay live. Parah taps and the long-press menu re-read current
 * values where they check assignment, and they write back assignment, progress and completion. The
 * member-adding buttons are blocked once the group's isComplete flag is set. onResume and onPause
 * write the user's presence flags, and onDestroy detaches the members listener added in onCreate.
 */
package com.briterix.groupzikr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.contacts.AddMembersDialog;
import com.briterix.groupzikr.model.GroupInfo;
import com.briterix.groupzikr.model.Member;
import com.briterix.groupzikr.model.Parah;
import com.briterix.groupzikr.quran.AssignParahToMembersDialog;
import com.briterix.groupzikr.quran.ParahFirebaseAdapter;
import com.briterix.groupzikr.quran.ParahViewHolder;
import com.briterix.groupzikr.quran.ReadParahDialog;
import com.briterix.groupzikr.quran.ShowMembersDialog;
import com.briterix.groupzikr.util.AccessSharedPreferences;
import com.briterix.groupzikr.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The activity passes itself as the listener into both the parah adapter and the member adapter,
 * so the click callbacks below receive their row taps.
 */
public class QuranActivity extends Activity implements ParahFirebaseAdapter.ClickListener, MyFirebaseAdapter.ClickListener {
    Button btnAddMembers;
    Button btnAddFavourites;
    ImageButton menuButton;
    ImageButton infoMenuButton;
    /**
     * Drawer with two panels. The menu button opens the left one, which holds the add-member
     * buttons, and the info button opens the right one, which holds the info list.
     */
    DrawerLayout homeDrawerLayout;

    FirebaseDatabase mFirebaseDatabase;
    /**
     * Node of the current group, set in onCreate. The lifecycle methods, listeners and dialogs all
     * dereference it, so nothing may run before onCreate assigns it.
     */
    DatabaseReference mGroupsReference;
    /**
     * Group key taken from the intent extra "groupRef". It is the child key under the groups node,
     * it is passed to the adapters and dialogs, and onResume records it as the user's current
     * active group.
     */
    String groupReference;
    TextView groupTitleTxtView;
    TextView tvMembers;
    TextView tvDescription;
    private ParahFirebaseAdapter<Parah, ParahViewHolder> mFirebaseAdapter;
    private MyFirebaseAdapter<Member, MemberViewHolder> mMembersFirebaseAdapter;
    private GroupInfoFirebaseAdapter<GroupInfo, InfoViewHolder> mGroupInfoFirebaseAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mMembersLinearLayoutManager;
    private LinearLayoutManager mLinearLayoutManagerForInfo;
    private RecyclerView parahRecyclerView;
    private RecyclerView contactsRecyclerView;
    private RecyclerView infoRecyclerView;
    /**
     * Created on the first Add Members tap and reused on later taps, so one dialog instance serves
     * the whole activity.
     */
    AddMembersDialog dialog;

    /**
     * Held in a field so that onDestroy can remove this exact instance. It shows the number of
     * direct children of the members node, for example three member keys give "3".
     */
    private ValueEventListener membersListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A node with child keys comes back from the snapshot as a map, so its size is the
            // member count.
            Map<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
            // A removed members node counts as no members.
            tvMembers.setText(String.valueOf(map == null ? 0 : map.entrySet().size()));
        }

        // A failed or denied read leaves the previously shown count in place.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        ActionBar actionBar = getActionBar();
        // The system action bar is hidden. The two image buttons below take over its menu role.
        actionBar.hide();
        homeDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        menuButton = findViewById(R.id.menuButton);
        infoMenuButton = findViewById(R.id.infoMenuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left drawer, which holds the member-adding buttons.
                homeDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        infoMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right drawer, which holds the group info list.
                homeDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        groupTitleTxtView = findViewById(R.id.groupTitleTxtView);
        tvMembers = findViewById(R.id.tvMembers);
        tvMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new members dialog is built on each tap, from the same group node and key.
                new ShowMembersDialog(QuranActivity.this, mGroupsReference, groupReference).show();
            }
        });
        tvDescription = findViewById(R.id.tvDescription);
        btnAddMembers = findViewById(R.id.btnAddMembers);
        btnAddFavourites = findViewById(R.id.btnAddFavourites);
        // The launching intent must supply the group key under "groupRef", because everything
        // below is built from it.
        groupReference = getIntent().getStringExtra("groupRef");

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Groups node obtained through the Util helper from the database root, then narrowed to
        // this group.
        mGroupsReference = Util.getInstance().getQuranGroups(mFirebaseDatabase.getReference()).child(groupReference);

        // Single-value reads: the title and description are loaded once and are not refreshed
        // while the screen stays open.
        mGroupsReference.child("groupTitle").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                groupTitleTxtView.setText(dataSnapshot.getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mGroupsReference.child("description").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                tvDescription.setText(dataSnapshot.getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Unlike the reads above, this listener keeps firing on every change to the members node
        // until onDestroy removes it.
        mGroupsReference.child("members").addValueEventListener(membersListener);



        parahRecyclerView = (RecyclerView) findViewById(R.id.parahRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Lists fill from the top rather than being anchored to the last item.
        mLinearLayoutManager.setStackFromEnd(false);
        parahRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Parah list bound to the paraList node. The activity is passed as click listener, so
        // onItemClick and onItemLongClick below act on its rows.
        mFirebaseAdapter = new ParahFirebaseAdapter<Parah, ParahViewHolder>(
                Parah.class,
                R.layout.item_parah,
                ParahViewHolder.class,
                mGroupsReference.child("paraList"),
                this, groupReference);
        parahRecyclerView.setAdapter(mFirebaseAdapter);

        contactsRecyclerView = (RecyclerView) findViewById(R.id.groupMembersRecyclerView);
        mMembersLinearLayoutManager = new LinearLayoutManager(this);
        mMembersLinearLayoutManager.setStackFromEnd(false);
        contactsRecyclerView.setLayoutManager(mMembersLinearLayoutManager);
        // Member list bound to the same members node that membersListener counts.
        mMembersFirebaseAdapter = new MyFirebaseAdapter<Member, MemberViewHolder>(
                Member.class,
                R.layout.item_member,
                MemberViewHolder.class,
                mGroupsReference.child("members"),
                this, groupReference);
        contactsRecyclerView.setAdapter(mMembersFirebaseAdapter);

        mLinearLayoutManagerForInfo = new LinearLayoutManager(this);
        mLinearLayoutManagerForInfo.setStackFromEnd(false);
        infoRecyclerView = (RecyclerView) findViewById(R.id.groupInfoRecyclerView);
        infoRecyclerView.setLayoutManager(mLinearLayoutManagerForInfo);
        // Info list bound to groupInfo, the node that confirmAddFavouriteContacts appends
        // added-member messages to. No click listener is passed here.
        mGroupInfoFirebaseAdapter = new GroupInfoFirebaseAdapter<GroupInfo, InfoViewHolder>(
                GroupInfo.class,
                R.layout.item_info,
                InfoViewHolder.class,
                mGroupsReference.child("groupInfo"), groupReference);
        infoRecyclerView.setAdapter(mGroupInfoFirebaseAdapter);
        // Closes the left drawer, then reads isComplete once. A finished group only shows a toast,
        // and any other group opens the add-members dialog.
        btnAddMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDrawerLayout.closeDrawer(Gravity.LEFT);
                mGroupsReference.child("isComplete").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The isComplete node is cast to Boolean, so it is expected to hold a
                        // boolean value.
                        if ((Boolean) dataSnapshot.getValue()) {
                            Toast.makeText(QuranActivity.this, "Quran recitation completed", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog is reused if one exists, otherwise it is built once and
                            // kept in the field.
                            if(dialog != null)
                                dialog.show();
                            else{
                                dialog = new AddMembersDialog(QuranActivity.this, mGroupsReference);
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });

        // Same isComplete gate as Add Members, but an open group goes on to the favourites
        // confirmation dialog.
        btnAddFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDrawerLayout.closeDrawer(Gravity.LEFT);
                mGroupsReference.child("isComplete").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if ((Boolean) dataSnapshot.getValue()) {
                            Toast.makeText(QuranActivity.this, "Quran recitation completed", Toast.LENGTH_LONG).show();
                        } else {
                            confirmAddFavouriteContacts();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });
    }


    /**
     * Asks for confirmation, then reads the user's contacts once. Every contact marked favourite
     * and not blocked, and not yet added to this group, gets a member entry, an info line and a
     * notification. Each contact is handled through its own chain of async reads, so the writes
     * for different contacts can land in any order.
     */
    private void confirmAddFavouriteContacts() {
        final Dialog dialog = new Dialog(QuranActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout from the delete confirmation is reused, and its message is replaced below.
        dialog.setContentView(R.layout.dialog_confirm_zikr_delete);
        // Back press and outside taps do not close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);


        TextView confirmationMsg = dialog.findViewById(R.id.confirmationMsg);
        confirmationMsg.setText("Are you sure you want to add favourite contacts?");

        final Button cancel = dialog.findViewById(R.id.btnCancel);
        Button confirm = dialog.findViewById(R.id.btnConfirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.getInstance().getContactsRef().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Map<String, Object> contacts = (HashMap<String, Object>) dataSnapshot.getValue();
                        // A user with no contacts has nobody to add.
                        if (contacts == null) return;
                        // The current user's name from shared preferences. It goes into the info
                        // line and into the notification text.
                        final String userFullName = new AccessSharedPreferences().getString(getApplicationContext(),
                                "fullName");
                        for (final Map.Entry<String, Object> entry : contacts.entrySet()) {
                            Map<String, Object> entryMap = (HashMap<String, Object>) entry.getValue();
                            boolean isBlocked;
                            // A contact without an isBlocker flag is treated as not blocked.
                            if(entryMap.get("isBlocker") == null){
                                isBlocked = false;
                            }else {
                                isBlocked = (boolean) entryMap.get("isBlocker");
                            }
                            // Only an isFavourite that equals true passes. For example isFavourite
                            // true with isBlocker true is skipped, and a missing isFavourite is
                            // skipped too.
                            if (entryMap.get("isFavourite") != null && entryMap.get("isFavourite").equals(true) && !isBlocked) {
                                // Looks at the contact's own quran_groups/<groupKey>/added flag to
                                // skip people who are already in this group.
                                Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("quran_groups").child(mGroupsReference.getKey()).child("added").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // A missing or false flag both mean the contact has not
                                        // been added yet.
                                        if (dataSnapshot.getValue() == null || !(boolean) dataSnapshot.getValue()) {
                                            // The user-side flag is written with the member
                                            // entry, once the name lookup succeeds. A contact with
                                            // no fullName is therefore tried again on a later confirm.
                                            Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("fullName").addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                                        // The added flag is written on both sides: under the
                                                        // contact's user node and under this group's
                                                        // members/<key>.
                                                        Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("quran_groups").child(mGroupsReference.getKey()).child("added").setValue(true);
                                                        mGroupsReference.child("members").child(entry.getKey()).child("added").setValue(true);
                                                        String infoString = userFullName + " added " + dataSnapshot.getValue() + " to the group.";
                                                        // push() makes a new unique child, so each info
                                                        // message is kept as a separate entry and older ones
                                                        // are not overwritten.
                                                        mGroupsReference.child("groupInfo").push().setValue(infoString);

                                                        // The notification is keyed by the group, so a later
                                                        // add to the same group overwrites the earlier
                                                        // message instead of stacking.
                                                        Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("Notifications").child(mGroupsReference.getKey()).child("message").setValue(userFullName + " added you to the Quran group");
                                                        // Random number in the range 0 to 99999, stored
                                                        // beside the message.
                                                        Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("Notifications").child(mGroupsReference.getKey()).child("notificationNumber").setValue(new Random().nextInt(100000));
                                                        Util.getInstance().getUsersRef(mGroupsReference).child(entry.getKey()).child("Notifications").child(mGroupsReference.getKey()).child("type").setValue("Quran");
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
                // Closes the dialog as soon as the contacts read has been started. The additions
                // finish in the background afterwards.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void itemClicked(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        final Parah parah = mFirebaseAdapter.getItem(position);
        if (parah.getAssignedTo() == null || parah.getAssignedTo().isEmpty()) {
            Toast.makeText(this, "To read! assign to yourself", Toast.LENGTH_SHORT).show();
        } else {
            if (parah.getAssignedTo() != null && parah.getAssignedTo().equals(Util.getInstance().getUserPhoneNumber())) {
                ReadParahDialog readDialog = new ReadParahDialog(this, mGroupsReference, groupReference, parah);
                WindowManager.LayoutParams lp = readDialog.getWindow().getAttributes();
                Window window = readDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                // Stretches the reading dialog to fill the screen in both directions.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                lp.gravity = Gravity.CENTER;
                readDialog.show();
            } else {
                Toast.makeText(this, "Assigned to someone else!", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onItemLongClick(View view, int position) {
        final Parah parah = mFirebaseAdapter.getItem(position);

        // Wraps the context so that the popup picks up PopUpMenuStyle.
        Context context = new ContextThemeWrapper(this, R.style.PopUpMenuStyle);
        PopupMenu popup = new PopupMenu(context, view);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.assign_to_self:
                        // Self-assign uses the cached completed flag, then reads assignedTo fresh.
                        // If it is empty or missing the user's phone number is written. If it
                        // already holds the user it is left alone, and if it holds someone else a
                        // toast refuses.
                        if (!parah.isCompleted()) {
                            mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("assignedTo").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.getValue() != null && !dataSnapshot.getValue().toString().isEmpty()) {
                                        if (!dataSnapshot.getValue().toString().equals(Util.getInstance().getUserPhoneNumber())) {
                                            Toast.makeText(QuranActivity.this, "Already assigned to a member!", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("assignedTo").setValue(Util.getInstance().getUserPhoneNumber());
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        } else {
                            Toast.makeText(QuranActivity.this, "Completed already!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.assign_to_someone:
                        if (!parah.isCompleted()) {
                            // Reassignment stops once reading has moved past the first ayah. For
                            // example, first ayah 1 with progress 5 is refused, while progress
                            // equal to the first ayah counts as not started.
                            if (parah.getProgress() > parah.getFirstAyahNumber())
                                Toast.makeText(QuranActivity.this, "Member has already started progress!", Toast.LENGTH_LONG).show();
                            else {
                                // Admin check on members/<own phone>/isAdmin. A missing flag is
                                // treated the same as false.
                                mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("isAdmin").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.getValue() != null) {
                                            if ((boolean) dataSnapshot.getValue()) {
                                                assignParahToMemberDialog(parah);
                                            } else {
                                                Toast.makeText(QuranActivity.this, "Only admin can assign to a member", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(QuranActivity.this, "Only admin can assign to a member", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(QuranActivity.this, "Completed already!", Toast.LENGTH_LONG).show();

                        }
                        break;
                    case R.id.mark_complete:
                        // Reads assignedTo fresh. Completion is offered when the parah is
                        // unassigned or assigned to the current user, and refused when someone
                        // else holds it.
                        mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("assignedTo").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                if (dataSnapshot.getValue() == null || dataSnapshot.getValue().toString().isEmpty()) {
                                    showMarkCompleteConfirmationDialog(parah);
                                } else if (dataSnapshot.getValue().toString().equals(Util.getInstance().getUserPhoneNumber())) {
                                    showMarkCompleteConfirmationDialog(parah);

                                } else {
                                    Toast.makeText(QuranActivity.this, "Assigned to another member!", Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                        break;
                }
                return false;
            }
        });
        // Inflating the Popup using xml file
        popup.inflate(R.menu.parah_context_menu);

        // Displaying the popup
        popup.show();
    }

    /**
     * On confirm, marks the parah done in three writes: assignee set to the current user,
     * isCompleted set to true, and progress set to the last ayah. It then scans the whole paraList
     * and raises the group's isComplete flag if all thirty parahs are finished.
     */
    private void showMarkCompleteConfirmationDialog(final Parah parah) {
        final Dialog dialog = new Dialog(QuranActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_mark_complete);
        // Not cancellable, so only Cancel or Confirm can close it.
        dialog.setCancelable(false);


        final Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);

        TextView confirmationMsg = (TextView) dialog.findViewById(R.id.confirmationMsg);

        confirmationMsg.setText("Are you sure you want to set " + parah.getParahName() + " as completed?");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The assignee is overwritten with the current user, so an unassigned parah
                // becomes theirs when they complete it.
                mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("assignedTo").setValue(Util.getInstance().getUserPhoneNumber());
                mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("isCompleted").setValue(true);
                // Progress jumps to the end of the parah, for example a parah ending at ayah 148
                // gets progress 148.
                mGroupsReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("progress").setValue(parah.getLastAyahNumber());

                dialog.dismiss();

                // The read is started after the three writes above have been issued, and it checks
                // all parahs to decide whether the whole Quran is finished.
                mGroupsReference.child("paraList").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        boolean isQuranCompleted = true;
                        // Integer keys come back from the snapshot as a list, and index 0 has no
                        // parah.
                        List<HashMap<String, Object>> parasList = (ArrayList<HashMap<String, Object>>) dataSnapshot.getValue();
                        // Parahs are stored at indices 1..30
                        for (int i = 1; i <= 30; i++) {
                            Map<String, Object> eachPara = parasList.get(i);
                            // Goes through toString and then parses, so a stored boolean true and
                            // the string "true" both count as completed.
                            boolean isParahCompleted = Boolean.valueOf(eachPara.get("isCompleted").toString());
                            if (!isParahCompleted) {
                                isQuranCompleted = false;
                                // Stops at the first unfinished parah, because a single one keeps
                                // the group open.
                                break;
                            }
                        }
                        if (isQuranCompleted) {
                            // Only ever sets the flag to true. Nothing in this method sets it back
                            // to false.
                            mGroupsReference.child("isComplete").setValue(true);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        });

        dialog.show();
    }

    private void assignParahToMemberDialog(Parah parah) {
        // Hands the chosen parah, the group node and the group key to the assignment dialog.
        AssignParahToMembersDialog assignParahToMembersDialog = new AssignParahToMembersDialog(this, mGroupsReference, groupReference, parah);
        assignParahToMembersDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Detaches the live members listener so that it stops updating views after the activity is
        // gone.
        mGroupsReference.child("members").removeEventListener(membersListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the screen is in front, the group is recorded as the user's current active group
        // and the member is marked active. onPause undoes both.
        Util.getInstance().getUserRef(mGroupsReference).child("currentActiveGroup").setValue(groupReference);
        mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("isActive").setValue(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty string means no group is active, and isActive is cleared together with it.
        Util.getInstance().getUserRef(mGroupsReference).child("currentActiveGroup").setValue("");
        mGroupsReference.child("members").child(Util.getInstance().getUserPhoneNumber()).child("isActive").setValue(false);
    }
}
