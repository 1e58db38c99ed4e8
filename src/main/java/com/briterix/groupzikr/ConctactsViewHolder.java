/*
 * Holds the views for one contact row and forwards taps and long presses, together with the row's
 * adapter position, to a listener that the adapter sets.
 */
package com.briterix.groupzikr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ConctactsViewHolder extends RecyclerView.ViewHolder {

    public TextView nameTxtView, phoneNumberTxtView, registeredName;
    public ImageButton blockedImage, setFavContactImageButton, setUnfavContactImageButton;
    private GroupViewHolder.ClickListener mClickListener;

    public ConctactsViewHolder(View itemView) {
        super(itemView);
        blockedImage = (ImageButton) itemView.findViewById(R.id.blockedImage);
        nameTxtView = (TextView) itemView.findViewById(R.id.nameTxtView);
        phoneNumberTxtView = (TextView) itemView.findViewById(R.id.phoneNumberTxtView);
        registeredName = (TextView) itemView.findViewById(R.id.registeredName);
        setFavContactImageButton = (ImageButton) itemView.findViewById(R.id.setFavContactImageButton);
        setUnfavContactImageButton = (ImageButton) itemView.findViewById(R.id.setUnfavContactImageButton);
        // The listener is called without a null check, so setOnClickListener must run before the
        // row can be tapped. The position passed can be RecyclerView.NO_POSITION if the row was
        // removed during a layout pass.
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
                // Returning true consumes the long press, so a plain click is not also delivered
                // for the same gesture.
                return true;
            }
        });
    }

    public interface ClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    /**
     * The stored listener has the type GroupViewHolder.ClickListener, so callers implement that
     * interface. The nested ClickListener declared above has the same two methods.
     */
    public void setOnClickListener(final GroupViewHolder.ClickListener clickListener) {
        mClickListener = clickListener;
    }

}
