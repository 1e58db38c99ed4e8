/*
 * Row holder for a Quran group list: it exposes the title text and the completion image, and
 * forwards taps and long presses, with the row's adapter position, to a ClickListener supplied
 * through setOnClickListener.
 */
package com.briterix.groupzikr.quran;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterix.groupzikr.R;

public class QuranViewHolder extends RecyclerView.ViewHolder{
    public TextView titleTxtView;
    public ImageView isCompletedImageView;
    private ClickListener mClickListener;

    public QuranViewHolder(View v) {
        super(v);
        titleTxtView = (TextView) v.findViewById(R.id.groupTitleTxtView);
        isCompletedImageView  = (ImageView) v.findViewById(R.id.isCompletedImgView);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the row can be tapped. getAdapterPosition may
                // return RecyclerView.NO_POSITION while an update is pending, and that value is
                // passed on unchanged.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    public void setOnClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    //Interface to send callbacks:
    public interface ClickListener{
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

}
