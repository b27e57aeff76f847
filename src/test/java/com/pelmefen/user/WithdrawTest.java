/*
 * Checks withdraw requests from the wallet's withdraw tab. withdraw sets the rules under
 * Utils.App_Details (minimum 100, maximum 1000, one free withdraw, a 10 percent charge, a closed
 * message and the off switch), stores u1 with balance 500 and the given bank name, signs in and
 * opens the tab, and ask types an amount and taps withdraw. A valid request is written as pending,
 * takes the amount off the balance at once and notifies the admin. Once the free count is used up,
 * a dialog first shows the charge, and nothing is written until it is accepted.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.pelmefen.user.Activities.My_Wallet_Activity;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Withdraw. */
public class WithdrawTest extends Fixtures {

    private static My_Wallet_Activity withdraw(boolean off, String bank) {
        db(Utils.App_Details).setValue(Map.of("minwithdraw", "100", "max_withdraw", "1000", "free_withdraw", "1",
                "withdraw_com", "10", "withdraw_msg", "Withdraw is closed today", "iswithdrawoff", off));
        // The user is written again with bank details; a null bank name makes the account count as
        // not set, as the second test shows.
        UserModel user = user("u1", "Asha", "9876543210", "secret1", "500");
        user.setBank_name(bank);
        user.setAcc_number("123456789");
        user.setIfsc_code("SBIN0001");
        db(Utils.Users + "/u1").setValue(user);
        login(user);
        My_Wallet_Activity wallet = wallet();
        click(wallet, R.id.withdraw_money);
        return wallet;
    }

    private static void ask(My_Wallet_Activity wallet, String amount) {
        type(wallet, R.id.tv_amount, amount);
        click(wallet, R.id.btn_withdraw);
    }

    @Test
    public void withdrawIsStoredPendingLowersTheBalanceAndChargesAfterTheFreeCount() {
        My_Wallet_Activity wallet = withdraw(false, "SBI");
        ask(wallet, "200");
        TransactionModel request = transactions("u1", Utils.WithDraw).get(0);
        // In a withdraw row the screenshot field holds the charge, 0 here, and upi_number holds
        // the account number; balance is 500 − 200 = 300.
        assertEquals("200 0 Pending 300 SBI 123456789 SBIN0001", request.getAmount() + " " + request.getScreenshot() + " "
                + request.getStatus() + " " + request.getBalance() + " " + request.getBank_name() + " "
                + request.getUpi_number() + " " + request.getIfsc_code());
        assertEquals("300", value(Utils.Users + "/u1/balance"));
        assertEquals("Request Submited Successfully", toast());
        assertTrue(wallet.isFinishing());
        NotificationModel note = read(Utils.Notifications + "/" + Utils.Admin_ID).getChildren().iterator().next().getValue(NotificationModel.class);
        assertEquals("New Withdraw request: Withdraw Request Submited from Asha", note.getTitle() + ": " + note.getMessage());

        // With the first request approved, and so no longer pending, the next one is not blocked,
        // but the single free withdraw is used, so it is charged.
        db(Utils.Transactions + "/" + request.getKey() + "/status").setValue(Utils.Approved);
        wallet = wallet();
        click(wallet, R.id.withdraw_money);
        ask(wallet, "100");
        // Worked charge: 10% of 100 is 10, leaving 90; the request count stays 1 until the dialog
        // is accepted.
        assertEquals("Free Withdraw Daily Limit Full, So All Next Withdraw Will Charge 10% Of Total Withdraw Amount\n"
                + "You Will Get 90 Amount After Deduction Of 10.", message(dialog()));
        assertEquals(1, transactions("u1", Utils.WithDraw).size());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<TransactionModel> requests = transactions("u1", Utils.WithDraw);
        TransactionModel charged = requests.get(requests.get(0).getKey().equals(request.getKey()) ? 1 : 0);
        // The charged row stores 90 as amount and 10 in screenshot, while the balance drops by the
        // full 100, from 300 to 200.
        assertEquals("90 10 200", charged.getAmount() + " " + charged.getScreenshot() + " " + charged.getBalance());
        assertEquals("200", value(Utils.Users + "/u1/balance"));
    }

    @Test
    public void offSwitchAccountLimitsBalanceAndPendingRequestStopAWithdraw() {
        My_Wallet_Activity wallet = withdraw(true, null);
        ask(wallet, "200");
        // The off switch is checked before anything else and shows withdraw_msg in a dialog.
        assertEquals("Withdraw is closed today", message(dialog()));
        // Turning the switch back on and reopening the tab reaches the account check, which
        // refuses by toast because there is no bank name.
        db(Utils.App_Details + "/iswithdrawoff").setValue(false);
        click(wallet, R.id.withdraw_money);
        ask(wallet, "200");
        assertEquals("First Update Your Account Detail", toast());

        // A fresh setup with bank SBI then meets the amount rules in order: empty, below 100,
        // above 1000, then above the 500 balance.
        wallet = withdraw(false, "SBI");
        ask(wallet, "");
        assertEquals("Enter Amount", error(wallet, R.id.tv_amount));
        ask(wallet, "99");
        assertEquals("Minimum Withdrawal Amount : 100", error(wallet, R.id.tv_amount));
        ask(wallet, "1001");
        assertEquals("Maximum Withdrawal Amount : 1000", error(wallet, R.id.tv_amount));
        ask(wallet, "501");
        assertEquals("Insufficient Balance, Available : 500", error(wallet, R.id.tv_amount));
        transaction("t1", "u1", Utils.WithDraw, Utils.Pending, "100");
        ask(wallet, "200");
        // A pending withdraw stops a new one with a dialog; no row is added and the balance stays
        // 500.
        assertEquals(wallet.getString(R.string.already_withdraw_pending_req_text), message(dialog()));
        assertEquals(1, transactions("u1", Utils.WithDraw).size());
        assertEquals("500", value(Utils.Users + "/u1/balance"));
    }
}
