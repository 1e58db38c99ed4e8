/*
 * Reader for one parah: it builds each ayah from the first to the last ayah number out of string
 * resources, lists them, and tracks a current ayah in AyahListAdapter. The saved progress is read
 * once from paraList/<parahNumber>/progress to restore the current ayah and scroll to it. Next,
 * Previous and tapping a row each change the current ayah and, unless the parah is completed,
 * write its number back to the same progress node. List position and ayah number are linked as
 * position = ayahNumber - firstAyahNumber, which holds because the list is built in ascending
 * order without gaps.
 */
package com.briterix.groupzikr.quran;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.Ayah;
import com.briterix.groupzikr.model.Parah;

import java.util.ArrayList;
import java.util.List;

public class ReadParahDialog extends Dialog {
    Context context;
    DatabaseReference mGroupReference;
    String groupReference;
    Parah parah;
    AyahListAdapter adapter;

    Button btnSaveProgress;
    ListView ayahListView;
    Button btnNext;
    Button btnPrev;

    public ReadParahDialog(Context context, DatabaseReference reference, final String groupReference, final Parah parah) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        this.context = context;
        this.mGroupReference = reference;
        this.groupReference = groupReference;
        this.parah = parah;
        setContentView(R.layout.read_parah_dialog);

        // A one-time read. The stored value is converted with toString and parsed, so it must be a
        // whole number within the parah's range for the index below to exist. For example, first
        // ayah 149 and stored progress 152 select list position 3.
        mGroupReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("progress").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    final int ayatNumber = Integer.valueOf(dataSnapshot.getValue().toString());
                    Ayah ayat = adapter.getItem(ayatNumber - parah.getFirstAyahNumber());
                    adapter.setCurrentAyah(ayat);
                    ayahListView.setSelection(ayat.getAyahNumber() - parah.getFirstAyahNumber());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                
            }
        });

        TextView parahTitleTxtView = (TextView) findViewById(R.id.parahTitleTxtView);
        btnSaveProgress = (Button) findViewById(R.id.btnSaveProgress);

        if (parah.isCompleted()) {
            // This changes only the label. The button dismisses the dialog in both cases, and a
            // completed parah never has its progress written.
            btnSaveProgress.setText("Back");
        }
        btnSaveProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ayatNumber = adapter.getCurrentAyah().getAyahNumber();
                // Stops at the last ayah, so Next does nothing there. The new index is derived
                // from the ayah number, not from the list position.
                if (ayatNumber < parah.getLastAyahNumber()) {
                    ayatNumber++;
                    Ayah ayat = adapter.getItem(ayatNumber - parah.getFirstAyahNumber());
                    adapter.setCurrentAyah(ayat);
                    if (!parah.isCompleted()) {
                        mGroupReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("progress").setValue(ayatNumber);
                    }
                    // setSelection scrolls the list to bring the new current ayah into view.
                    ayahListView.setSelection(adapter.getPosition(ayat));
                }
            }
        });


        btnPrev = (Button) findViewById(R.id.btnPrev);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ayatNumber = adapter.getCurrentAyah().getAyahNumber();
                // Mirrors Next, bounded by the first ayah instead of the last.
                if (ayatNumber > parah.getFirstAyahNumber()) {
                    ayatNumber--;
                    Ayah ayat = adapter.getItem(ayatNumber - parah.getFirstAyahNumber());
                    adapter.setCurrentAyah(ayat);
                    if (!parah.isCompleted()) {
                        mGroupReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("progress").setValue(ayatNumber);
                    }
                    ayahListView.setSelection(adapter.getPosition(ayat));
                }
            }
        });


        parahTitleTxtView.setText(parah.getParahName());
        ayahListView = (ListView) findViewById(R.id.ayahListView);

        List<Ayah> objects = new ArrayList<>();
        for (int i = parah.getFirstAyahNumber(); i <= parah.getLastAyahNumber(); i++) {
            Ayah ayat = new Ayah();
            // Resource names are 'a' plus the ayah number padded to four digits, so ayah 7 is
            // looked up as a0007.
            ayat.setAyahString(getStringResourceByName(context, "a" +getStringValueOfAyahNum(i)));
            ayat.setAyahNumber(i);
            // The returned Ayah replaces the local one, so whatever AyatDetail fills in is what
            // gets listed.
            ayat = AyatDetail.getAyahDetail(ayat);
            objects.add(ayat);
        }
        adapter = new AyahListAdapter(context, R.layout.ayah_list_item, objects);
        ayahListView.setAdapter(adapter);

        ayahListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Ayah ayah = adapter.getItem(position);
                // A tapped row only updates the current ayah and the progress. Unlike the buttons,
                // it does not scroll.
                adapter.setCurrentAyah(ayah);

                if (!parah.isCompleted()) {
                    mGroupReference.child("paraList").child(String.valueOf(parah.getParahNumber())).child("progress").setValue(ayah.getAyahNumber());
                }

            }
        });


    }

    private String getStringValueOfAyahNum(int i) {
        // Pads to four digits: 7 becomes 0007, 42 becomes 0042, 123 becomes 0123, and 1000 or more
        // is left as is.
        return i < 10 ? "000" + String.valueOf(i) : i < 100 ? "00" + String.valueOf(i) : i < 1000 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    public String getStringResourceByName(Context context, String aString) {
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws. A missing
            // resource is therefore logged and rethrown as a RuntimeException that carries the
            // cause.
            int resId = context.getResources().getIdentifier(aString, "string", context.getPackageName());
            return context.getString(resId);
        } catch (Exception e) {
            Log.e("pakra gaya", aString + " " + e.getMessage());
            throw new RuntimeException(e);
        }
    }


}
