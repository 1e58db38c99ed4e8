/*
 * Holds the title and two count views for one group row. A tap or long press is passed to the
 * ClickListener, together with the row's adapter position. Its ClickListener interface is also the
 * listener type that ConctactsViewHolder accepts.
 */
package com.briterix.groupzikr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTxtView, countTextView, countReadTextView;

    private ClickListener mClickListener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        titleTxtView = (TextView) itemView.findViewById(R.id.titleTxtView);
        countTextView = (TextView) itemView.findViewById(R.id.countTextView);
        countReadTextView = (TextView) itemView.findViewById(R.id.countReadTextView);
        // The listener is called without a null check, so setOnClickListener must run before the
        // row can be tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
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
