/*
 * Shows the user's Quran groups in a RecyclerView backed by a QuranFirebaseAdapter, which is built
 * in onCreateView from two database references and released in onDestroyView. A tap opens
 * QuranActivity for that group. A long press, or the overflow button, opens a themed popup menu.
 * Both popups report back through onMenuItemClick, which passes the choice to Util along with the
 * group reference and the last long-pressed group. The context menu therefore relies on
 * itemLongClicked having stored that group first.
 */
package com.briterix.groupzikr.quran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.briterix.groupzikr.QuranActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.QuranGroup;
import com.briterix.groupzikr.util.Util;

public class QuranFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, QuranFirebaseAdapter.ClickListener {

    private RecyclerView mQuranGroupRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;


    ImageButton popUpMenuButton;
    private SearchView searchView;

    DatabaseReference mDatabaseReference;
    /**
     * Set by itemLongClicked just before its menu is shown and kept afterwards. It is null until
     * the first long press, and it is also passed along when the overflow menu is used.
     */
    QuranGroup groupToDelete;
    private QuranFirebaseAdapter<QuranGroup, QuranViewHolder> mFirebaseAdapter;
    DatabaseReference indexReference;

    FirebaseDatabase mFirebaseDatabase;
    public QuranFragment() {
    }

    @Override
    public void itemClicked(View view, int position) {
        Intent intent = new Intent(getActivity(), QuranActivity.class);
        // Only the key of the row's database location is sent, so QuranActivity receives an
        // identifier rather than the group object.
        intent.putExtra("groupRef", mFirebaseAdapter.getRef(position).getKey());
        getActivity().startActivity(intent);
    }

    @Override
    public void itemLongClicked(View view, int position) {
        groupToDelete = mFirebaseAdapter.getItem(position);
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);

        // This fragment implements OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.quran_context_menu);
        popup.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.quran_fragment, container, false);

        mFirebaseDatabase= FirebaseDatabase.getInstance();
        mDatabaseReference = Util.getInstance().getQuranGroups(mFirebaseDatabase.getReference());

        // A per-user list under the users node, keyed by the phone number Util reports. The
        // adapter receives it alongside mDatabaseReference.
        indexReference = Util.getInstance().getUsersRef(mFirebaseDatabase.getReference()).child(Util.getInstance().getUserPhoneNumber()).child("quran_groups");




        mQuranGroupRecyclerView = (RecyclerView) rootView.findViewById(R.id.quranRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout orders rows from the highest adapter position down to position 0, so
        // later items appear before earlier ones.
        mLinearLayoutManager.setReverseLayout(true);
        mLinearLayoutManager.setStackFromEnd(true);
        mQuranGroupRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFirebaseAdapter = new QuranFirebaseAdapter<QuranGroup, QuranViewHolder>(QuranGroup.class,
                R.layout.item_quran_group,
                QuranViewHolder.class,
                indexReference,
                mDatabaseReference,
                this);

        mQuranGroupRecyclerView.setAdapter(mFirebaseAdapter);
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Scrolls to the first newly inserted row so that additions arriving from the
                // database come into view.
                mQuranGroupRecyclerView.scrollToPosition(positionStart);
            }
        });

        popUpMenuButton = (ImageButton) rootView.findViewById(R.id.popUpMenuButton);
        popUpMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, v);

                // This fragment implements OnMenuItemClickListener
                popup.setOnMenuItemClickListener(QuranFragment.this);
                // Uses the same listener as the long-press menu, so onMenuItemClick can tell the
                // two popups apart only by the MenuItem it receives.
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new adapter, so this one's database listeners are released here.
        mFirebaseAdapter.cleanup();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Util chooses the action from the item. The group reference and the stored long-pressed
        // group are supplied so it can act on a specific group.
        return Util.getInstance().onMenuItemClick(getActivity(), item, mDatabaseReference, groupToDelete);
    }

}
