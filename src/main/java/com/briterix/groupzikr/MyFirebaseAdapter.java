/*
 * Feeds a RecyclerView from the children of the given ref. parseSnapshot turns each child map into
 * a Member. populateViewHolder then fills the row, showing the key as a placeholder name until a
 * one-time read returns the registered full name. onCreateViewHolder connects each new holder's
 * taps to the constructor's ClickListener with the adapter position. Long presses are accepted by
 * the holder but do nothing here.
 */
package com.briterix.groupzikr;

import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.model.Member;
import com.briterix.groupzikr.util.Util;

import java.util.HashMap;

/**
 * Shows each child of a group's members node, keyed by phone number, with the member's name
 * from users/<number>/fullName. Taps go to the caller's listener.
 */
public class MyFirebaseAdapter<M, M1> extends FirebaseRecyclerAdapter<Member, MemberViewHolder> {
    ClickListener clickListener;
    DatabaseReference ref;
    String groupReference;

    public MyFirebaseAdapter(Class<Member> modelClass, int modelLayout, Class<MemberViewHolder> viewHolderClass,
                             DatabaseReference ref, ClickListener listener, String groupReference) {
        super(modelClass, modelLayout, viewHolderClass, ref);
        this.clickListener = listener;
        this.ref = ref;
        this.groupReference = groupReference;
    }

    @Override
    protected void populateViewHolder(final MemberViewHolder viewHolder, Member member, int position) {
        // The phone number is shown first, so the row is never blank and keeps the number when the
        // user has no fullName.
        viewHolder.nameTxtView.setText(member.getPhoneNumber());
        Util.getInstance().getUsersRef(ref).child(member.getPhoneNumber()).child("fullName")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            // Arrives asynchronously after binding; a value that is present
                            // replaces the placeholder number with the registered name.
                            viewHolder.nameTxtView.setText(dataSnapshot.getValue().toString());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        viewHolder.countTextView.setText(String.valueOf(member.getCount()));
        // Inactive members get an empty label rather than a hidden view.
        viewHolder.isActiveTxtView.setText(member.isActive() ? "Active" : "");
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        viewHolder.setOnClickListener(new MemberViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps reach the caller; the long-press method below is intentionally empty,
                // and the holder still consumes the press.
                clickListener.itemClicked(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return viewHolder;
    }

    @Override
    protected Member parseSnapshot(DataSnapshot snapshot) {
        Member member = new Member();
        // Each member child has to be a map of fields; a plain leaf value under members would make
        // this cast fail.
        HashMap<String, Object> memberDetails = (HashMap<String, Object>) snapshot.getValue();
        member.setPhoneNumber(snapshot.getKey());
        // A missing count leaves the field at 0. Going through toString lets Long.valueOf accept a
        // stored Long, an Integer or a numeric string, so "33" becomes 33.
        if (memberDetails.get("count") != null)
            member.setCount(Long.valueOf(memberDetails.get("count").toString()));
        // Only a stored boolean true counts: a missing value, null or the string "true" all give
        // false.
        member.setActive(Boolean.TRUE.equals(memberDetails.get("isActive")));
        return member;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }
}
