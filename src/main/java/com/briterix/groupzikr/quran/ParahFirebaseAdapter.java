/*
 * Recycler adapter over a group's parah entries in the database. parseSnapshot turns each child
 * into a Parah, populateViewHolder fills in the name, number, progress bar, assignee name and
 * completion icon, and onCreateViewHolder forwards row taps and long taps to the ClickListener
 * given at construction. The assignee's name is looked up separately under the users reference
 * that Util derives from the same ref.
 */
package com.briterix.groupzikr.quran;

import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.model.Parah;
import com.briterix.groupzikr.util.Util;

import java.util.HashMap;

public class ParahFirebaseAdapter<M, M1> extends FirebaseRecyclerAdapter<Parah, ParahViewHolder> {
    ClickListener clickListener;
    DatabaseReference ref;
    String groupReference;

    /**
     * ref is both the list source passed to the super class and the base from which Util finds the
     * users node.
     */
    public ParahFirebaseAdapter(Class<Parah> modelClass, int modelLayout, Class<ParahViewHolder> viewHolderClass, DatabaseReference ref, ClickListener listener, String groupReference) {
        super(modelClass, modelLayout, viewHolderClass, ref);
        this.clickListener = listener;
        this.ref = ref;
        this.groupReference = groupReference;
    }

    @Override
    protected void populateViewHolder(final ParahViewHolder viewHolder, final Parah parah, int position) {
        viewHolder.parahNameTxtView.setText(parah.getParahName());
        viewHolder.paraNumber.setText(String.valueOf(parah.getParahNumber()));

        // The bar spans the ayah range of the parah; for example first 149 and last 259 give a max
        // of 110, and a progress of 200 shows as 51.
        viewHolder.progressBar.setMax(parah.getLastAyahNumber() - parah.getFirstAyahNumber());
        viewHolder.progressBar.setProgress(parah.getProgress() - parah.getFirstAyahNumber());

        // assignedTo is used as a user key. The name is fetched once per bind and does not update
        // on later changes. The tag names the user the holder is bound to, so an answer for an
        // earlier bind is dropped.
        viewHolder.assignedToTextView.setTag(parah.getAssignedTo());
        // Null and empty assignedTo both skip the lookup and clear the text, so a recycled holder
        // does not keep an earlier name.
        if (parah.getAssignedTo() != null && !parah.getAssignedTo().isEmpty()) {
            DatabaseReference userReference = Util.getInstance().getUsersRef(ref);
            // The read is asynchronous, so its answer can arrive after this holder has been bound
            // to another row, which the tag check inside handles.
            userReference.child(parah.getAssignedTo()).child("fullName").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!parah.getAssignedTo().equals(viewHolder.assignedToTextView.getTag())) return;
                    // When the user has no fullName, the text is cleared.
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        viewHolder.assignedToTextView.setText(dataSnapshot.getValue().toString());
                    } else {
                        viewHolder.assignedToTextView.setText("");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        } else {
            viewHolder.assignedToTextView.setText("");
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // completion changes.
        if(parah.isCompleted()) {
            viewHolder.isCompletedImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isCompletedImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ParahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The super call inflates the row and builds the holder; the listener is attached once per
        // holder, and the position it passes is read at click time, not bind time.
        ParahViewHolder parahViewHolder = super.onCreateViewHolder(parent, viewType);
        parahViewHolder.setOnClickListener(new ParahViewHolder.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickListener.onItemClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                clickListener.onItemLongClick(view, position);
            }
        });
        return parahViewHolder;
    }

    @Override
    protected Parah parseSnapshot(DataSnapshot snapshot) {
        Parah parah = new Parah();
        // Each child must be a map holding isCompleted, since that value is unboxed straight to a
        // boolean and a missing one throws.
        HashMap<String,Object> parahDetails = (HashMap<String, Object>) snapshot.getValue();
        parah.setParahName((String)parahDetails.get(Parah.PARAH_NAME));
        if(parahDetails.get(Parah.ASSIGNED_TO) != null)
            parah.setAssignedTo((String)parahDetails.get(Parah.ASSIGNED_TO));
        parah.setCompleted((boolean)parahDetails.get(Parah.IS_COMPLETED));
        // parahNumber comes from the child key, so keys must be decimal integers such as "1"; any
        // other key throws NumberFormatException.
        parah.setParahNumber(Integer.valueOf(snapshot.getKey().toString()));
        // Numeric fields go through toString and Integer.valueOf because the database client
        // returns whole numbers as Long; missing fields stay at 0.
        if(parahDetails.get(Parah.FIRST_AYAH_NUMBER) != null)
            parah.setFirstAyahNumber(Integer.valueOf(parahDetails.get(Parah.FIRST_AYAH_NUMBER).toString()));
        if(parahDetails.get(Parah.LAST_AYAH_NUMBER) != null)
            parah.setLastAyahNumber(Integer.valueOf(parahDetails.get(Parah.LAST_AYAH_NUMBER).toString()));
        if(parahDetails.get(Parah.PROGRESS) != null)
            parah.setProgress(Integer.valueOf(parahDetails.get(Parah.PROGRESS).toString()));


        return parah;
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
