package com.briterix.groupzikr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared set-up: an empty backend (the database back at its seed, nobody signed in) and the
 * steps a user takes, run through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetBackend() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseAuth.getInstance().signOut();
        controllers.clear();
    }

    /** Runs what is due on the main looper: database callbacks, layout passes. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** How many listeners the database holds, so a test can see that a screen released its own. */
    public static int listeners() throws Exception {
        Field tree = FirebaseDatabase.class.getDeclaredField("tree");
        tree.setAccessible(true);
        Field regs = tree.getType().getDeclaredField("regs");
        regs.setAccessible(true);
        return ((List<?>) regs.get(tree.get(FirebaseDatabase.getInstance()))).size();
    }

    public static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    public static Object value(String path) {
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Leaves the screen as back does: paused, stopped and destroyed. */
    public static void close(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return start(type, intent);
    }

    /** Registers through RegisterActivity and returns the main screen it opens. */
    public static MainActivity register(String name, String phone) {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register.fullNameEt, name);
        type(register.phoneNumberEt, phone);
        click(register.findViewById(R.id.btnRegister));
        return next(register, MainActivity.class);
    }

    public static void type(EditText field, String text) {
        field.setText(text);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Picks an item of the popup menu shown last. */
    public static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Lays the list out and returns its row at the given position. */
    public static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(View list) {
        idle();
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
