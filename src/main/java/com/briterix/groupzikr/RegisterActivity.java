/*
 * Checks the name and phone fields, then asks Firebase phone auth to verify the typed number with
 * a 60-second timeout. Sign-in goes on only from onVerificationCompleted, when the SDK verifies
 * the number without user entry. After a successful sign-in the name is saved in shared
 * preferences and written twice under the user's node, as typed and lowercased, and MainActivity
 * replaces this screen. A failed verification or sign-in only shows a toast and leaves the form
 * open for another try.
 */
package com.briterix.groupzikr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.briterix.groupzikr.model.Contact;
import com.briterix.groupzikr.util.AccessSharedPreferences;
import com.briterix.groupzikr.util.Util;

import java.util.concurrent.TimeUnit;

/**
 * Signs the user in with a phone number and records the given full name, locally under
 * "fullName" and at users/<last 10 digits>.
 */
public class RegisterActivity extends Activity {
    EditText fullNameEt;
    EditText phoneNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        fullNameEt = (EditText) findViewById(R.id.fullNameEt);
        phoneNumberEt = (EditText) findViewById(R.id.phoneNumberEt);
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a name made only of spaces counts as empty.
                final String fullName = fullNameEt.getText().toString().trim();
                String phoneNumber = phoneNumberEt.getText().toString().trim();
                if (fullName.isEmpty()) {
                    fullNameEt.setError("Please provide your name");
                } else if (phoneNumber.replaceAll("[^0-9]", "").length() < 10) {
                    phoneNumberEt.setError("Please provide a valid phone number");
                } else {
                    // Passing this activity ties the verification callbacks to its lifecycle. The
                    // number as typed is handed to the SDK, which decides whether its format is
                    // acceptable.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS,
                            RegisterActivity.this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                                @Override
                                public void onVerificationCompleted(PhoneAuthCredential credential) {
                                    signIn(credential, fullName);
                                }

                                @Override
                                public void onVerificationFailed(FirebaseException e) {
                                    // The SDK's own error text is shown, and no field error is
                                    // set.
                                    Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });
    }

    /**
     * Called only with a credential the SDK produced; the completion listener is bound to this
     * activity, so Tasks drops it if the activity stops before sign-in finishes.
     */
    private void signIn(PhoneAuthCredential credential, final String fullName) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // These writes happen only after a successful sign-in, so the new
                            // account is the current user when its node is looked up.
                            new AccessSharedPreferences().saveString(RegisterActivity.this, Contact.FULL_NAME, fullName);
                            Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference())
                                    .child(Contact.FULL_NAME).setValue(fullName);
                            // A second copy in lower case, e.g. "Amina Khan" stored as "amina
                            // khan", sits beside the name as typed.
                            Util.getInstance().getUserRef(FirebaseDatabase.getInstance().getReference())
                                    .child(Contact.FULL_NAME_IGNORE_CASE).setValue(fullName.toLowerCase());
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            // Finishing removes registration from the back stack, so back from the
                            // main screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, "Sign in failed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
