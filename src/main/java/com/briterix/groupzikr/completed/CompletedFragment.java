/*
 * Shows the signed-in user's completed zikr groups in a list, lets the user filter them by exact
 * title, and opens a group or a context menu from a row. onCreateView resolves two database
 * locations: the user's completed node under their phone number, and the zikr groups node. It
 * hands both to a MyFirebaseIndexedAdapter, and every search change discards that adapter and
 * builds another over the same two locations. Row taps and long presses come back through the
 * adapter's ClickListener callbacks. Both the overflow menu and the row menu end in Util's shared
 * menu handler, with the last long-pressed group kept in a field between the two steps.
 */
package com.briterix.groupzikr.completed;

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
import com.briterix.groupzikr.GroupViewHolder;
import com.briterix.groupzikr.MainActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.ZikrActivity;
import com.briterix.groupzikr.model.ZikrGroup;
import com.briterix.groupzikr.util.Util;
import com.briterix.groupzikr.zikr.MyFirebaseIndexedAdapter;

public class CompletedFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, MyFirebaseIndexedAdapter.ClickListener, MainActivity.backPressListener {

    private RecyclerView mZikrGroupRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    DatabaseReference mDatabaseReference;
    DatabaseReference indexReference;
    FirebaseDatabase mFirebaseDatabase;
    private FirebaseRecyclerAdapter<ZikrGroup,GroupViewHolder> mFirebaseAdapter;
    ImageButton popUpMenuButton;
    private SearchView searchView;
    /**
     * Set by itemLongClicked and read by onMenuItemClick. It keeps the last long-pressed group, so
     * an overflow-menu choice also passes that group on, and it is null until the first long
     * press.
     */
    ZikrGroup groupToDelete;

    @Override
    public void onBackPressed(){
        // Back opens the overflow menu instead of leaving. popUpMenuButton is only assigned in
        // onCreateView, so this relies on the view having been created.
        popUpMenuButton.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.zikr_fragment, container, false);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = Util.getInstance().getZikrGroups(mFirebaseDatabase.getReference());
        // The user's own list of completed groups, keyed under their phone number; the adapter
        // receives this together with the zikr groups node.
        indexReference = Util.getInstance().getUsersRef(mFirebaseDatabase.getReference()).child(Util.getInstance().getUserPhoneNumber()).child("completed");
        popUpMenuButton = (ImageButton)rootView.findViewById(R.id.popUpMenuButton);
        popUpMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, v);
                // The fragment handles the chosen item itself, forwarding it to Util together with
                // groupToDelete.
                popup.setOnMenuItemClickListener(CompletedFragment.this);
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });
        mZikrGroupRecyclerView = (RecyclerView) rootView.findViewById(R.id.zikrRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mLinearLayoutManager.setStackFromEnd(false);

        mZikrGroupRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class, R.layout.item_zikr,GroupViewHolder.class,indexReference,mDatabaseReference,this);
        mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);

        searchView = (SearchView)rootView.findViewById(R.id.zikrSearchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTextChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTextChanged(newText);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView has built any adapter.
        if (mFirebaseAdapter != null)
            mFirebaseAdapter.cleanup();
    }

    private void searchTextChanged(String newText) {
        // The replaced adapter's database listeners are released first.
        mFirebaseAdapter.cleanup();
        // A non-empty query becomes an exact match on the lowercased text, so typing "Morning"
        // looks for a zikrTitle of exactly "morning", and a partial word lists nothing unless some
        // title equals it. Empty text restores the unfiltered list.
        if(newText.length()>0){
            mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class, R.layout.item_zikr,GroupViewHolder.class,indexReference.orderByChild("zikrTitle").equalTo(newText.toLowerCase()),mDatabaseReference,this);
            mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);
        }else{
            mFirebaseAdapter = new MyFirebaseIndexedAdapter(ZikrGroup.class, R.layout.item_zikr,GroupViewHolder.class,indexReference,mDatabaseReference,this);
            mZikrGroupRecyclerView.setAdapter(mFirebaseAdapter);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return Util.getInstance().onMenuItemClick(getActivity(),item,mDatabaseReference,groupToDelete);
    }


    @Override
    public void itemClicked(View view, int position) {
        Intent zikrIntent = new Intent(getActivity(), ZikrActivity.class);
        // The row's key is taken from the current adapter, so positions line up with the filtered
        // list. ZikrActivity receives it as zikrRef, with the completed extra set to true.
        zikrIntent.putExtra("zikrRef",mFirebaseAdapter.getRef(position).getKey());
        zikrIntent.putExtra("completed",true);
        getActivity().startActivity(zikrIntent);
    }

    @Override
    public void itemLongClicked(View view, int position) {
        groupToDelete = mFirebaseAdapter.getItem(position);
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.setOnMenuItemClickListener(CompletedFragment.this);
        popup.inflate(R.menu.zikr_context_menu);
        popup.show();
    }
}
