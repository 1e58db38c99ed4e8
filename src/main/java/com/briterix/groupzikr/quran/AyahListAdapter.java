/*
 * ListView adapter that draws a list of Ayah rows and highlights one of them as the current ayah.
 * The current ayah starts as the first list item and is moved with setCurrentAyah, which redraws
 * the list. getView compares each row's ayahNumber with the current one to choose highlight or
 * plain colours, and lays out the row from the Ayah's flags: number badge or centred bold text,
 * sajda icon or number circle.
 */
package com.briterix.groupzikr.quran;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.Ayah;

import java.util.List;

public class AyahListAdapter extends ArrayAdapter<Ayah> {

    Context context;
    List<Ayah> objects;
    Ayah currentAyah;

    /**
     * The list must hold at least one item, because the first one is read as the starting current
     * ayah; an empty list throws here.
     */
    public AyahListAdapter(Context context, int resource, List<Ayah> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        this.currentAyah = objects.get(0);
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind, so the previous and new current rows
     * swap colours.
     */
    public void setCurrentAyah(Ayah ayah) {
        this.currentAyah = ayah;
        notifyDataSetChanged();
    }

    public Ayah getCurrentAyah() {
        return this.currentAyah;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final Ayah ayah = objects.get(position);
        ViewHolder viewHolder;

        // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder tag
        // avoids repeated findViewById calls. A recycled view keeps whatever the last bind set, so
        // each block below sets visibility, text and style in both branches.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ayah_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ayahTxt = (TextView) convertView.findViewById(R.id.ayahTxtView);
            viewHolder.ayahNumberTxtView = (TextView) convertView.findViewById(R.id.ayahNumberTxtView);
            viewHolder.ayaCircleImageView = (ImageView) convertView.findViewById(R.id.ayaCircleImageView);
            viewHolder.sajdaImageView = (ImageView) convertView.findViewById(R.id.sajdaImageView);
            viewHolder.ayatNumberContainer = (RelativeLayout) convertView.findViewById(R.id.ayatNumberContainer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.ayahTxt.setText(ayah.getAyahString());
        // Numbered rows show ayahNumToDisplay in a visible badge with normal, default-aligned
        // text; unnumbered rows hide the badge, clear its text and show centred bold text.
        if (ayah.isDisplayAyahNumber()) {
            viewHolder.ayahNumberTxtView.setText(String.valueOf(ayah.getAyahNumToDisplay()));
            viewHolder.ayatNumberContainer.setVisibility(View.VISIBLE);
            viewHolder.ayahTxt.setGravity(Gravity.NO_GRAVITY);
            viewHolder.ayahTxt.setTypeface(null, Typeface.NORMAL);
        } else {
            viewHolder.ayahTxt.setGravity(Gravity.CENTER);
            viewHolder.ayahTxt.setTypeface(null, Typeface.BOLD);
            viewHolder.ayatNumberContainer.setVisibility(View.GONE);
            viewHolder.ayahNumberTxtView.setText("");
        }

        // Runs after the number block, so for a sajda ayah the number text is hidden even when its
        // container was made visible above.
        if (ayah.isSajdaAyah()) {
            viewHolder.sajdaImageView.setVisibility(View.VISIBLE);
            viewHolder.ayaCircleImageView.setVisibility(View.GONE);
            viewHolder.ayahNumberTxtView.setVisibility(View.GONE);
        } else {
            viewHolder.sajdaImageView.setVisibility(View.GONE);
            viewHolder.ayaCircleImageView.setVisibility(View.VISIBLE);
            viewHolder.ayahNumberTxtView.setVisibility(View.VISIBLE);
        }

        // Only the text of the ayah whose number is 1250 is hidden; its badge and icons are still
        // set by the blocks above.
        if (ayah.getAyahNumber() == 1250) {
            viewHolder.ayahTxt.setVisibility(View.GONE);
        } else {
            viewHolder.ayahTxt.setVisibility(View.VISIBLE);
        }

        // Matches by ayahNumber rather than by object, so a different Ayah instance with the same
        // number is also drawn as current.
        if (ayah.getAyahNumber() == currentAyah.getAyahNumber()) {
            viewHolder.ayahTxt.setBackgroundResource(R.drawable.white_background);
            viewHolder.ayahTxt.setTextColor(Color.parseColor("#011534"));
        } else {
            viewHolder.ayahTxt.setBackgroundResource(R.drawable.light_back);
            viewHolder.ayahTxt.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    /**
     * Caches a row's child views; getView stores it as the row's tag and reads it back when the
     * row is reused.
     */
    private static class ViewHolder {
        public TextView ayahTxt, ayahNumberTxtView;
        public RelativeLayout ayatNumberContainer;
        public ImageView ayaCircleImageView;
        public ImageView sajdaImageView;
    }
}
