/*
 * A FirebaseUI recycler adapter that lists each child of the given reference as one line of text.
 * parseSnapshot turns each child's raw value into a GroupInfo, and populateViewHolder copies that
 * text into the row's InfoViewHolder.
 */
package com.briterix.groupzikr;

import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.briterix.groupzikr.model.GroupInfo;

public class GroupInfoFirebaseAdapter<M, M1> extends FirebaseRecyclerAdapter<GroupInfo, InfoViewHolder> {
    DatabaseReference ref;
    String zikrReference;

    /**
     * The reference is passed to the superclass, which listens to it and builds the rows. A copy
     * is also kept in a field here, together with zikrReference.
     */
    public GroupInfoFirebaseAdapter(Class<GroupInfo> modelClass, int modelLayout, Class<InfoViewHolder> viewHolderClass, DatabaseReference ref, String zikrReference) {
        super(modelClass, modelLayout, viewHolderClass, ref);
        this.ref = ref;
        this.zikrReference = zikrReference;
    }

    @Override
    protected void populateViewHolder(InfoViewHolder viewHolder, GroupInfo groupInfo, int position) {
        viewHolder.txtViewInfo.setText(groupInfo.getInfo());
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        // Both methods are empty, but setting this listener keeps the holder's click handlers from
        // calling a null listener when a row is tapped.
        viewHolder.setOnClickListener(new MemberViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        return viewHolder;
    }

    @Override
    protected GroupInfo parseSnapshot(DataSnapshot snapshot) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setInfo((String) snapshot.getValue());
        return groupInfo;
    }
}
