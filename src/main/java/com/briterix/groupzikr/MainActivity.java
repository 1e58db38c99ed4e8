/*
 * Decides the launch path: with no signed-in Firebase user it hands off to RegisterActivity and
 * finishes before any layout exists. Otherwise it starts BackgroundService and wires four buttons,
 * each swapping its own fragment into fragmentContainer. Back presses go first to the shown
 * fragment when it implements backPressListener.
 */
package com.briterix.groupzikr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.briterix.groupzikr.completed.CompletedFragment;
import com.briterix.groupzikr.contacts.ContactsFragment;
import com.briterix.groupzikr.quran.QuranFragment;
import com.briterix.groupzikr.zikr.ZikrFragment;

/**
 * Launcher screen. A signed-out user is sent to RegisterActivity; a signed-in one gets the zikr,
 * completed, Quran and contacts lists, one button each, and the background service.
 */
public class MainActivity extends FragmentActivity {

    /**
     * A fragment that handles back itself.
     */
    public interface backPressListener {
        void onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            // Without this return, a signed-out launch would still inflate the layout and start
            // the service after finish().
            return;
        }
        setContentView(R.layout.activity_main);
        startService(new Intent(this, BackgroundService.class));

        // Each fragment object is created once per onCreate and reused by every click on its
        // button, so repeated taps replace the container with that same instance.
        showOnClick(R.id.btnZikr, new ZikrFragment());
        showOnClick(R.id.btnCompleted, new CompletedFragment());
        showOnClick(R.id.btnQuran, new QuranFragment());
        showOnClick(R.id.btnContacts, new ContactsFragment());
        // Only on a fresh start is the zikr list opened by a simulated click; after recreation the
        // fragment manager restores the fragment that was shown, and clicking here would replace
        // it.
        if (savedInstanceState == null)
            findViewById(R.id.btnZikr).performClick();
    }

    private void showOnClick(int buttonId, final Fragment fragment) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, fragment).commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A fragment that implements backPressListener takes back over completely: super is not
        // called, so the activity stays open.
        if (shown instanceof backPressListener)
            ((backPressListener) shown).onBackPressed();
        else
            super.onBackPressed();
    }
}
