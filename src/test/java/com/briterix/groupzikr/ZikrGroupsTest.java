/*
 * Exercises zikr groups from the Zikr tab. A group is created through the overflow menu and opened
 * in ZikrActivity. Counts are then added one at a time or several at once, and the tests follow
 * the group from the incomplete list to the completed list once the target is reached. Member
 * additions and departures are checked through zikr_groups/<key> and each user's incomplete and
 * completed entries. listeners() is compared before and after list and search changes, to show
 * those changes add no database listeners.
 */
package com.briterix.groupzikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ZikrGroupsTest extends AppTestBase {

    /** Creates a zikr group through the overflow menu and opens it. */
    static ZikrActivity createGroup(MainActivity main, String title, String target) {
        // Uses the Zikr tab that the main screen shows first, so no tab button is clicked.
        click(main.findViewById(R.id.popUpMenuButton));
        pick(R.id.create_new_group);
        Dialog create = dialog();
        type((EditText) create.findViewById(R.id.zikrTitleEt), title);
        type((EditText) create.findViewById(R.id.totalCountEt), target);
        type((EditText) create.findViewById(R.id.descriptionEt), "After fajr");
        click(create.findViewById(R.id.btnCreate));
        return next(main, ZikrActivity.class);
    }

    /**
     * Opens the add-several dialog, types the count and presses add, leaving the dialog for the
     * caller to inspect.
     */
    static void addMany(ZikrActivity zikr, String count) {
        click(zikr.btnAddMultipleCount);
        type((EditText) dialog().findViewById(R.id.countEditTxt), count);
        click(dialog().findViewById(R.id.btnAdd));
    }

    @Test
    public void createRefusesEmptyTitleAndTarget() {
        MainActivity main = register("Amina Khan", "+911234567890");
        click(main.findViewById(R.id.popUpMenuButton));
        pick(R.id.create_new_group);
        Dialog create = dialog();
        // Title and target are checked one at a time: first the empty title, then the empty
        // target.
        click(create.findViewById(R.id.btnCreate));
        assertNotNull(((EditText) create.findViewById(R.id.zikrTitleEt)).getError());
        type((EditText) create.findViewById(R.id.zikrTitleEt), "Morning Tasbih");
        click(create.findViewById(R.id.btnCreate));
        assertNotNull(((EditText) create.findViewById(R.id.totalCountEt)).getError());
        // 99999999999 is larger than Integer.MAX_VALUE, 2147483647. The old error is cleared
        // first, so the next assertion proves this value gets a new one.
        type((EditText) create.findViewById(R.id.totalCountEt), "99999999999");
        ((EditText) create.findViewById(R.id.totalCountEt)).setError(null);
        click(create.findViewById(R.id.btnCreate));
        assertNotNull(((EditText) create.findViewById(R.id.totalCountEt)).getError());
        assertTrue(create.isShowing());
        // None of the refused attempts may write a group or close the dialog.
        assertNull(value("zikr_groups"));
    }

    @Test
    public void countingToTheTargetCompletesTheGroup() throws Exception {
        MainActivity main = register("Amina Khan", "+911234567890");
        ZikrActivity zikr = createGroup(main, "Morning Tasbih", "5");
        assertEquals("Morning Tasbih", zikr.zikrTitleTxtView.getText().toString());
        assertEquals("After fajr", zikr.tvDescription.getText().toString());
        assertEquals("5", zikr.tvTotalCount.getText().toString());
        assertEquals("0", zikr.tvTotalRead.getText().toString());
        assertEquals("1", zikr.tvMembers.getText().toString());
        // Adding the group to favourites does not change the member count.
        click(zikr.btnAddFavourites);
        click(dialog().findViewById(R.id.btnConfirm));
        assertEquals("1", zikr.tvMembers.getText().toString());

        for (int i = 0; i < 3; i++)
            click(zikr.btnAddZikrCount);
        // An empty count leaves the dialog open and the total unchanged at 3.
        addMany(zikr, "");
        assertTrue(dialog().isShowing());
        assertEquals("My Count: 3", zikr.btnMyCount.getText().toString());
        type((EditText) dialog().findViewById(R.id.countEditTxt), "abc");
        click(dialog().findViewById(R.id.btnAdd));
        // A non-numeric count shows the NumberFormatException message from Integer.parseInt as a
        // toast.
        assertEquals("For input string: \"abc\"", ShadowToast.getTextOfLatestToast());
        // 3 + 2 reaches the target of 5, which completes the group.
        addMany(zikr, "2");
        assertEquals("My Count: 5", zikr.btnMyCount.getText().toString());
        assertEquals("5", zikr.tvTotalRead.getText().toString());

        View member = row(zikr.findViewById(R.id.groupMembersRecyclerView), 0);
        assertEquals("Amina Khan", text(member, R.id.nameTxtView));
        assertEquals("5", text(member, R.id.countTextView));
        assertEquals("Active", text(member, R.id.isActiveTxtView));

        String key = zikr.zikrReference;
        assertNull(value("users/1234567890/incomplete/" + key));
        // On completion the group moves from incomplete to completed, and its title is stored in
        // lower case.
        assertEquals("morning tasbih", value("users/1234567890/completed/" + key + "/zikrTitle"));
        // The completed group no longer appears in the Zikr list.
        assertEquals(0, rows(main.findViewById(R.id.zikrRecyclerView)));
        // Setting and clearing a search on the incomplete list must leave the listener count
        // unchanged.
        int listening = listeners();
        ((SearchView) main.findViewById(R.id.zikrSearchView)).setQuery("evening", false);
        ((SearchView) main.findViewById(R.id.zikrSearchView)).setQuery("", false);
        assertEquals(listening, listeners());
        click(main.findViewById(R.id.btnCompleted));
        View list = main.findViewById(R.id.zikrRecyclerView);
        assertEquals(1, rows(list));
        listening = listeners();
        SearchView search = main.findViewById(R.id.zikrSearchView);
        // Only the full lower-cased title finds the group: "morning" alone returns no rows.
        search.setQuery("morning", false);
        assertEquals(0, rows(main.findViewById(R.id.zikrRecyclerView)));
        search.setQuery("morning tasbih", false);
        assertEquals(1, rows(main.findViewById(R.id.zikrRecyclerView)));
        assertEquals(listening, listeners());
        assertEquals("Morning Tasbih", text(row(main.findViewById(R.id.zikrRecyclerView), 0), R.id.titleTxtView));
    }

    @Test
    public void addedMemberShowsAndLeavingIsAnnounced() {
        register("Bilal Ahmed", "+919876543210");
        MainActivity main = register("Amina Khan", "+911234567890");
        // Saving Bilal under "Bilal (work)" shows that the member list and the group info use his
        // registered name instead.
        ref("users/1234567890/contacts/9876543210/fullName").setValue("Bilal (work)");
        ref("users/1234567890/contacts/9876543210/phoneNumber").setValue("9876543210");
        ZikrActivity zikr = createGroup(main, "Evening Zikr", "100");
        String key = zikr.zikrReference;

        click(zikr.btnAddMembers);
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        // An added member is stored with added set to true, and the member count becomes 2.
        assertEquals(Boolean.TRUE, value("zikr_groups/" + key + "/members/9876543210/added"));
        assertEquals("2", zikr.tvMembers.getText().toString());
        assertEquals(2, rows(zikr.findViewById(R.id.groupMembersRecyclerView)));
        assertEquals("Bilal Ahmed", text(row(zikr.findViewById(R.id.groupMembersRecyclerView), 1), R.id.nameTxtView));
        // Row 1 of the group info list announces the addition, naming both the admin and the new
        // member.
        assertEquals("Amina Khan added Bilal Ahmed to the group.",
                text(row(zikr.findViewById(R.id.groupInfoRecyclerView), 1), R.id.txtViewInfo));

        MainActivity bilal = register("Bilal Ahmed", "+919876543210");
        View list = bilal.findViewById(R.id.zikrRecyclerView);
        click(row(list, 0));
        // Tapping the group in Bilal's list starts the screen with the group key as zikrRef.
        assertEquals(key, org.robolectric.Shadows.shadowOf(bilal).getNextStartedActivity().getStringExtra("zikrRef"));
        // Leaving posts a message, removes the member and his incomplete entry, and empties his
        // list.
        row(list, 0).performLongClick();
        pick(R.id.delete_zikr);
        click(dialog().findViewById(R.id.btnConfirm));
        Map<String, Object> info = (Map<String, Object>) value("zikr_groups/" + key + "/groupInfo");
        assertTrue(info.containsValue("Bilal Ahmed has left the group."));
        assertNull(value("zikr_groups/" + key + "/members/9876543210"));
        assertNull(value("users/9876543210/incomplete/" + key));
        assertEquals(0, rows(bilal.findViewById(R.id.zikrRecyclerView)));
    }

    @Test
    public void lastMemberLeavingRemovesTheGroup() {
        MainActivity main = register("Amina Khan", "+911234567890");
        ZikrActivity zikr = createGroup(main, "Morning Tasbih", "5");
        String key = zikr.zikrReference;
        row(main.findViewById(R.id.zikrRecyclerView), 0).performLongClick();
        pick(R.id.delete_zikr);
        click(dialog().findViewById(R.id.btnConfirm));
        // When the only member leaves, the whole group node is deleted.
        assertNull(value("zikr_groups/" + key));
        assertNull(value("users/1234567890/incomplete/" + key));
    }
}
