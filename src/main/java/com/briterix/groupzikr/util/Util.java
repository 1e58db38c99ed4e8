/*
 * Gathers app-wide helpers behind one lazily created shared instance: system notifications,
 * network and keyboard checks, query-string building, and the menu actions of the group screens.
 * onMenuItemClick is the entry point for menus. It checks connectivity before opening a create
 * dialog, and it routes deleting and logging out through confirmation dialogs whose confirm button
 * must be pressed before anything is written. Group and user paths are built by getQuranGroups,
 * getZikrGroups, getUsersRef and getUserRef from the root of whatever reference they get. User and
 * member entries are keyed by the last ten characters of the signed-in phone number. Leaving a
 * group starts one-shot reads, so its writes happen later in the read callbacks.
 */
package com.briterix.groupzikr.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briterix.groupzikr.AboutActivity;
import com.briterix.groupzikr.QuranActivity;
import com.briterix.groupzikr.R;
import com.briterix.groupzikr.RegisterActivity;
import com.briterix.groupzikr.ZikrActivity;
import com.briterix.groupzikr.donation.DonationActivity;
import com.briterix.groupzikr.model.QuranGroup;
import com.briterix.groupzikr.model.ZikrGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Callers use it through getInstance(), and the anonymous listeners inside it reach it the same
 * way, so all of them work on one shared object.
 */
public class Util {
    /**
     * Set on the first getInstance() call and kept in this static field afterwards.
     */
    static Util instance;
    AccessSharedPreferences asp = new AccessSharedPreferences();
    private static ProgressDialog pDialog;

    /**
     * Creates the shared object on first use and returns that same object on every later call.
     */
    public static Util getInstance() {
        if (instance == null)
            instance = new Util();
        return instance;
    }

