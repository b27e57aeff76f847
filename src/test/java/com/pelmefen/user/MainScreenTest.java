/*
 * Exercises the main screen's header, drawer, bottom bar and startup checks against user and
 * app-detail records in the test database. opened() reduces each started intent to the target
 * activity's short class name or, for link intents, to the data string. details() writes the
 * app-detail record whose version, maintenance flag, contact number, video link and app link drive
 * the support, how-to-play, update and maintenance paths. The tests cover navigation, the drawer
 * actions down to logout, a missing balance repaired to 0, a deleted record forcing logout, and
 * the two blocking dialogs.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmefen.user.Activities.*;
import com.pelmefen.user.Model.AppDetailModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen. */
public class MainScreenTest extends Fixtures {

    static String opened(MainActivity main) {
        Intent next = next(main);
        // Explicit intents give their short class name, such as .Activities.Result_Activity, and
        // link intents give their data string.
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getDataString();
    }

    static void details(String version, String maintenance) {
        AppDetailModel details = new AppDetailModel();
        details.setApp_version(version);
        details.setAppMaintance(maintenance);
        // These stored digits become part of the support link checked in the next test.
        details.setWhatsappno("919000000001");
        details.setVideo_link("https://video.example/how");
        details.setApp_url("https://site.example/app");
        db(Utils.App_Details).setValue(details);
    }

    @Test
    public void drawerAndBottomNavOpenTheScreensAndTheBalanceComesFromTheDatabase() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        // The database balance 500 replaces the 100 saved at login, both on screen and in the
        // saved user.
        db("Users/u1/balance").setValue("500");
        MainActivity main = start(MainActivity.class);
        assertEquals("500", text(main, R.id.tv_balance));
        assertEquals("500", Utils.Get_Current_User(main).getBalance());
        // The first 10 characters of lastseen must equal today's date in Get_Date's form.
        assertEquals(Utils.Get_Date(), value("Users/u1/lastseen").substring(0, 10));

        ViewGroup items = main.findViewById(R.id.navigation_rv);
        // The drawer list stays hidden until the menu icon is clicked.
        assertFalse(items.isShown());
        click(main, R.id.icon_nav_menu);
        assertTrue(items.isShown());
        String titles = "";
        for (int i = 0; i < items.getChildCount(); i++) {
            titles += ((TextView) items.getChildAt(i).findViewById(R.id.navigation_title)).getText() + ";";
        }
        // Eleven entries, in this fixed order.
        assertEquals("Bank Detail;Wallet;Transaction History;Refer & Earn;Notifications;Change Password;"
                + "Support;How To Play;Share App;Exit;Logout;", titles);

        String[][] screens = {{"Bank Detail", "UserBankDetailActivity"}, {"Wallet", "My_Wallet_Activity"},
                {"Transaction History", "Transaction_History_Activity"}, {"Refer & Earn", "Referral_History_Activity"},
                {"Notifications", "UserNotification_Activity"}, {"Change Password", "Change_PassWord_Activity"}};
        // Each of the six screen entries starts its activity and closes the drawer; the remaining
        // entries are covered by the next test.
        for (String[] screen : screens) {
            drawer(main, screen[0]);
            assertEquals(".Activities." + screen[1], opened(main));
            assertFalse(items.isShown());
        }

        // nav4 and the wallet card both open the wallet.
        int[] bottom = {R.id.nav2, R.id.nav3, R.id.nav4, R.id.wallet_card};
        String[] to = {"Result_Activity", "BidHistory_Activity", "My_Wallet_Activity", "My_Wallet_Activity"};
        for (int i = 0; i < bottom.length; i++) {
            click(main, bottom[i]);
            assertEquals(".Activities." + to[i], opened(main));
        }
        ViewGroup frame = main.findViewById(R.id.frame);
        // nav1 swaps in a new home view, the frame still holds exactly one child, and the notice
        // view is shown again.
        Object home = frame.getChildAt(0);
        click(main, R.id.nav1);
        assertNotSame(home, frame.getChildAt(0));
        assertEquals(1, frame.getChildCount());
        assertTrue(main.findViewById(R.id.tv_show_noti).isShown());
    }

    @Test
    public void shareSupportHowToPlayExitAndLogout() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        // This screen starts before any app-detail record exists, so How To Play has no link and
        // shows an error toast.
        MainActivity first = start(MainActivity.class);
        drawer(first, "How To Play");
        assertEquals("Something went wrong", toast());

        details("4", "false");
        MainActivity main = start(MainActivity.class);
        // Version 4 with maintenance false shows no dialog.
        assertNull(dialog());
        drawer(main, "Support");
        // Support opens a chat link built from the stored number, with the text Hi.
        assertEquals("https://wa.me/919000000001?text=Hi", opened(main));
        drawer(main, "How To Play");
        assertEquals("https://video.example/how", opened(main));
        drawer(main, "Share App");
        Intent share = next(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text carries the player's referral code followed by a space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code CODEU1 "));
        drawer(main, "Exit");
        assertTrue(main.isFinishing());

        // Logout runs on the first screen: it opens login, finishes, clears the saved user and
        // leaves the Login flag in the label preferences not true.
        drawer(first, "Logout");
        assertEquals(".Activities.Login_Activity", opened(first));
        assertTrue(first.isFinishing());
        assertNull(Utils.Get_Current_User(first));
        assertFalse(first.getSharedPreferences("label", 0).getBoolean("Login", false));
    }

    @Test
    public void recordWithoutBalanceGetsZeroAndAMissingRecordLogsOut() {
        // The record has no balance at all.
        login(user("u1", "Asha", "9876543210", "secret1", null));
        MainActivity main = start(MainActivity.class);
        assertEquals("0", text(main, R.id.tv_balance));
        // The screen shows 0 and also writes 0 back to the record.
        assertEquals("0", value("Users/u1/balance"));

        // Deleting the whole record makes the next start log out with the inactive-account toast.
        db("Users/u1").setValue(null);
        main = start(MainActivity.class);
        assertEquals(".Activities.Login_Activity", opened(main));
        assertTrue(main.isFinishing());
        assertEquals("Admin InActive Your Account, Please Contact To Admin", toast());
        assertNull(Utils.Get_Current_User(main));
    }

    @Test
    public void newerVersionAndMaintenanceBlockTheApp() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        // Version 5 triggers the update dialog, and maintenance true triggers the maintenance
        // dialog.
        details("5", "true");
        MainActivity main = start(MainActivity.class);
        // Both dialogs are shown, update first; dialog() returns the latest one, the maintenance
        // dialog.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        AlertDialog maintenance = dialog();
        assertTrue(message(update).startsWith("New Update Availiable"));
        assertEquals("Oops App Maintenance Is Going", message(maintenance));
        // Neither dialog can be cancelled.
        assertFalse(shadowOf(update).isCancelable() || shadowOf(maintenance).isCancelable());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The update dialog's positive button opens the app link and leaves the screen running;
        // the maintenance dialog's button closes the screen.
        assertEquals("https://site.example/app", opened(main));
        assertFalse(main.isFinishing());
        maintenance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
