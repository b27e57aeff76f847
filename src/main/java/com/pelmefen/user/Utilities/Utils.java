/*
 * Gathers the database node names and type strings the screens share, two static caches (the
 * signed-in user and the app settings), and small helpers for dates, times, numbers, preferences
 * and messaging. Utils.userModel is filled from the preferences by Get_Current_User or from Users
 * by Get_User_From_DB. appDetailModel stays null until GetAppDetail's read returns. All
 * preferences live in one private file, where StoreInPref sets the login flag, StoreString keeps
 * values such as the user's JSON, and ClearStoreInPref wipes both.
 */
package com.pelmefen.user.Utilities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.pelmefen.user.Model.AppDetailModel;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.UserModel;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Shared names, the signed-in user, the app settings and the small helpers every screen uses.
 */
public class Utils {
    // Nodes of the database tree, all under App_Name_Ref
    public static final String App_Name_Ref = "NumberGame";
    public static final String Users = "Users";
    public static final String Transactions = "Transactions";
    public static final String Bidding = "Bidding";
    public static final String App_Details = "App_Details";
    public static final String SlotResults = "SlotResults";
    public static final String Notifications = "Notifications";
    public static final String BannersLink = "BannersLink";

    // Transaction types
    public static final String Deposit = "Deposit";
    public static final String WithDraw = "WithDraw";
    public static final String Money_Transfer = "Money_Transfer";
    public static final String Money_Transfer2 = "Money_Transfer2";
    public static final String Referral = "Referral";
    public static final String Online = "Online";

    // Request states, the active flag and the admin's notification id
    public static final String Pending = "Pending";
    public static final String Approved = "Approved";
    public static final String Rejected = "Rejected";
    public static final String Yes = "Yes";
    public static final String Admin_ID = "Admin";

    /**
     * Screens read this without reloading it; it is null when nobody is signed in or no user JSON
     * was saved.
     */
    public static UserModel userModel;
    /**
     * Filled asynchronously by GetAppDetail, so code reading it must allow for null, as
     * Open_WhatsApp does.
     */
    public static AppDetailModel appDetailModel;

    /**
     * Every preference helper below uses this one file, so ClearStoreInPref removes the login flag
     * and the saved user together.
     */
    private static final String PREF = "label";

    public static String Get_Date() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    public static String Get_Date_Time() {
        // hh is the 12-hour clock, so the AM/PM marker from "a" is what tells morning from
        // evening.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(new Date());
    }

    /**
     * "HH:mm:ss" to "hh:mm a", the form Time_Left parses back. Text that is no time is returned as
     * it is.
     */
    public static String Time12Format(String time) {
        try {
            return new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public static String NumberToString(int number) {
        // Pads to at least two digits: 5 gives "05" and 12 stays "12".
        return String.format("%02d", number);
    }

    private static int Seconds(String time) {
        // Needs three colon-separated integers; for example, "05:30:15" gives 5*3600 + 30*60 + 15
        // = 19815. Fewer parts or non-digits throw.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /**
     * Whether now lies in [start, end), both "HH:mm:ss"; an end of "00:00:00" is midnight.
     */
    public static boolean checkTime1(String start, String end, Context context) {
        Calendar now = Calendar.getInstance();
        int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        int to = Seconds(end);
        // Only an end of exactly 00:00:00 is treated as the end of the day; any other end earlier
        // than start gives an empty window.
        if (to == 0) {
            to = 24 * 3600;
        }
        // For example, 23:30:00 is 84600, which lies in [3600, 86400) for "01:00:00" to
        // "00:00:00".
        return seconds >= Seconds(start) && seconds < to;
    }

    /**
     * The hourly game takes bids in its slots, 01:00 to 23:00.
     */
    public static boolean checkTime(String game) {
        // The end is exclusive, so at exactly 23:00:00 bids are already closed, matching the last
        // result row, "22:00:00 - 23:00:00".
        return checkTime1("01:00:00", "23:00:00", null);
    }

    public static int GetINT(String value) {
        try {
            // " 42 " gives 42; null, "", "12.5" or a value beyond the int range gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String Get_Key() {
        // push() on the root only creates a fresh time-ordered key on the device; nothing is
        // written.
        return FirebaseDatabase.getInstance().getReference().push().getKey();
    }

    public static int getRandomIndex() {
        return new Random().nextInt(10);
    }

    public static void StoreString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void StoreInPref(Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean("Login", true).apply();
    }

    public static void ClearStoreInPref(Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The user saved at login, also put in userModel; null when nobody is signed in.
     */
    public static UserModel Get_Current_User(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String json = prefs.getString("User", "");
        // A missing "User" entry reads as "", which yields null without a Gson parse; the result
        // also replaces userModel.
        userModel = json.isEmpty() ? null : new Gson().fromJson(json, UserModel.class);
        return userModel;
    }

    /**
     * Reloads userModel from Users/<userid> and saves it; reports whether the record was found.
     */
    public static void Get_User_From_DB(Context context, Common.CallSuccess callSuccess) {
        // Without a cached id, the callback gets false at once and no read is made.
        if (userModel == null || userModel.getUserid() == null) {
            callSuccess.onReceived(false);
            return;
        }
        FirebaseDatabase.getInstance().getReference(App_Name_Ref).child(Users).child(userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing record leaves userModel and the saved JSON as they were, and the
                // callback gets false.
                if (snapshot.exists()) {
                    userModel = snapshot.getValue(UserModel.class);
                    StoreString(context, "User", new Gson().toJson(userModel));
                }
                callSuccess.onReceived(snapshot.exists());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read also reports false, so callers cannot tell it apart from a
                // missing record.
                callSuccess.onReceived(false);
            }
        });
    }

    public static void GetAppDetail(Context context) {
        FirebaseDatabase.getInstance().getReference(App_Name_Ref).child(App_Details).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // When App_Details is absent, the previous value, possibly null, is kept.
                    appDetailModel = snapshot.getValue(AppDetailModel.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public static void setToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", (dialog, which) -> dialog.dismiss()).show();
    }

    public static void Open_WhatsApp(Context context, String message) {
        String number = appDetailModel == null ? null : appDetailModel.getWhatsappno();
        try {
            // Uri.encode escapes the message so spaces and "&" cannot break the query; when no app
            // can open the link, the exception is caught and a toast is shown.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number + "?text=" + Uri.encode(message))));
        } catch (Exception e) {
            setToast(context, "WhatsApp Not Found");
        }
    }

    public static void Copy_Content(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        setToast(context, "Copied");
    }

    /**
     * There is no push server: the notification (title, msg, id) is stored under
     * Notifications/<id>, where the recipient's Notifications screen lists it.
     */
    public static void notifiy(JSONObject data, Context context) {
        // optString returns "" for a missing key, so a missing title or msg is stored as empty
        // text.
        NotificationModel model = new NotificationModel(data.optString("title"), data.optString("msg"), Get_Date_Time());
        // Push keys grow with time, and that is the order UserNotification_Activity reverses; the
        // write is not awaited.
        FirebaseDatabase.getInstance().getReference(App_Name_Ref).child(Notifications).child(data.optString("id")).push().setValue(model);
    }
}
