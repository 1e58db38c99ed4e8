/*
 * Row holder for a parah list item: it looks up the number, name, assignee, completion icon and
 * progress bar views once, and turns taps and long taps on the whole row into calls on the
 * ClickListener set through setOnClickListener, passing the row's current adapter position.
 */
package com.briterix.groupzikr.quran;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briterix.groupzikr.R;

public class ParahViewHolder extends RecyclerView.ViewHolder{

    public TextView paraNumber;
    public TextView parahNameTxtView;
    public TextView assignedToTextView;
    public ImageView isCompletedImageView;
    public ProgressBar progressBar;
    private ParahViewHolder.ClickListener mClickListener;


    /**
     * Must be called before the first click, because both row handlers call mClickListener without
     * a null check; ParahFirebaseAdapter sets it right after creating the holder.
     */
    public void setOnClickListener(ParahViewHolder.ClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public ParahViewHolder(View itemView) {
        super(itemView);
        paraNumber =  (TextView) itemView.findViewById(R.id.paraNumber);
        parahNameTxtView = (TextView) itemView.findViewById(R.id.parahNameTxtView);
        assignedToTextView = (TextView) itemView.findViewById(R.id.assignedToTextView);
        isCompletedImageView = (ImageView) itemView.findViewById(R.id.isCompletedImgView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it reflects moves since binding; it
                // can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }
}
