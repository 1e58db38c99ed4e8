/*
 * Looks up the three text views of a member row once, at construction, and turns taps and long
 * presses on the whole row into calls on a ClickListener. That listener arrives later through
 * setOnClickListener, and both handlers call it without a null check, so it must be set before the
 * row can be touched.
 */
package com.briterix.groupzikr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder for a group member, showing name, count and whether the member is active now.
 * Taps and long presses are forwarded with the adapter position.
 */
public class MemberViewHolder extends RecyclerView.ViewHolder {
    public TextView nameTxtView, countTextView, isActiveTxtView;
    private ClickListener mClickListener;

    public MemberViewHolder(View itemView) {
        super(itemView);
        nameTxtView = (TextView) itemView.findViewById(R.id.nameTxtView);
        countTextView = (TextView) itemView.findViewById(R.id.countTextView);
        isActiveTxtView = (TextView) itemView.findViewById(R.id.isActiveTxtView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it is the row's current adapter
                // position rather than the one it was bound at; it can be RecyclerView.NO_POSITION
                // (-1) while the adapter is changing.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    public interface ClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public void setOnClickListener(final ClickListener clickListener) {
        mClickListener = clickListener;
    }
}
