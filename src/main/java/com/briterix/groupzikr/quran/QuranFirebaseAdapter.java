/*
 * Recycler adapter for Quran reading groups shown through an index: indexRef decides which keys
 * appear and dataRef holds the group records, which FirebaseIndexRecyclerAdapter joins by key.
 * parseSnapshot builds a QuranGroup from each record, populateViewHolder shows its title and
 * completion icon, and onCreateViewHolder forwards taps and long taps to the ClickListener given
 * at construction.
 */
package com.briterix.groupzikr.quran;

import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseIndexRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.briterix.groupzikr.model.QuranGroup;

import java.util.HashMap;

public class QuranFirebaseAdapter<M, M1> extends FirebaseIndexRecyclerAdapter<QuranGroup, QuranViewHolder> {

    ClickListener clickListener;
    DatabaseReference ref;
    Query indexRef;

    public QuranFirebaseAdapter(Class<QuranGroup> modelClass, int modelLayout, Class<QuranViewHolder> viewHolderClass, Query indexRef, DatabaseReference dataRef, ClickListener listener) {
        super(modelClass, modelLayout, viewHolderClass, indexRef, dataRef);
        this.clickListener = listener;
        this.ref = dataRef;
        this.indexRef = indexRef;
    }

    @Override
    protected void populateViewHolder(QuranViewHolder viewHolder, QuranGroup quranGroup, int position) {
        viewHolder.titleTxtView.setText(quranGroup.getGroupTitle());

        // INVISIBLE rather than GONE keeps the icon's space, so the title does not move when a
        // group's completion changes.
        if(quranGroup.isComplete()) {
            viewHolder.isCompletedImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isCompletedImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public QuranViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuranViewHolder quranViewHolder = super.onCreateViewHolder(parent, viewType);
        quranViewHolder.setOnClickListener(new QuranViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickListener.itemClicked(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                clickListener.itemLongClicked(view, position);
            }
        });
        return quranViewHolder;
    }

    @Override
    protected QuranGroup parseSnapshot(DataSnapshot snapshot) {
        QuranGroup quranGroup = new QuranGroup();
        // Each record must be a map with "description", "groupTitle" and "isComplete"; a missing
        // description or title throws on toString, and a missing isComplete throws when unboxed.
        HashMap<String, Object> quranHashMap = (HashMap<String, Object>) snapshot.getValue();
        // The id is the record's key, the same key the index joins on, rather than a stored field.
        quranGroup.setId(snapshot.getKey());
        quranGroup.setDescription(quranHashMap.get("description").toString());
        quranGroup.setGroupTitle(quranHashMap.get("groupTitle").toString());
        quranGroup.setComplete((boolean) quranHashMap.get("isComplete"));
        return quranGroup;
    }

    /**
     * Its method names differ from ParahFirebaseAdapter.ClickListener, though both get the clicked
     * view and its adapter position.
     */
    public interface ClickListener {
        void itemClicked(View view, int position);
        void itemLongClicked(View view, int position);
    }
}
