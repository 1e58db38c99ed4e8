/*
 * Drives the main screen and registration through Robolectric. Each test builds its screens with
 * helpers inherited from AppTestBase and checks the results in FirebaseAuth, the database paths,
 * the started intents and the views. The cases covered are: a signed-out start, registration input
 * checks, a successful sign-in, the overflow menu, and back handling. Tests that need a signed-in
 * user obtain the main screen from register(name, phone), which returns a MainActivity.
 */
package com.briterix.groupzikr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.briterix.groupzikr.donation.DonationActivity;
import com.briterix.groupzikr.zikr.ZikrFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainScreenTest extends AppTestBase {

    @Test
    public void signedOutUserIsSentToRegistration() {
        // With nobody signed in, the main screen must finish at once and hand over to
        // RegisterActivity.
        MainActivity main = start(MainActivity.class, null);
        assertTrue(main.isFinishing());
        next(main, RegisterActivity.class);
    }

    @Test
    public void registrationRefusesEmptyNameAndShortNumber() {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register.phoneNumberEt, "+911234567890");
        click(register.findViewById(R.id.btnRegister));
        // Only the phone is filled in here, so the empty full name must be the field that gets the
        // error.
        assertNotNull(register.fullNameEt.getError());

        type(register.fullNameEt, "Amina Khan");
        type(register.phoneNumberEt, "12345");
        click(register.findViewById(R.id.btnRegister));
        assertNotNull(register.phoneNumberEt.getError());
        // Neither rejected attempt may sign anyone in or start another screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registrationSignsInAndShowsTheFourLists() {
        MainActivity main = register("Amina Khan", "+92 300 1234567");

        // The stored auth number has its spaces removed, so "+92 300 1234567" becomes
        // "+923001234567".
        assertEquals("+923001234567", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // The user record is keyed by the number's last ten digits, so 923001234567 gives
        // 3001234567. The name is stored as typed and again in lower case.
        assertEquals("Amina Khan", value("users/3001234567/fullName"));
        assertEquals("amina khan", value("users/3001234567/fullNameIgnoreCase"));
        assertEquals("Zikr", ((Button) main.findViewById(R.id.btnZikr)).getText().toString());
        assertEquals("Completed", ((Button) main.findViewById(R.id.btnCompleted)).getText().toString());
        assertEquals("Quran", ((Button) main.findViewById(R.id.btnQuran)).getText().toString());
        assertEquals("Contacts", ((Button) main.findViewById(R.id.btnContacts)).getText().toString());
        // The Zikr list is the fragment shown first after sign-in, and the background service is
        // started along with it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ZikrFragment);
        assertEquals(BackgroundService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overflowMenuOpensAboutDonateInviteAndLogsOut() {
        MainActivity main = register("Amina Khan", "+911234567890");
        ShadowActivity shadow = shadowOf(main);
        // Consumes the BackgroundService start queued when the main screen opened, as the previous
        // test checks.
        shadow.getNextStartedService();

        click(main.findViewById(R.id.popUpMenuButton));
        pick(R.id.about);
        next(main, AboutActivity.class);

        pick(R.id.donate);
        next(main, DonationActivity.class);

        pick(R.id.invite);
        // The invite is started for a result, and the test expects request code 222.
        assertEquals(222, shadow.getNextStartedActivityForResult().requestCode);

        pick(R.id.log_out);
        // Logging out takes effect only after the confirm button in the dialog is pressed.
        click(dialog().findViewById(R.id.btnConfirm));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backGoesToTheShownListWhenItHandlesIt() {
        MainActivity main = register("Amina Khan", "+911234567890");

        // While the Zikr list is shown, back is handled by opening a popup menu, so the activity
        // stays open.
        main.onBackPressed();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        assertFalse(main.isFinishing());

        // The Quran list does not handle back, so the same press finishes the activity.
        click(main.findViewById(R.id.btnQuran));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
