// Stand-in for Firebase Authentication's FirebaseAuth (phone sign-in), which no registry serves:
// it keeps the signed-in user in memory for this project's host runs and tests.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Like Firebase, the signed-in user's number is given in E.164 form: "+" and its digits.
        String typed = ((PhoneAuthCredential) credential).phoneNumber;
        currentUser = new FirebaseUser("+" + typed.replaceAll("[^0-9]", ""));
        final FirebaseUser user = currentUser;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
