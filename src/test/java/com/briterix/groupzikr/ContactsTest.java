/*
 * Runs the contacts features end to end on Robolectric, against the fresh backend that AppTestBase
 * sets up. It covers phone-book sync through the content observer, the contacts list with search,
 * favourite and block, adding a member to a zikr group, and bulk-adding favourites to a Quran
 * group. Users are created through the real registration screen. Other records are written
 * straight into the database to set up each case, and the assertions read stored values, rows,
 * toasts and listener counts back.
 */
package com.briterix.groupzikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ContactsTest extends AppTestBase {

    /** The phone's contacts, as the host's contacts provider would hold them. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the requested projection, name then number, the order
            // MyContentObserver reads them in. The three rows are a registered user, an
            // unregistered number and the signed-in user's own number, so a correct sync keeps
            // exactly one.
            MatrixCursor cursor = new MatrixCursor(projection);
            // "+91 98765-43210" reduces to "9876543210", the key Bilal registers under below.
            cursor.addRow(new Object[]{"Bilal (work)", "+91 98765-43210"});
            cursor.addRow(new Object[]{"Zara", "+91 55555-12345"});
            cursor.addRow(new Object[]{"Me", "+911234567890"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Bilal and Amina registered, Bilal in Amina's contacts; Amina's main screen. */
    static MainActivity aminaWithBilal() {
        // Bilal registers first so his user node has a fullName, and Amina registers last so she
        // is the signed-in user. The phone-book name differs from the registered name so a row can
        // show both.
        register("Bilal Ahmed", "+919876543210");
        MainActivity main = register("Amina Khan", "+911234567890");
        // Written directly, so these tests start with the contact in place without going through
        // the observer.
        ref("users/1234567890/contacts/9876543210/fullName").setValue("Bilal (work)");
        ref("users/1234567890/contacts/9876543210/phoneNumber").setValue("9876543210");
        return main;
    }

    @Test
    public void phoneBookChangeAddsRegisteredContacts() {
        register("Bilal Ahmed", "+919876543210");
        MainActivity main = register("Amina Khan", "+911234567890");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Starting the service twice, and then the assertion below, check that repeated starts
        // leave a single observer registered.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(ContactsContract.Contacts.CONTENT_URI).size());
        // The notification calls onChange; idle then runs the database reads and writes it queued.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        idle();

        Map<String, Object> contacts = (Map<String, Object>) value("users/1234567890/contacts");
        // Only Bilal remains: Zara's number has no user node and the entry for Amina's own number
        // is skipped.
        assertEquals(1, contacts.size());
        Map<String, Object> bilal = (Map<String, Object>) contacts.get("9876543210");
        assertEquals("Bilal (work)", bilal.get("fullName"));
        assertEquals("9876543210", bilal.get("phoneNumber"));

        click(main.findViewById(R.id.btnContacts));
        View row = row(main.findViewById(R.id.contactsRecyclerView), 0);
        assertEquals("Bilal (work)", text(row, R.id.nameTxtView));
        assertEquals("9876543210", text(row, R.id.phoneNumberTxtView));
        // The registered name comes from users/9876543210/fullName, while nameTxtView keeps the
        // phone-book label.
        assertEquals("Bilal Ahmed", text(row, R.id.registeredName));
        assertEquals(View.GONE, row.findViewById(R.id.blockedImage).getVisibility());
    }

    @Test
    public void searchFavouriteAndBlock() throws Exception {
        MainActivity main = aminaWithBilal();
        click(main.findViewById(R.id.btnContacts));
        // A baseline count, so the check after the searches shows that changing the query leaves
        // no extra listeners behind.
        int listening = listeners();
        SearchView search = main.findViewById(R.id.contactsSearchView);
        // The expected counts say that "bil" finds nobody, "BILAL AHMED" finds Bilal, and an empty
        // query brings the full list back.
        search.setQuery("bil", false);
        assertEquals(0, rows(main.findViewById(R.id.contactsRecyclerView)));
        search.setQuery("", false);
        assertEquals(1, rows(main.findViewById(R.id.contactsRecyclerView)));
        assertEquals(listening, listeners());
        search.setQuery("BILAL AHMED", false);
        assertEquals(1, rows(main.findViewById(R.id.contactsRecyclerView)));

        View list = main.findViewById(R.id.contactsRecyclerView);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.setUnfavContactImageButton).getVisibility());
        // Marking a favourite writes true; once rebound, the row hides the favourite button and
        // shows the unfavourite one.
        click(row(list, 0).findViewById(R.id.setFavContactImageButton));
        assertEquals(Boolean.TRUE, value("users/1234567890/contacts/9876543210/isFavourite"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.setFavContactImageButton).getVisibility());
        click(row(list, 0).findViewById(R.id.setUnfavContactImageButton));
        assertEquals(Boolean.FALSE, value("users/1234567890/contacts/9876543210/isFavourite"));

        // Blocking is expected to write both sides: isBlocked in Amina's contact record and
        // isBlocker in Bilal's record for Amina.
        row(list, 0).performLongClick();
        pick(R.id.block_contact);
        assertEquals(Boolean.TRUE, value("users/1234567890/contacts/9876543210/isBlocked"));
        assertEquals(Boolean.TRUE, value("users/9876543210/contacts/1234567890/isBlocker"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.blockedImage).getVisibility());
        row(list, 0).performLongClick();
        // Once the contact is blocked, the popup offers unblock instead.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.unblock_contact));
        pick(R.id.unblock_contact);
        assertEquals(Boolean.FALSE, value("users/9876543210/contacts/1234567890/isBlocker"));
    }

    @Test
    public void addingAMemberNotifiesThemOnceAndNotWhenBlocked() throws Exception {
        MainActivity main = aminaWithBilal();
        ZikrActivity zikr = ZikrGroupsTest.createGroup(main, "Morning Tasbih", "33");
        String key = zikr.zikrReference;
        click(zikr.btnAddMembers);
        // A baseline taken before searching in the add-members dialog, compared again after the
        // two queries.
        int listening = listeners();
        ((SearchView) zikr.dialog.findViewById(R.id.contactsSearchView)).setQuery("bilal ahmed", false);
        ((SearchView) zikr.dialog.findViewById(R.id.contactsSearchView)).setQuery("", false);
        idle();
        assertEquals(listening, listeners());
        // Adding Bilal is expected to leave a "Zikr" notification naming the adder and an added
        // flag under his incomplete groups.
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        Map<String, Object> note = (Map<String, Object>) value("users/9876543210/Notifications/" + key);
        assertEquals("Amina Khan added you to the zikr group", note.get("message"));
        assertEquals("Zikr", note.get("type"));
        assertEquals(Boolean.TRUE, value("users/9876543210/incomplete/" + key + "/added"));

        click(zikr.btnAddMembers);
        // A second add of the same contact is refused with a toast.
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());

        // Setting isBlocker on Amina's side marks Bilal as having blocked her. Clearing his
        // incomplete entry makes sure it is the block, not the duplicate check, that stops this
        // add, and nothing is written back.
        ref("users/1234567890/contacts/9876543210/isBlocker").setValue(true);
        ref("users/9876543210/incomplete/" + key).removeValue();
        click(zikr.btnAddMembers);
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        assertEquals("Bilal (work) has blocked you!", ShadowToast.getTextOfLatestToast());
        assertNull(value("users/9876543210/incomplete/" + key));

        // A contact whose user node has no full name yet is not marked added, so a later try works.
        ref("users/5555512345/phoneNumber").setValue("5555512345");
        ref("users/1234567890/contacts/5555512345/phoneNumber").setValue("5555512345");
        click(zikr.btnAddMembers);
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        // The add leaves no record for this number while its user node lacks a fullName. Row 0 is
        // now 5555512345, since it sorts ahead of 9876543210.
        assertNull(value("users/5555512345/incomplete/" + key));
        ref("users/5555512345/fullName").setValue("Zara Ali");
        click(zikr.btnAddMembers);
        click(row(zikr.dialog.findViewById(R.id.contactsRecyclerView), 0));
        // With a fullName in place the same add succeeds and marks the member as added.
        assertEquals(Boolean.TRUE, value("zikr_groups/" + key + "/members/5555512345/added"));
    }

    @Test
    public void addFavouritesAddsEachFavouriteOnce() {
        // Registering Chand gives 5555512345 a user node; the contact record below makes her a
        // favourite who has also blocked Amina.
        register("Chand Bibi", "+915555512345");
        MainActivity main = aminaWithBilal();
        ref("users/1234567890/contacts/9876543210/isFavourite").setValue(true);
        ref("users/1234567890/contacts/5555512345/phoneNumber").setValue("5555512345");
        ref("users/1234567890/contacts/5555512345/isFavourite").setValue(true);
        ref("users/1234567890/contacts/5555512345/isBlocker").setValue(true);
        QuranActivity quran = QuranGroupsTest.createGroup(main, "Ramadan Khatm");
        // Two rounds of add-favourites check that repeating the action does not create more member
        // or group-info entries.
        for (int i = 0; i < 2; i++) {
            click(quran.btnAddFavourites);
            click(dialog().findViewById(R.id.btnConfirm));
        }
        Map<String, Object> members = (Map<String, Object>) value("quran_groups/" + quran.groupReference + "/members");
        // After both rounds the group holds two member entries, one of them Bilal.
        assertEquals(2, members.size());
        assertNotNull(members.get("9876543210"));
        Map<String, Object> info = (Map<String, Object>) value("quran_groups/" + quran.groupReference + "/groupInfo");
        assertEquals(2, info.size());
        // Bilal's notification for this group is typed "Quran".
        assertEquals("Quran", value("users/9876543210/Notifications/" + quran.groupReference + "/type"));
    }
}
