/*
 * Exercises Quran groups end to end. A group is made from the Quran tab's overflow menu and opened
 * in QuranActivity, whose 30 parah rows can be read, assigned, completed and left. The static
 * helpers chain together: createGroup returns the opened QuranActivity, parah maps a 1-based parah
 * number to its list row, and longPressParah picks a context-menu item on that row. groupWithBilal
 * builds a two-member group. Switching users calls register again, which changes the signed-in
 * user while earlier activities stay usable. Results are checked against the group's data under
 * quran_groups/<key>.
 */
package com.briterix.groupzikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.briterix.groupzikr.model.Ayah;
import com.briterix.groupzikr.quran.AyatDetail;
import com.briterix.groupzikr.quran.ReadParahDialog;
import com.briterix.groupzikr.quran.ShowMembersDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class QuranGroupsTest extends AppTestBase {

    /** Creates a Quran group through the Quran tab's overflow menu and opens it. */
    static QuranActivity createGroup(MainActivity main, String title) {
        click(main.findViewById(R.id.btnQuran));
        click(main.findViewById(R.id.popUpMenuButton));
        pick(R.id.create_quran_group);
        Dialog create = dialog();
        type((EditText) create.findViewById(R.id.groupTitleEt), title);
        type((EditText) create.findViewById(R.id.descriptionEt), "Finish by Eid");
        click(create.findViewById(R.id.btnCreate));
        return next(main, QuranActivity.class);
    }

    /**
     * Only the row number is set, which is all the AyatDetail lookups below need.
     */
    static Ayah ayah(int number) {
        Ayah ayah = new Ayah();
        ayah.setAyahNumber(number);
        return ayah;
    }

    static View parah(QuranActivity quran, int number) {
        // Parah numbers start at 1 and list rows at 0, so parah 1 is row 0.
        return row(quran.findViewById(R.id.parahRecyclerView), number - 1);
    }

    /**
     * The context-menu item is picked right after the long click that opens the menu.
     */
    static void longPressParah(QuranActivity quran, int number, int itemId) {
        parah(quran, number).performLongClick();
        pick(itemId);
    }

    /** Amina's group with Bilal added as a member through AddMembersDialog. */
    static QuranActivity groupWithBilal() {
        // Bilal registers first so that his user record exists. Amina registers last, so she is
        // the signed-in user and the group admin.
        register("Bilal Ahmed", "+919876543210");
        MainActivity main = register("Amina Khan", "+911234567890");
        // The contact is saved under a different display name, "Bilal (work)". Tests then check
        // that member lists show the registered name, "Bilal Ahmed".
        ref("users/1234567890/contacts/9876543210/fullName").setValue("Bilal (work)");
        ref("users/1234567890/contacts/9876543210/phoneNumber").setValue("9876543210");
        QuranActivity quran = createGroup(main, "Ramadan Khatm");
        click(quran.btnAddMembers);
        // Picking the first row of the add-members dialog's contact list adds Bilal, the only
        // contact.
        click(row(quran.dialog.findViewById(R.id.contactsRecyclerView), 0));
        return quran;
    }

    @Test
    public void createdGroupShowsThirtyParahsAndItsMembers() throws Exception {
        MainActivity main = register("Amina Khan", "+911234567890");
        click(main.findViewById(R.id.btnQuran));
        click(main.findViewById(R.id.popUpMenuButton));
        pick(R.id.create_quran_group);
        // Pressing create with an empty title must leave the dialog up with an error on the title
        // field.
        click(dialog().findViewById(R.id.btnCreate));
        assertNotNull(((EditText) dialog().findViewById(R.id.groupTitleEt)).getError());

        QuranActivity quran = createGroup(main, "Ramadan Khatm");
        assertEquals("Ramadan Khatm", quran.groupTitleTxtView.getText().toString());
        assertEquals("Finish by Eid", quran.tvDescription.getText().toString());
        assertEquals("1", quran.tvMembers.getText().toString());
        // A new group always lists all 30 parahs, with none of them read yet.
        assertEquals(30, rows(quran.findViewById(R.id.parahRecyclerView)));
        View first = parah(quran, 1);
        assertEquals("1", text(first, R.id.paraNumber));
        assertEquals("Alif Lam Meem", text(first, R.id.parahNameTxtView));
        assertEquals("Sayaqool", text(parah(quran, 2), R.id.parahNameTxtView));
        assertEquals("Amma Yatasaaloon", text(parah(quran, 30), R.id.parahNameTxtView));
        ProgressBar bar = parah(quran, 2).findViewById(R.id.progress);
        assertEquals(0, bar.getProgress());
        // Parah 2 holds 111 ayahs, so its bar runs from 0 to 110.
        assertEquals(110, bar.getMax());

        click(quran.tvMembers);
        assertTrue(dialog() instanceof ShowMembersDialog);
        assertEquals("Amina Khan", text(row(dialog().findViewById(R.id.groupMembersRecyclerView), 0), R.id.nameTxtView));
        dialog().dismiss();
        click(quran.btnAddFavourites);
        click(dialog().findViewById(R.id.btnConfirm));
        // Adding the group to favourites must not change the member count.
        assertEquals("1", quran.tvMembers.getText().toString());
        // Deleting the members node directly makes the count drop to 0. This shows the count
        // follows the database live.
        ref("quran_groups/" + quran.groupReference + "/members").removeValue();
        idle();
        assertEquals("0", quran.tvMembers.getText().toString());

        close(quran);
        assertEquals("Ramadan Khatm", text(row(main.findViewById(R.id.quranRecyclerView), 0), R.id.groupTitleTxtView));
        // Leaving for the Contacts tab and coming back must not add database listeners.
        int listening = listeners();
        click(main.findViewById(R.id.btnContacts));
        click(main.findViewById(R.id.btnQuran));
        assertEquals(listening, listeners());
    }

    @Test
    public void readerOpensTheAssignedParahAndSavesProgress() {
        MainActivity main = register("Amina Khan", "+911234567890");
        QuranActivity quran = createGroup(main, "Ramadan Khatm");
        // Tapping a parah nobody is assigned to only shows a toast and opens no reader.
        click(parah(quran, 2));
        assertEquals("To read! assign to yourself", ShadowToast.getTextOfLatestToast());
        longPressParah(quran, 2, R.id.assign_to_self);
        assertEquals("Amina Khan", text(parah(quran, 2), R.id.assignedToTextView));

        click(parah(quran, 2));
        ReadParahDialog reader = (ReadParahDialog) dialog();
        ListView ayahs = reader.findViewById(R.id.ayahListView);
        // Parah 2's rows run from 151 to 261, which is 111 ayahs.
        assertEquals(111, ayahs.getAdapter().getCount());
        Ayah first = (Ayah) ayahs.getAdapter().getItem(0);
        assertEquals(151, first.getAyahNumber());
        // The row number counts through the whole text, while the displayed number restarts within
        // its surah, so row 151 shows 142.
        assertEquals(142, first.getAyahNumToDisplay());
        assertTrue(first.getAyahString().contains("سَيَقُولُ"));
        assertEquals("Sayaqool", text(reader.getWindow().getDecorView(), R.id.parahTitleTxtView));
        // Rows 6435 and 6436 head surah 111, so its first verse, row 6437, shows 1.
        assertFalse(AyatDetail.getAyahDetail(ayah(6435)).isDisplayAyahNumber());
        assertEquals(1, AyatDetail.getAyahDetail(ayah(6437)).getAyahNumToDisplay());
        assertTrue(AyatDetail.getAyahDetail(ayah(6437)).isDisplayAyahNumber());

        click(reader.findViewById(R.id.btnNext));
        // Next and Prev each save the current row as the parah's progress: 151 goes to 152 and
        // back again.
        assertEquals(152L, value("quran_groups/" + quran.groupReference + "/paraList/2/progress"));
        click(reader.findViewById(R.id.btnPrev));
        assertEquals(151L, value("quran_groups/" + quran.groupReference + "/paraList/2/progress"));
    }

    @Test
    public void markingCompleteAndAssigningFollowTheRules() {
        QuranActivity quran = groupWithBilal();
        String key = quran.groupReference;
        longPressParah(quran, 1, R.id.assign_to_self);
        longPressParah(quran, 1, R.id.mark_complete);
        click(dialog().findViewById(R.id.btnConfirm));
        View done = parah(quran, 1);
        assertEquals(View.VISIBLE, done.findViewById(R.id.isCompletedImgView).getVisibility());
        ProgressBar bar = done.findViewById(R.id.progress);
        // A parah marked complete shows a full progress bar.
        assertEquals(bar.getMax(), bar.getProgress());
        click(done);
        // The reader of a completed parah offers "Back" where it would otherwise save progress.
        assertEquals("Back", text(dialog().getWindow().getDecorView(), R.id.btnSaveProgress));
        dialog().dismiss();
        longPressParah(quran, 3, R.id.assign_to_self);

        // Registering Bilal switches the signed-in user. Starting QuranActivity with Amina's
        // intent opens the same group from his side.
        register("Bilal Ahmed", "+919876543210");
        QuranActivity bilal = start(QuranActivity.class, quran.getIntent());
        longPressParah(bilal, 1, R.id.assign_to_self);
        // Bilal, who is not the admin, meets three separate refusals: a completed parah, a parah
        // assigned to Amina, and assigning to another member.
        assertEquals("Completed already!", ShadowToast.getTextOfLatestToast());
        click(parah(bilal, 3));
        assertEquals("Assigned to someone else!", ShadowToast.getTextOfLatestToast());
        longPressParah(bilal, 4, R.id.assign_to_someone);
        assertEquals("Only admin can assign to a member", ShadowToast.getTextOfLatestToast());

        // Switching back to Amina lets the original activity act as admin again.
        register("Amina Khan", "+911234567890");
        longPressParah(quran, 4, R.id.assign_to_someone);
        View bilalRow = row(dialog().findViewById(R.id.memberRecyclerView), 1);
        assertEquals("Bilal Ahmed", text(bilalRow, R.id.nameTxtView));
        click(bilalRow);
        // Assigning to a member stores that member's ten-digit key in assignedTo.
        assertEquals("9876543210", value("quran_groups/" + key + "/paraList/4/assignedTo"));
    }

    @Test
    public void completingTheLastParahCompletesTheGroup() {
        MainActivity main = register("Amina Khan", "+911234567890");
        QuranActivity quran = createGroup(main, "Ramadan Khatm");
        String key = quran.groupReference;
        // Parahs 1 to 29 are marked done directly in the database, so only parah 30 is left.
        for (int i = 1; i <= 29; i++)
            ref("quran_groups/" + key + "/paraList/" + i + "/isCompleted").setValue(true);
        longPressParah(quran, 30, R.id.mark_complete);
        // isComplete stays false until the confirm dialog is accepted.
        assertEquals(Boolean.FALSE, value("quran_groups/" + key + "/isComplete"));
        click(dialog().findViewById(R.id.btnConfirm));
        assertEquals(Boolean.TRUE, value("quran_groups/" + key + "/isComplete"));

        click(quran.btnAddMembers);
        // A completed group refuses new members with a toast.
        assertEquals("Quran recitation completed", ShadowToast.getTextOfLatestToast());
        close(quran);
        View group = row(main.findViewById(R.id.quranRecyclerView), 0);
        assertEquals(View.VISIBLE, group.findViewById(R.id.isCompletedImgView).getVisibility());
    }

    @Test
    public void aLeavingMemberFreesTheirUnfinishedParah() {
        QuranActivity quran = groupWithBilal();
        String key = quran.groupReference;
        close(quran);
        MainActivity bilal = register("Bilal Ahmed", "+919876543210");
        click(bilal.findViewById(R.id.btnQuran));
        click(row(bilal.findViewById(R.id.quranRecyclerView), 0));
        QuranActivity reading = next(bilal, QuranActivity.class);
        longPressParah(reading, 3, R.id.assign_to_self);
        // Progress is set past the parah's start so the test can see it being reset.
        ref("quran_groups/" + key + "/paraList/3/progress").setValue(300);
        close(reading);

        row(bilal.findViewById(R.id.quranRecyclerView), 0).performLongClick();
        pick(R.id.delete_quran);
        click(dialog().findViewById(R.id.btnConfirm));
        // When a member leaves, the parah they had not finished is unassigned to an empty string
        // rather than deleted.
        assertEquals("", value("quran_groups/" + key + "/paraList/3/assignedTo"));
        // Progress is reset to 262, the row after parah 2's last one (151 + 111 = 262), which is
        // where parah 3 starts.
        assertEquals(262L, value("quran_groups/" + key + "/paraList/3/progress"));
        Map<String, Object> info = (Map<String, Object>) value("quran_groups/" + key + "/groupInfo");
        assertTrue(info.containsValue("Bilal Ahmed has left the group."));
        assertNull(value("quran_groups/" + key + "/members/9876543210"));
        // Leaving removes both the group's member entry and the group's link under the user.
        assertNull(value("users/9876543210/quran_groups/" + key));
    }
}
