/*
 * Dialog that lists a group's members live from its members child and, when one is tapped, writes
 * that member's phone number as assignedTo for the given parah and then closes. The constructor
 * does all the setup: it inflates the layout, attaches a top-down linear layout manager, and hands
 * MyFirebaseAdapter the members reference, this dialog as click listener and the group reference
 * string.
 */
package com.briterix.groupzikr.quran;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.briterix.groupzikr.MemberViewHolder;
import com.briterix.groupzikr.MyFirebaseAdapter;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.Member;
import com.briterix.groupzikr.model.Parah;
import com.briterix.groupzikr.model.ZikrGroup;

public class AssignParahToMembersDialog extends AlertDialog implements MyFirebaseAdapter.ClickListener {
    private RecyclerView membersRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private MyFirebaseAdapter<Member, MemberViewHolder> mFirebaseAdapter;
    DatabaseReference mGroupReference;
    Context context;
    String groupReference;
    Parah parah;


    /**
     * mGroupReference must point at the group node itself, because both the members list and
     * paraList are used as its direct children.
     */
    public AssignParahToMembersDialog(Context context, DatabaseReference mGroupReference, String groupReference, Parah parah) {
        super(context);
        this.context = context;
        this.mGroupReference = mGroupReference;
        this.groupReference = groupReference;
        this.parah = parah;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.assign_member_parah_layout, null, false);

        this.setView(view);

        membersRecyclerView = (RecyclerView) view.findViewById(R.id.memberRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setStackFromEnd(false);
        membersRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFirebaseAdapter = new MyFirebaseAdapter<>(
                Member.class,
                R.layout.item_member,
                MemberViewHolder.class,
                mGroupReference.child(ZikrGroup.MEMBERS),
                this,
                groupReference);

        membersRecyclerView.setAdapter(mFirebaseAdapter);
    }

    @Override
    public void itemClicked(View view, int position) {
        // The position comes from the adapter's own row, so the Member is the one shown at that
        // row of the live members list.
        Member member = mFirebaseAdapter.getItem(position);

        // Writes to paraList/<parahNumber>/assignedTo, using the same number ParahFirebaseAdapter
        // took from the snapshot key, so it updates the entry this dialog was opened for; a later
        // assignment overwrites an earlier one.
        mGroupReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child(Parah.ASSIGNED_TO).setValue(member.getPhoneNumber());
        dismiss();

    }
}
