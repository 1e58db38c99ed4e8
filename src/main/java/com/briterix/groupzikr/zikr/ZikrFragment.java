/*
 * Shows the zikr groups listed under the user's "incomplete" index, keyed by the phone number Util
 * returns, joined with the zikr groups node. Tapping a row opens ZikrActivity with the group key.
 * A long press remembers the group and shows a context menu. That menu and the button's popup both
 * send their choice to Util, along with the groups reference and the remembered group. Typing in
 * the search view replaces the adapter with one whose index is filtered by exact lowercase title,
 * and an empty query restores the unfiltered list. The back key opens the popup menu.
 */
package com.briterix.groupzikr.zikr;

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

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.briterix.groupzikr.GroupViewHolder;
import com.briterix.groupzikr.MainActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.ZikrActivity;
import com.briterix.groupzikr.model.ZikrGroup;
import com.briterix.groupzikr.util.Util;

public class ZikrFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, MyFirebaseIndexedAdapter.ClickListener, MainActivity.backPressListener {

    //Members to help initialize recycler view
    private FirebaseRecyclerAdapter<ZikrGroup, GroupViewHolder> mFirebaseAdapter;
    private RecyclerView mZikrGroupRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mDatabaseReference;

    ImageButton popUpMenuButton;
    Query indexReference;
    private SearchView searchView;

    ZikrGroup groupToDelete;

    @Override
    public void itemClicked(View view, int position) {
        Intent intent = new Intent(getActivity(), ZikrActivity.class);
        // The key from getRef is the group's key, the same string used as its key in the index,
        // and ZikrActivity receives it as the "zikrRef" extra.
        intent.putExtra("zikrRef", mFirebaseAdapter.getRef(position).getKey());
        getActivity().startActivity(intent);
    }

    @Override
    public void itemLongClicked(View view, int position) {

        // The group is kept in a field because onMenuItemClick receives only the menu item.
        groupToDelete = mFirebaseAdapter.getItem(position);
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);    //Themed context via a wrapper
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.zikr_context_menu);
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // Back presses relayed from MainActivity open the same popup as the menu button. This
        // needs onCreateView to have run first.
        popUpMenuButton.performClick();
    }


    public ZikrFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.zikr_fragment, container, false);

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = Util.getInstance().getZikrGroups(mFirebaseDatabase.getReference());

        // Each child key under this index names a group under mDatabaseReference.
        indexReference = Util.getInstance()
                .getUsersRef(mFirebaseDatabase.getReference())
                .child(Util.getInstance().getUserPhoneNumber())
                .child("incomplete");

        popUpMenuButton = (ImageButton) rootView.findViewById(R.id.popUpMenuButton);
        popUpMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, v);    //Themed context via a wrapper
                // ZikrFragment.this is needed because plain this would refer to the anonymous
                // OnClickListener.
                popup.setOnMenuItemClickListener(ZikrFragment.this);
                popup.inflate(R.menu.popup_menu);
                popup.show();


            }
        });

        // Initialize RecyclerView.
        mZikrGroupRecyclerView = (RecyclerView) rootView.findViewById(R.id.zikrRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // false keeps the list filling from the top.
        mLinearLayoutManager.setStackFromEnd(false);
        mZikrGroupRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The fragment passes itself as the ClickListener, so row taps reach itemClicked and
        // itemLongClicked.
        mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class,
                R.layout.item_zikr,
                GroupViewHolder.class,
                indexReference,
                mDatabaseReference, this);

        mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);


        //Search View
        searchView = (SearchView) rootView.findViewById(R.id.zikrSearchView);
        // Both submitting and every keystroke rebuild the adapter. Returning true marks the event
        // as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchTextChanged(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchTextChanged(s);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Choices from the popup and from the long-press menu share this handler. groupToDelete
        // stays null until a row has been long-pressed, so a popup choice made before any long
        // press passes null.
        return Util.getInstance().onMenuItemClick(getActivity(), menuItem, mDatabaseReference, groupToDelete);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView has built an adapter. cleanup
        // removes that adapter's database listeners.
        if (mFirebaseAdapter != null) {
            mFirebaseAdapter.cleanup();
        }

    }


    /**
     * Every change of query text builds a new adapter and swaps it in, so later clicks, menu
     * actions and cleanup use the newest one. The replaced adapter's listeners are released first.
     */
    private void searchTextChanged(String searchText) {
        mFirebaseAdapter.cleanup();
        if (searchText.length() > 0) {

            // The query orders the index entries by their zikrTitle child and keeps only exact
            // matches. For example, typing "Morning" matches "morning", while "morn" matches
            // nothing.
            mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class,
                    R.layout.item_zikr,
                    GroupViewHolder.class,
                    indexReference.orderByChild("zikrTitle").equalTo(searchText.toLowerCase()),
                    mDatabaseReference, this);

            mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);
        } else {
            // An empty query, as when the search box is cleared, builds a fresh unfiltered adapter
            // rather than reusing the one cleaned up above.
            mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class,
                    R.layout.item_zikr,
                    GroupViewHolder.class,
                    indexReference,
                    mDatabaseReference, this);
            mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);
        }
    }
}
