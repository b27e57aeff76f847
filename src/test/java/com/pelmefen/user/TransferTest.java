/*
 * Checks sending money from the signed-in u1, balance 500, to u2, balance 40, through the wallet's
 * transfer tab. The @Before opens the wallet and switches to that tab, and send fills the number
 * and amount and taps transfer, so every case in a test reuses one wallet activity. A valid send
 * first shows a confirming dialog; only its positive button moves money, writes a transaction for
 * each side, notifies the receiver and closes the wallet.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.pelmefen.user.Activities.My_Wallet_Activity;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;

/** Transfer money to another player. */
public class TransferTest extends Fixtures {

    /**
     * Set up fresh before each test and used by send.
     */
    private My_Wallet_Activity wallet;

    @Before
    public void players() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        user("u2", "Ravi", "9123456789", "secret2", "40");
        wallet = wallet();
        click(wallet, R.id.transfer_money);
    }

    private void send(String number, String amount) {
        type(wallet, R.id.tv_number, number);
        type(wallet, R.id.tv_amount, amount);
        click(wallet, R.id.btn_transfer);
    }

    @Test
    public void transferCreditsTheReceiverLowersTheSenderStoresBothAndNotifies() {
        send("9123456789", "200");
        // The dialog repeats the receiver's name, the number in +91 form and the amount before
        // anything is written.
        assertEquals("Receiver Name : Ravi\nReceiver Number : +919123456789\nAmount : 200", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Worked balances: receiver 40 + 200 = 240, sender 500 − 200 = 300; each side's
        // transaction stores its own new balance.
        assertEquals("240", value(Utils.Users + "/u2/balance"));
        assertEquals("300", value(Utils.Users + "/u1/balance"));
        // The sender's row has type Money_Transfer and the receiver's Money_Transfer2, each note
        // naming the other player.
        TransactionModel sent = transactions("u1", Utils.Money_Transfer).get(0);
        assertEquals("200 300 Approved Transfer To Ravi", sent.getAmount() + " " + sent.getBalance() + " " + sent.getStatus() + " " + sent.getNote());
        TransactionModel got = transactions("u2", Utils.Money_Transfer2).get(0);
        assertEquals("200 240 Approved Received From Asha(As Transfer)", got.getAmount() + " " + got.getBalance() + " " + got.getStatus() + " " + got.getNote());
        assertEquals("Transferd Successfully", toast());
        assertTrue(wallet.isFinishing());
        // The receiver's notification is read from Notifications/u2 and is titled Deposit.
        NotificationModel note = read(Utils.Notifications + "/u2").getChildren().iterator().next().getValue(NotificationModel.class);
        assertEquals("Deposit: Received Amount from Asha", note.getTitle() + ": " + note.getMessage());
    }

    @Test
    public void badAmountOrNumberOwnNumberAndUnknownNumberMoveNothing() {
        // Amount is checked before number, and each case leaves the other field valid; 0 is
        // refused as invalid and 501 as over the 500 balance.
        send("9123456789", "");
        assertEquals("Enter Amount", error(wallet, R.id.tv_amount));
        send("9123456789", "0");
        assertEquals("Enter Valid Amtount", error(wallet, R.id.tv_amount));
        send("9123456789", "501");
        assertEquals("Insufficient Balance, Available : 500", error(wallet, R.id.tv_amount));
        send("", "100");
        assertEquals("Enter Number", error(wallet, R.id.tv_number));
        send("912345678", "100");
        assertEquals("Please Enter Valid Number", error(wallet, R.id.tv_number));
        // The sender's own number gets a dialog instead of a field error, and an unknown number a
        // toast.
        send("9876543210", "100");
        assertEquals("You Can;t Transfer Amount Own Phone Number", message(dialog()));
        send("9000000000", "100");
        assertEquals("User Not Found With This Number", toast());

        // None of the refusals wrote a transaction or changed a balance, and the wallet stays
        // open.
        assertFalse(read(Utils.Transactions).exists());
        assertEquals("500", value(Utils.Users + "/u1/balance"));
        assertEquals("40", value(Utils.Users + "/u2/balance"));
        assertFalse(wallet.isFinishing());
    }
}
