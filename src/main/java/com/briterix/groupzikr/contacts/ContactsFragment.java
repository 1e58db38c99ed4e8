/*
 * Contacts tab of the main screen: it lists the user's contacts, filters them by exact lowercase
 * full name, and lets the user block or unblock one from a long-press menu. onCreateView wires a
 * MyContactsIndexedAdapter over the users node and the user's contacts node. Each search change
 * replaces that adapter with a new one. Blocking writes two flags, isBlocked in the user's own
 * contact entry and isBlocker in the blocked person's contacts entry for this user. Unblocking
 * sets both flags to false. The overflow menu and every other menu item go to Util's shared
 * handler.
 */
package com.briterix.groupzikr.contacts;

import android.content.Context;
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
import com.google.firebase.database.Query;
import com.briterix.groupzikr.ConctactsViewHolder;
import com.briterix.groupzikr.MainActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.model.Contact;
import com.briterix.groupzikr.util.Util;

public class ContactsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, MyContactsIndexedAdapter.ClickListener, MainActivity.backPressListener {

    private RecyclerView contactsRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Typed as Query but assigned the users DatabaseReference; getRef() turns it back into a
     * reference wherever one is needed for writes.
     */
    Query mDatabaseReference;
    DatabaseReference indexReference;
    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mZikrReference;
    private MyContactsIndexedAdapter<Contact,ConctactsViewHolder> mFirebaseAdapter;
    ImageButton popUpMenuButton;
    private SearchView searchView;
    /**
     * Contact from the last long press. The block and unblock cases read it, and those items only
     * appear in the menu that onItemLongClick opens after setting it.
     */
    private Contact itemLongClicked;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.contacts_fragment, container, false);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mZikrReference = mFirebaseDatabase.getReference();
        mDatabaseReference = Util.getInstance().getUsersRef(FirebaseDatabase.getInstance().getReference());
        indexReference = Util.getInstance().getContactsRef();

        popUpMenuButton = (ImageButton)rootView.findViewById(R.id.popUpMenuButton);
        popUpMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, v);
                popup.setOnMenuItemClickListener(ContactsFragment.this);
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });
        contactsRecyclerView = (RecyclerView) rootView.findViewById(R.id.contactsRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mLinearLayoutManager.setStackFromEnd(false);

        contactsRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference,indexReference, this,getContext());
        contactsRecyclerView.setAdapter(mFirebaseAdapter);

        searchView = (SearchView)rootView.findViewById(R.id.contactsSearchView);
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
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds a new adapter, so this one's database listeners are released here.
        mFirebaseAdapter.cleanup();
    }

    private void searchTextChanged(String newText) {
        // The replaced adapter's database listeners are released first.
        mFirebaseAdapter.cleanup();
        if(newText.length()>0){
            // Exact match of fullNameIgnoreCase against the lowercased query, applied to the users
            // node; the contacts node is passed unchanged.
            mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference.orderByChild("fullNameIgnoreCase").equalTo(newText.toLowerCase()),indexReference, this,getContext());
            contactsRecyclerView.setAdapter(mFirebaseAdapter);
        }else{
            mFirebaseAdapter = new MyContactsIndexedAdapter<Contact, ConctactsViewHolder>(Contact.class, R.layout.item_contact,ConctactsViewHolder.class,mDatabaseReference,indexReference, this,getContext());
            contactsRecyclerView.setAdapter(mFirebaseAdapter);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result;
        // Block and unblock are handled here and return false. Any other item, such as those from
        // the overflow menu, goes to Util's shared handler with no group.
        switch (item.getItemId()){
            case R.id.block_contact:
                // Marks the contact as blocked in the current user's contacts list, and marks the
                // current user as a blocker in the contact's own contacts list, keyed by the
                // current user's phone number.
                Util.getInstance().getContactsRef().child(itemLongClicked.getPhoneNumber()).child("isBlocked").setValue(true);
                Util.getInstance().getUsersRef(mDatabaseReference.getRef()).child(itemLongClicked.getPhoneNumber()).child("contacts").child(Util.getInstance().getUserPhoneNumber()).child("isBlocker").setValue(true);
                result = false;
                break;
            case R.id.unblock_contact:
                // Unblock writes false to both flags rather than removing them.
                Util.getInstance().getContactsRef().child(itemLongClicked.getPhoneNumber()).child("isBlocked").setValue(false);
                Util.getInstance().getUsersRef(mDatabaseReference.getRef()).child(itemLongClicked.getPhoneNumber()).child("contacts").child(Util.getInstance().getUserPhoneNumber()).child("isBlocker").setValue(false);
                result = false;
                break;
            default:
                result = Util.getInstance().onMenuItemClick(getActivity(),item,mDatabaseReference.getRef(),null);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Plain taps on a contact do nothing in this tab.
     */
    @Override
    public void itemClicked(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        itemLongClicked = mFirebaseAdapter.getItem(position);
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.PopUpMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.setOnMenuItemClickListener(this);
        // The menu offers the opposite of the contact's current state, using the isBlocked value
        // of the adapter item at the time of the press.
        if(itemLongClicked.isBlocked()){
            popup.inflate(R.menu.unblock);
        }else{
            popup.inflate(R.menu.block);
        }
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the overflow menu, which needs popUpMenuButton from onCreateView.
        popUpMenuButton.performClick();
    }
}
