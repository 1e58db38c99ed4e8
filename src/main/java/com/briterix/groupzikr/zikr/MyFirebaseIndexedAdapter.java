/*
 * Binds zikr groups to list rows for a Firebase-backed RecyclerView. The rows come from keys under
 * an index query, and each key is looked up under the groups reference. Each parsed group gets its
 * database key as its id. Each row shows the read count, the total count and the title. Each view
 * holder's clicks and long clicks go, with their adapter position, to the ClickListener supplied
 * at construction.
 */
package com.briterix.groupzikr.zikr;

import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseIndexRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.briterix.groupzikr.GroupViewHolder;
import com.briterix.groupzikr.model.ZikrGroup;

public class MyFirebaseIndexedAdapter extends FirebaseIndexRecyclerAdapter<ZikrGroup, GroupViewHolder> {
    Query indexRef;
    DatabaseReference groupsRef;
    ClickListener clickListener;

    public MyFirebaseIndexedAdapter(Class<ZikrGroup> modelClass, int modelLayout,
                                    Class<GroupViewHolder> viewHolderClass,
                                    Query indexRef,
                                    DatabaseReference groupsRef, ClickListener clickListener) {


        // The superclass listens to indexRef and resolves each key it yields under groupsRef.
        super(modelClass, modelLayout, viewHolderClass, indexRef, groupsRef);

        this.clickListener = clickListener;
        this.indexRef = indexRef;
        this.groupsRef = groupsRef;

    }

    @Override
    protected void populateViewHolder(GroupViewHolder viewHolder, ZikrGroup zikrGroup, int position) {
        // String.valueOf turns each count into text so that setText never treats a number as a
        // string resource id.
        viewHolder.countReadTextView.setText(String.valueOf(zikrGroup.getTotalRead()));
        viewHolder.countTextView.setText(String.valueOf(zikrGroup.getTotalCount()));
        viewHolder.titleTxtView.setText(zikrGroup.getZikrTitle());
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Every holder created gets a listener that relays to the single ClickListener, so the
        // owner decides what a click means.
        viewHolder.setOnClickListener(new GroupViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickListener.itemClicked(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                clickListener.itemLongClicked(view, position);
            }
        });

        return viewHolder;
    }

    @Override
    protected ZikrGroup parseSnapshot(DataSnapshot snapshot) {
        // The id comes from the snapshot's key rather than its fields. A null result, as for an
        // absent value, is returned unchanged.
        ZikrGroup groupZikr = super.parseSnapshot(snapshot);
        if (groupZikr != null) {
            groupZikr.setId(snapshot.getKey());

        }
        return groupZikr;
    }

    /**
     * Positions passed here are adapter positions, so callers can hand them to getRef or getItem.
     */
    public interface ClickListener {
        void itemClicked(View view, int position);

        void itemLongClicked(View view, int position);
    }


}
