/*
 * Tests the player's account screens. Each test signs a player in through the shared fixtures,
 * puts records into the database and opens the screen from the main drawer or directly. It then
 * checks the rows, toasts, field errors and stored values. The notifications test checks that only
 * the signed-in player's records are listed, newest first. The bank-detail tests cover which
 * fields are required, and that the details are locked once a bank account is stored. They also
 * check that only edited payment fields change.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmefen.user.Activities.*;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;

/** The player's notifications and bank details. */
public class AccountTest extends Fixtures {

    /**
     * Joins the title, message and date texts of the list's i-th child with "|". Children are
     * counted in on-screen order, so index 0 is the top row.
     */
    static String row(ViewGroup list, int i) {
        View row = list.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_msg)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tv_date)).getText();
    }

    @Test
    public void notificationsFromTheDrawerNewestFirstOrTheEmptyText() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        // Notifications are stored under a path per user id, so the u2 record below must not be
        // listed for u1.
        db(Utils.Notifications + "/u1").push().setValue(new NotificationModel("Deposit", "Approved <b>500</b>", "01-05-2024"));
        db(Utils.Notifications + "/u1").push().setValue(new NotificationModel("Withdraw", "Paid", "02-05-2024"));
        db(Utils.Notifications + "/u2").push().setValue(new NotificationModel("Other", "Not yours", "03-05-2024"));
        MainActivity main = start(MainActivity.class);
        drawer(main, "Notifications");
        // The drawer tap only queues an intent, so the screen is started from that intent, as the
        // tap would start it.
        UserNotification_Activity screen = start(UserNotification_Activity.class, next(main));
        ViewGroup list = screen.findViewById(R.id.RecyclerView);
        // Two rows: u1 has two records, and the u2 record is left out.
        assertEquals(2, list.getChildCount());
        // The record pushed second shows first, so the list is newest first.
        assertEquals("Withdraw|Paid|02-05-2024", row(list, 0));
        // The stored message "Approved <b>500</b>" shows as "Approved 500", so the markup tags
        // never reach the shown text.
        assertEquals("Deposit|Approved 500|01-05-2024", row(list, 1));
        assertFalse(screen.findViewById(R.id.tv_no_date).isShown());

        // The user is set directly, without prefs, as u3, who has no notifications, so the screen
        // must fall back to the empty text.
        Utils.userModel = user("u3", "Ravi", "9000000003", "secret3", "0");
        screen = start(UserNotification_Activity.class);
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.RecyclerView)).getChildCount());
        assertTrue(screen.findViewById(R.id.tv_no_date).isShown());
    }

    @Test
    public void bankDetailFromTheDrawerIsCheckedSavedAndThenLocked() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        MainActivity main = start(MainActivity.class);
        drawer(main, "Bank Detail");
        UserBankDetailActivity screen = start(UserBankDetailActivity.class, next(main));
        // The header comes from the signed-in user: the "+91" prefix added by user() and the
        // referral code "CODE" + "U1".
        assertEquals("Asha", text(screen, R.id.tv_username));
        assertEquals("+919876543210", text(screen, R.id.tv_phone));
        assertEquals("Referral Code : CODEU1", text(screen, R.id.tv_refcode));

        // The two arrays line up by index: each field is typed with the value at the same
        // position.
        int[] fields = {R.id.tv_acc_name, R.id.tv_number, R.id.tv_bank_name, R.id.tv_ifsc_code};
        String[] values = {"Asha K", "1234567890", "SBI", "SBIN0001"};
        // With every field empty, including UPI, the screen shows a toast instead of a field
        // error.
        click(screen, R.id.btn_submit);
        assertEquals("Add Bank Or Upi Detail", toast());
        type(screen, fields[0], values[0]);
        // Once the name is filled and UPI is still empty, each bank field is required in turn. For
        // example, at i = 1 the number field gets the "Fill" error, and it is then typed before i
        // = 2 checks the bank name.
        for (int i = 1; i < fields.length; i++) {
            click(screen, R.id.btn_submit);
            assertEquals("Fill", error(screen, fields[i]));
            // No bank_name stored proves that a refused submit writes nothing, not even part of
            // the details.
            assertFalse(read("Users/u1/bank_name").exists());
            type(screen, fields[i], values[i]);
        }
        type(screen, R.id.tv_upi_id, "asha@upi");
        click(screen, R.id.btn_submit);
        assertEquals("Updated", toast());
        UserModel saved = read("Users/u1").getValue(UserModel.class);
        // A balance still at "100" shows that saving bank details leaves the user's other stored
        // fields as they were.
        assertEquals("Asha K|1234567890|SBI|SBIN0001|asha@upi|100", saved.getHolder_name() + "|" + saved.getAcc_number() + "|"
                + saved.getBank_name() + "|" + saved.getIfsc_code() + "|" + saved.getUpi() + "|" + saved.getBalance());
        // The saved details also reach the cached current user, not only the database.
        assertEquals("SBI", Utils.Get_Current_User(screen).getBank_name());

        // Reopening with an account number stored loads it into disabled fields. The test can
        // still set text in code, but submit refuses and the stored number stays the same.
        screen = start(UserBankDetailActivity.class);
        assertEquals("1234567890", text(screen, R.id.tv_number));
        assertFalse(screen.findViewById(R.id.tv_number).isEnabled() || screen.findViewById(R.id.tv_upi_id).isEnabled());
        type(screen, R.id.tv_number, "999");
        click(screen, R.id.btn_submit);
        assertEquals("Change Account Detail Contact To Admin", toast());
        assertEquals("1234567890", value("Users/u1/acc_number"));

        // u2 has no bank details, so a UPI id alone is enough to save.
        login(user("u2", "Ravi", "9123456789", "secret2", "0"));
        screen = start(UserBankDetailActivity.class);
        type(screen, R.id.tv_upi_id, "ravi@upi");
        click(screen, R.id.btn_submit);
        assertEquals("Updated", toast());
        assertEquals("ravi@upi", value("Users/u2/upi"));
    }

    @Test
    public void bankDetailScreenShowsAndSavesThePaymentNumbers() {
        // The user is stored first and only signed in after the payment fields are written, so the
        // cached user read back on the next line carries the old values.
        user("u1", "Asha", "9876543210", "secret1", "100");
        String[] keys = {"upi", "upiname", "paytm", "paytmname", "googlepay", "googlename", "phonepe", "phonepename"};
        for (String key : keys) {
            db("Users/u1/" + key).setValue("old " + key);
        }
        login(read("Users/u1").getValue(UserModel.class));
        BankDetail screen = start(BankDetail.class);
        // The fields are prefilled from the signed-in user's stored values.
        assertEquals("old paytm", text(screen, R.id.tv_paytm_num));
        assertEquals("old phonepename", text(screen, R.id.tv_phone_pay_name));

        type(screen, R.id.tv_upi_id, "asha@upi");
        type(screen, R.id.tv_google_pay_num, "9876543210");
        click(screen, R.id.submit);
        assertEquals("Update Successfully", toast());
        // A successful save closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("asha@upi", value("Users/u1/upi"));
        assertEquals("9876543210", value("Users/u1/googlepay"));
        // The Google Pay name field was left with its prefilled text, so its stored value stays
        // "old googlename".
        assertEquals("old googlename", value("Users/u1/googlename"));
        assertEquals("asha@upi", Utils.Get_Current_User(screen).getUpi());
    }
}