    /**
     * Posts a notification that plays the default sound, fires the given PendingIntent when tapped
     * and is removed by that tap. Posting again with the same id replaces the earlier notification
     * instead of adding a second one.
     */
    public void showNotification(Context context, PendingIntent intent, String title,
                                 String text, int icon, int id){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(text);

        mBuilder.setContentIntent(intent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Returns true only when an active network exists and is both connected and available. With no
     * active network, getActiveNetworkInfo returns null and the result is false. It reflects the
     * device's network state only.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * The window token comes from the focused view, so the keyboard is hidden only when some view
     * has focus; with nothing focused the call does nothing.
     */
    public void hideSoftKeyboard(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order, with keys
     * and values inserted as they are. For example {a=1, b=2} gives "a=1&b=2" or "b=2&a=1"
     * depending on hashing, and an empty map gives an empty string.
     */
    public String hashMapToString(HashMap<String, String> data) {
        String postData = "";
        for (Map.Entry<String, String> param : data.entrySet()) {
            // The separator goes before every pair except the first, which is detected by the
            // result still being empty; each pair adds at least '=', so only the first pass sees
            // it empty.
            if (!"".equals(postData))
                postData += "&";
            postData += param.getKey() + "=" + param.getValue();
        }
        return postData;
    }

    /**
     * Dispatches a menu selection. group is read only by the two delete items: it must be a
     * QuranGroup for delete_quran and a ZikrGroup for delete_zikr, or the cast fails.
     * zikrReference is used only to reach the database root.
     */
    public boolean onMenuItemClick(final Activity activity, MenuItem item,
                                   final DatabaseReference zikrReference, Object group) {
        switch (item.getItemId()) {
            case R.id.create_new_group:
                // Creating a group writes to the database, so it is blocked up front when offline
                // with a toast; the other items run whatever the network state.
                if (isNetworkAvailable(activity))
                    CreateNewZikrGroup(activity, zikrReference);
                else
                    Toast.makeText(activity,
                            "You are not connected to Internet!",
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.create_quran_group:
                if (isNetworkAvailable(activity))
                    CreateNewQuranGroup(activity, zikrReference);
                else
                    Toast.makeText(activity,
                            "You are not connected to Internet!",
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.invite:
                onInviteClicked(activity);
                break;

            case R.id.log_out:
                confirmLogOut(activity);
                break;

            case R.id.about:
                startActivity(activity, AboutActivity.class);
                break;

            case R.id.donate:
                startActivity(activity, DonationActivity.class);
                break;

            // Deleting is confirmed first; whether the group is removed or only left is decided
            // later from its member count.
            case R.id.delete_quran:
                confirmGroupDelete(activity, zikrReference, (QuranGroup) group);
                break;

            case R.id.delete_zikr:
                confirmZikrDelete(activity, zikrReference, (ZikrGroup) group);
                break;

        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    /**
     * Shows a modal confirm dialog. setCancelable(false) means back or an outside tap does not
     * close it, so only its two buttons do.
     */
    private void confirmGroupDelete(final Activity activity, final DatabaseReference zikrReference,
                                    final QuranGroup group) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_group_delete);
        dialog.setCancelable(false);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        // if button is clicked, delete the group and close the custom dialog
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteGroup only starts an asynchronous read, so the dialog closes before any
                // database change is made.
                deleteGroup(activity, zikrReference, group);
                // Close dialog
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Leaves or removes a Quran group after one read of its members node. With exactly one member
     * listed, the whole group node is removed. Otherwise this user's member entry is removed, a
     * leave message is pushed to groupInfo, and this user's unfinished parahs are released. In
     * both cases the group's link under the user's own quran_groups node is removed.
     */
    private void deleteGroup(final Activity activity, final DatabaseReference groupReference,
                             final QuranGroup group) {
        getInstance().getQuranGroups(groupReference).child(group.getId())
                .child("members").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The members node is read as a map keyed by phone number, and its size picks the
                // branch.
                final HashMap<String, Object> members = (HashMap<String, Object>) dataSnapshot.getValue();
                // With one member left the whole node is removed, which takes its members,
                // groupInfo and paraList with it.
                if (members.size() == 1) {
                    Util.getInstance().getQuranGroups(groupReference)
                            .child(group.getId()).removeValue();
                } else {
                    Util.getInstance().getQuranGroups(groupReference)
                            .child(group.getId()).child("members")
                            .child(Util.getInstance().getUserPhoneNumber()).removeValue();
                    // The member entry holds no name, so the leaver is named by the saved one.
                    String info = getUserName(activity) + " has left the group.";
                    // push() gives each message its own generated key, so earlier groupInfo
                    // entries are kept.
                    Util.getInstance().getQuranGroups(groupReference).child(group.getId())
                            .child("groupInfo").push().setValue(info);
                    // release the parahs this user had taken but not completed
                    Util.getInstance().getQuranGroups(groupReference)
                            .child(group.getId()).child("paraList")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The parah list is read as a list indexed by parah number;
                                    // index 0 is never visited, and the loop needs entries 1 to 30
                                    // to exist.
                                    ArrayList<Object> paraList = (ArrayList<Object>) dataSnapshot.getValue();
                                    for (int i = 1; i <= 30; i++) {
                                        HashMap<String, Object> parah = (HashMap<String, Object>) paraList.get(i);
                                        // A parah is released only when it is assigned to this
                                        // user's number and not completed: assignedTo is cleared
                                        // to an empty string and progress is reset to its
                                        // firstAyahNumber, so it starts over for whoever takes it
                                        // next. Completed parahs keep their assignment.
                                        if (parah.get("assignedTo") != null &&
                                                ((String) parah.get("assignedTo")).equals(getUserPhoneNumber()) &&
                                                !((boolean) parah.get("isCompleted"))) {
                                            Util.getInstance().getQuranGroups(groupReference)
                                                    .child(group.getId()).child("paraList")
                                                    .child(String.valueOf(i))
                                                    .child("assignedTo").setValue("");
                                            Util.getInstance().getQuranGroups(groupReference)
                                                    .child(group.getId()).child("paraList")
                                                    .child(String.valueOf(i))
                                                    .child("progress").setValue(parah.get("firstAyahNumber"));
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                }
                // Runs after either branch inside the members callback, so the group drops out of
                // the user's own list whether it was deleted or only left.
                Util.getInstance().getUserRef(groupReference)
                        .child("quran_groups").child(group.getId()).removeValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Zikr counterpart of deleteGroup: one read of members, then either the whole group is removed
     * or this user's member entry is removed and a leave message is pushed. There is no per-user
     * share to release. Instead the group is removed from both the incomplete and the completed
     * node under the user, whichever of them holds it.
     */
    private void deleteZikr(Activity activity, final DatabaseReference zikrReference, final ZikrGroup
            group) {
        getInstance().getZikrGroups(zikrReference).child(group.getId()).child("members")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        final HashMap<String, Object> members = (HashMap<String, Object>) dataSnapshot.getValue();
                        if (members.size() == 1) {
                            getInstance().getZikrGroups(zikrReference)
                                    .child(group.getId()).removeValue();
                        } else {
                            getInstance().getZikrGroups(zikrReference)
                                    .child(group.getId()).child("members")
                                    .child(Util.getInstance().getUserPhoneNumber()).removeValue();
                            String info = getUserName(activity) + " has left the group.";
                            getInstance().getZikrGroups(zikrReference)
                                    .child(group.getId()).child("groupInfo").push().setValue(info);
                        }
                        // These two removals follow either branch, so the user's lists lose the
                        // group in both cases.
                        getInstance().getUsersRef(zikrReference).
                                child(getInstance().getUserPhoneNumber())
                                .child("incomplete")
                                .child(group.getId()).removeValue();
                        getInstance().getUsersRef(zikrReference).
                                child(getInstance().getUserPhoneNumber())
                                .child("completed")
                                .child(group.getId()).removeValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Builds an app invite from the title, message and deep-link string resources. The result
     * comes back to the activity's onActivityResult with request code 222, so any handling there
     * has to check for that code.
     */
    private void onInviteClicked(Activity activity) {
        Intent intent = new AppInviteInvitation.IntentBuilder(activity.getString(R.string.invitation_title))
                .setMessage(activity.getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(activity.getString(R.string.deep_link)))
                .build();
        activity.startActivityForResult(intent, 222);
    }

    /**
     * Opens classToStart on top of the given activity, with no extras or flags.
     */
    private void startActivity(Activity activity, Class classToStart) {
        Intent intent = new Intent(activity, classToStart);
        activity.startActivity(intent);
    }

    /**
     * Asks for confirmation before signing out, in a dialog that only its buttons can close.
     */
    private void confirmLogOut(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_log_out);
        dialog.setCancelable(false);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        // if button is clicked, sign out and return to registration
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After signOut the current user is null, so getUserPhoneNumber cannot be used
                // past this point in this handler.
                FirebaseAuth.getInstance().signOut();
                dialog.dismiss();
                Intent intent = new Intent(activity, RegisterActivity.class);
                // CLEAR_TOP removes activities above an existing RegisterActivity in the task, and
                // finish() also closes the current screen so back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        dialog.show();
    }

    /**
     * Same confirm pattern as the Quran delete, leading to deleteZikr; nothing is written unless
     * confirm is pressed.
     */
    private void confirmZikrDelete(final Activity activity,
                                   final DatabaseReference zikrReference,
                                   final ZikrGroup group) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_zikr_delete);
        dialog.setCancelable(false);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
        // if decline button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        // if button is clicked, delete the zikr and close the custom dialog
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteZikr(activity, zikrReference, group);
                // Close dialog
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Collects a title and an optional description, then creates the group and opens it. Only an
     * empty title is rejected, with an error on that field; the description may be empty.
     */
    private void CreateNewQuranGroup(final Activity activity, final DatabaseReference zikrReference) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_quran_group);
        dialog.setTitle("My Custom Dialog");
        dialog.setCancelable(false);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button create = (Button) dialog.findViewById(R.id.btnCreate);
        final EditText groupTitleEt = (EditText) dialog.findViewById(R.id.groupTitleEt);
        final EditText descriptionEt = (EditText) dialog.findViewById(R.id.descriptionEt);
        // if button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate first
                if (groupTitleEt.getText().toString().isEmpty())
                    groupTitleEt.setError("Please provide title");
                else {
                    groupTitleEt.setError(null);
                    // create new quran group
                    QuranGroup group = new QuranGroup();
                    group.setGroupTitle(groupTitleEt.getText().toString());
                    group.setDescription(descriptionEt.getText().toString());
                    group.setDateCreated(new Date().getTime());
                    // push().getKey() only generates a unique key on the client, without writing
                    // under zikrReference; the key becomes the group id under quran_groups and the
                    // extra passed to QuranActivity.
                    final String zikrKey = zikrReference.push().getKey();
                    group.setId(zikrKey);
                    // initialize parah list and remaining items
                    getQuranGroups(zikrReference).child(zikrKey).setValue(group);
                    // The group object is written first because setValue replaces the whole node,
                    // so the paraList, members, groupInfo and isComplete children must be written
                    // after it to survive. The parah list is copied from the root Quran node by a
                    // one-shot read, so it lands whenever that read returns, possibly after
                    // QuranActivity has opened.
                    zikrReference.getRoot().child("Quran").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            getQuranGroups(zikrReference).child(zikrKey)
                                    .child("paraList").setValue(dataSnapshot.getValue());
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                    // The creator's name comes from the saved fullName preference and is used only
                    // in the groupInfo message.
                    String userName = new AccessSharedPreferences().getString(activity, "fullName");
                    // The creator is marked as both an added member and an admin under their
                    // phone-number key.
                    getQuranGroups(zikrReference).child(zikrKey)
                            .child("members").child(getUserPhoneNumber()).child("added").setValue(true);
                    getQuranGroups(zikrReference).child(zikrKey)
                            .child("members").child(getUserPhoneNumber()).child("isAdmin").setValue(true);
                    // The title is stored lower-cased under the user's quran_groups node, while
                    // the group node keeps it as typed.
                    getUsersRef(zikrReference).child(getUserPhoneNumber())
                            .child("quran_groups").child(zikrKey).child("groupTitle")
                            .setValue(group.getGroupTitle().toLowerCase());
                    String info = userName + " created group " + group.getGroupTitle();
                    getQuranGroups(zikrReference).child(zikrKey).child("groupInfo").push().setValue(info);
                    getQuranGroups(zikrReference).child(zikrKey).child("isComplete").setValue(false);
                    // Open new Quran Activity
                    Intent intent = new Intent(activity, QuranActivity.class);
                    // QuranActivity receives the generated key as groupRef, plus the title and
                    // description as typed.
                    intent.putExtra("groupRef", zikrKey);
                    intent.putExtra("groupTitle", group.getGroupTitle());
                    intent.putExtra("description", group.getDescription());
                    activity.startActivity(intent);
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Collects title, total count and description for a zikr group. Checks run in order and stop
     * at the first failure: empty title, then empty count, then a count that does not parse as an
     * int. For example "100" passes, while "1e3" or "3000000000" show the field error and nothing
     * is written.
     */
    private void CreateNewZikrGroup(final Activity activity, final DatabaseReference zikrReference) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_group);
        dialog.setTitle("My Custom Dialog");
        dialog.setCancelable(false);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button create = (Button) dialog.findViewById(R.id.btnCreate);
        final EditText zikrTitleEt = (EditText) dialog.findViewById(R.id.zikrTitleEt);
        final EditText totalCountEt = (EditText) dialog.findViewById(R.id.totalCountEt);
        final EditText descriptionEt = (EditText) dialog.findViewById(R.id.descriptionEt);
        // if button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate first
                if (zikrTitleEt.getText().toString().isEmpty())
                    zikrTitleEt.setError("Please provide title");
                else {
                    zikrTitleEt.setError(null);
                    if (totalCountEt.getText().toString().isEmpty())
                        totalCountEt.setError("Please provide Total Count");
                    else {
                        totalCountEt.setError(null);
                        // Create new zikr group
                        ZikrGroup group = new ZikrGroup();
                        group.setZikrTitle(zikrTitleEt.getText().toString());
                        // Empty input is caught above; non-digit text or a value past the int
                        // range is shown as a field error.
                        try {
                            group.setTotalCount(Integer.valueOf(totalCountEt.getText().toString()));
                        } catch (NumberFormatException e) {
                            totalCountEt.setError("Please provide a valid Total Count");
                            return;
                        }
                        group.setZikrDescription(descriptionEt.getText().toString());
                        // As in the Quran path, the key is generated locally and used as the id
                        // under zikr_groups.
                        final String zikrKey = zikrReference.push().getKey();
                        group.setId(zikrKey);

                        // Written before the members and groupInfo children so that setting the
                        // whole object does not replace them. Unlike Quran groups, no admin flag
                        // is set and no isComplete field is written.
                        getZikrGroups(zikrReference).child(zikrKey).setValue(group);
                        String userName = new AccessSharedPreferences().getString(activity, "fullName");
                        getZikrGroups(zikrReference).child(zikrKey).child("members")
                                .child(getUserPhoneNumber()).child("added").setValue(true);
                        // The user's link to the new group goes under incomplete with the
                        // lower-cased title; deleteZikr removes it again when the user leaves.
                        getUsersRef(zikrReference).child(getUserPhoneNumber())
                                .child("incomplete").child(zikrKey).child("zikrTitle")
                                .setValue(group.getZikrTitle().toLowerCase());
                        String info = userName + " created group " + group.getZikrTitle();
                        getZikrGroups(zikrReference).child(zikrKey).child("groupInfo").push().setValue(info);

                        // Open new Zikr Activity
                        Intent intent = new Intent(activity, ZikrActivity.class);
                        intent.putExtra("zikrRef", zikrKey);
                        intent.putExtra("zikrTitle", group.getZikrTitle());
                        intent.putExtra("zikrDesc", group.getZikrDescription());
                        // totalCount is passed as the parsed int, so the activity has to read it
                        // as an int extra.
                        intent.putExtra("totalCount", group.getTotalCount());
                        activity.startActivity(intent);
                        dialog.cancel();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * The current user's node, users/{number}; only the root of ref is used, not its path.
     */
    public DatabaseReference getUserRef(DatabaseReference ref) {
        return ref.getRoot().child("users").child(getUserPhoneNumber());
    }

    public DatabaseReference getUsersRef(DatabaseReference ref){
        return ref.getRoot().child("users");
    }

    /**
     * Like getQuranGroups and getUsersRef, returns a fixed top-level node from the root of ref, so
     * ref may point anywhere in the same database.
     */
    public DatabaseReference getZikrGroups(DatabaseReference ref) {
        return ref.getRoot().child("zikr_groups");
    }

    public DatabaseReference getQuranGroups(DatabaseReference ref) {
        return ref.getRoot().child("quran_groups");
    }

    /**
     * Uses the default database instance instead of a passed reference, giving
     * users/{number}/contacts.
     */
    public DatabaseReference getContactsRef() {
        return getUsersRef(FirebaseDatabase.getInstance().getReference())
                .child(getUserPhoneNumber()).child("contacts");
    }

    /**
     * Needs a signed-in user whose phone number has at least ten characters, and keeps only the
     * last ten. For example "+911234567890" (13 characters) gives substring(3, 13) = "1234567890".
     * Every users and members key in this class is built from this value.
     */
    public String getUserPhoneNumber() {
        String phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        return phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
    }

    /**
     * Reads the name saved under fullName; it is the name shown in the leave messages pushed to
     * groupInfo.
     */
    public String getUserName(Activity activity) {
        return new AccessSharedPreferences().getString(activity, "fullName");
    }

}
