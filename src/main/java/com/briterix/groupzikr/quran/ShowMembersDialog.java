/*
 * A dialog without a title that lists the members of one group. A RecyclerView with a
 * top-to-bottom LinearLayoutManager shows MyFirebaseAdapter rows read from the members child of
 * the given group reference. The adapter also receives the group's string reference and this
 * dialog as its click listener, and all of this wiring happens in the constructor.
 */
package com.briterix.groupzikr.quran;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.google.firebase.database.DatabaseReference;
import com.briterix.groupzikr.MemberViewHolder;
import com.briterix.groupzikr.MyFirebaseAdapter;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.Member;

public class ShowMembersDialog extends Dialog implements MyFirebaseAdapter.ClickListener{
    Context context;
    DatabaseReference mGroupReference;
    private MyFirebaseAdapter<Member, MemberViewHolder> mFirebaseAdapter;
    String groupReference;

    private RecyclerView contactsRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    public ShowMembersDialog(Context context, DatabaseReference reference, final String groupReference) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background leaves only the layout's own background visible, as
        // ReadParahDialog does too.
        getWindow().setBackgroundDrawable(null);
        this.context = context;
        this.mGroupReference = reference;
        this.groupReference = groupReference;
        setContentView(R.layout.dialog_show_members);

        contactsRecyclerView = (RecyclerView) findViewById(R.id.groupMembersRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(context);
        // Keeps the default stacking, so the first member appears at the top and the list fills
        // downward.
        mLinearLayoutManager.setStackFromEnd(false);
        contactsRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFirebaseAdapter = new MyFirebaseAdapter<Member, MemberViewHolder>(Member.class,
                R.layout.item_member,
                MemberViewHolder.class,
                mGroupReference.child("members"),
                this,
                groupReference);

        contactsRecyclerView.setAdapter(mFirebaseAdapter);
    }

    @Override
    public void itemClicked(View view, int position) {

    }
}
