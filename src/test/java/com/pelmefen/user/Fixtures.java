package com.pelmefen.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: an empty database and no signed-in user before each test, records put in
 * as the admin side would, and the player's taps and typing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixtures {

    @Before
    public void emptyApp() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        Utils.userModel = null;
        Utils.appDetailModel = null;
        Utils.ClearStoreInPref(RuntimeEnvironment.getApplication());
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(path);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    static String value(String path) {
        return read(path).getValue(String.class);
    }

    /** A stored, active player with the phone "+91" + phone10. */
    static UserModel user(String id, String name, String phone10, String password, String balance) {
        UserModel user = new UserModel();
        user.setUserid(id);
        user.setUsername(name);
        user.setPhone("+91" + phone10);
        user.setPassword(password);
        user.setBalance(balance);
        user.setActive(Utils.Yes);
        user.setRefcode("CODE" + id.toUpperCase());
        user.setRefby("");
        db(Utils.Users + "/" + id).setValue(user);
        return user;
    }

    /** Signs the player in as Login_Activity leaves it. */
    static UserModel login(UserModel user) {
        Utils.StoreInPref(RuntimeEnvironment.getApplication());
        Utils.StoreString(RuntimeEnvironment.getApplication(), "User", new Gson().toJson(user));
        Utils.userModel = user;
        return user;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the shown view that carries this text, as a button without an id is tapped. */
    static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("Nothing shows " + label);
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The last code the phone sign-in stand-in sent to this phone ("+91..."), or null. */
    static String sms(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuth")) {
            if (item.msg.startsWith("SMS to " + phone + ": ")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /** Starts the screen the last tap opened, after checking that it is this screen. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Opens the wallet as the player does: the main screen, then its wallet card. */
    static com.pelmefen.user.Activities.My_Wallet_Activity wallet() {
        Activity main = start(com.pelmefen.user.Activities.MainActivity.class);
        click(main, R.id.wallet_card);
        return follow(main, com.pelmefen.user.Activities.My_Wallet_Activity.class);
    }

    /** A transaction stored as the app writes it, dated now; the note is "<type> <amount>". */
    static void transaction(String key, String userId, String type, String status, String amount) {
        db(Utils.Transactions + "/" + key).setValue(new TransactionModel(amount, userId, Utils.Get_Date_Time(), key, "", "",
                status, type + " " + amount, type, "0"));
    }

    /** The stored transactions of this user and type, in key order. */
    static List<TransactionModel> transactions(String userId, String type) {
        List<TransactionModel> found = new ArrayList<>();
        for (DataSnapshot child : read(Utils.Transactions).getChildren()) {
            TransactionModel model = child.getValue(TransactionModel.class);
            if (userId.equals(model.getUserId()) && type.equals(model.getTransaction_Type())) {
                found.add(model);
            }
        }
        return found;
    }

    /** Opens the main screen's drawer and taps the item with this title. */
    static void drawer(com.pelmefen.user.Activities.MainActivity main, String title) {
        click(main, R.id.icon_nav_menu);
        ViewGroup items = main.findViewById(R.id.navigation_rv);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item.findViewById(R.id.navigation_title)).getText().toString().equals(title)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No drawer item " + title);
    }

    /** Waits (up to 5 s) for an image loaded off the main thread to reach the view. */
    static void waitForImage(android.widget.ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
