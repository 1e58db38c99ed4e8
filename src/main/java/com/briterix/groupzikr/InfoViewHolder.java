/*
 * Holds the single text view for one info row and forwards taps and long presses, with the adapter
 * position, to a listener. GroupInfoFirebaseAdapter sets that listener when it creates the holder.
 */
package com.briterix.groupzikr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class InfoViewHolder extends RecyclerView.ViewHolder {

    public TextView txtViewInfo;

    /**
     * The listener is typed as MemberViewHolder.ClickListener, which is the interface that
     * GroupInfoFirebaseAdapter implements.
     */
    private MemberViewHolder.ClickListener mClickListener;

    public InfoViewHolder(View itemView) {
        super(itemView);
        txtViewInfo = (TextView) itemView.findViewById(R.id.txtViewInfo);
        // A tap before setOnClickListener has run would call a null listener, because there is no
        // null check here.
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
                return true;
            }
        });
    }

    public interface ClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public void setOnClickListener(final MemberViewHolder.ClickListener clickListener) {
        mClickListener = clickListener;
    }

}
