/*
 * Checks the wallet screen: its balance, the add, withdraw and transfer tabs, the payment details
 * shown for each method, and the deposit request. The @Before signs in u1 with balance 500 and
 * sets the app details the add tab reads, such as the 100 minimum and each method's account
 * fields. pickScreenshot answers the wallet's image picker with a content uri whose stream holds
 * three bytes, so the stored screenshot can be matched to that pick by size. A deposit goes
 * through only with an amount of at least the minimum, a screenshot and no pending deposit of the
 * player's.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmefen.user.Activities.FullImageActivity;
import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Activities.My_Wallet_Activity;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

/** The wallet and adding money. */
public class WalletTest extends Fixtures {

    @Before
    public void player() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        // The add tab shows these keys: phonepenumm and phonePay_Qr for PhonePe, googlepynum for
        // GPay, paytmname and paytmnum for Paytm, and accountname, accountno and ifsc_code for
        // bank.
        db(Utils.App_Details).setValue(Map.of("mindeposit", "100", "phonepenumm", "9000000001", "phonePay_Qr", "file:///none/qr.png",
                "googlepynum", "9000000002", "paytmname", "Pay Co", "paytmnum", "9000000003", "accountname", "Pay Co Ltd",
                "accountno", "123456789", "ifsc_code", "SBIN0001"));
    }

    /**
     * Looks only inside the frame, so a view of a tab not loaded there gives null; that is how the
     * tests tell which tab is shown.
     */
    private static View shown(Activity wallet, int id) {
        return wallet.findViewById(R.id.frame).findViewById(id);
    }

    /** Picks a gallery screenshot, as the picker answers: a content: uri. */
    private static void pickScreenshot(Activity wallet) {
        // The picker is expected to answer with a content: uri rather than a file path, and the
        // resolver is set to serve three bytes for it.
        Uri shot = Uri.parse("content://com.android.providers.media.documents/document/image:7");
        shadowOf(wallet.getApplication().getContentResolver()).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(new byte[] {1, 2, 3}));
        click(wallet, R.id.add_img);
        Intent pick = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        shadowOf(wallet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
    }

    @Test
    public void walletShowsTheBalanceAndSwitchesAddWithdrawTransfer() {
        My_Wallet_Activity wallet = wallet();
        assertEquals("500", text(wallet, R.id.tv_balance));
        assertNotNull(shown(wallet, R.id.btn_add));
        // Switching tabs swaps the frame's content: after withdraw, the add button is no longer in
        // it.
        click(wallet, R.id.withdraw_money);
        assertNotNull(shown(wallet, R.id.btn_withdraw));
        assertNull(shown(wallet, R.id.btn_add));
        click(wallet, R.id.transfer_money);
        assertNotNull(shown(wallet, R.id.btn_transfer));
        click(wallet, R.id.add_money);
        assertNotNull(shown(wallet, R.id.btn_add));

        // The main screen's nav4 item must also lead to the wallet.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.nav4);
        follow(main, My_Wallet_Activity.class);
    }

    @Test
    public void depositWithScreenshotIsStoredPendingAndTheAdminNotified() {
        // None of these blocks a new deposit: t1 is u2's, t2 is already approved and t3 is a
        // withdraw.
        transaction("t1", "u2", Utils.Deposit, Utils.Pending, "300");
        transaction("t2", "u1", Utils.Deposit, Utils.Approved, "200");
        transaction("t3", "u1", Utils.WithDraw, Utils.Pending, "50");
        My_Wallet_Activity wallet = wallet();
        pickScreenshot(wallet);
        type(wallet, R.id.tv_amount, "150");
        click(wallet, R.id.btn_add);

        List<TransactionModel> deposits = transactions("u1", Utils.Deposit);
        assertEquals(2, deposits.size());
        // The two deposits are t2 and the new one, whose key is not known, so the new one is taken
        // as the one that is not t2.
        TransactionModel deposit = deposits.get(0).getKey().equals("t2") ? deposits.get(1) : deposits.get(0);
        assertEquals("150", deposit.getAmount());
        assertEquals(Utils.Pending, deposit.getStatus());
        // PhonePe is the method when none was chosen.
        assertEquals("PhonePe", deposit.getPayment_Method());
        Uri link = Uri.parse(deposit.getScreenshot());
        assertEquals("file", link.getScheme());
        // The screenshot is stored as a file link on a firebase-storage path whose file holds the
        // three picked bytes.
        assertTrue(link.getPath().contains("firebase-storage") && new File(link.getPath()).length() == 3);
        assertEquals("Request Submit Successfully", toast());
        assertTrue(wallet.isFinishing());
        // The admin is notified under Notifications/Admin_ID, with the player's name in the
        // message.
        NotificationModel note = read(Utils.Notifications + "/" + Utils.Admin_ID).getChildren().iterator().next().getValue(NotificationModel.class);
        assertEquals("New Deposit request", note.getTitle());
        assertEquals("Deposit Request Submited from Asha", note.getMessage());
    }

    @Test
    public void paymentDetailsFollowTheMethodAndTheDepositRulesHold() {
        My_Wallet_Activity wallet = wallet();
        // PhonePe details show first: its number, and its QR, which opens FullImageActivity with
        // the QR address as link.
        assertTrue(text(wallet, R.id.tv_amount_text).contains("Minimum Rs 100/-"));
        assertEquals("9000000001", text(wallet, R.id.tv_acc_number));
        click(wallet, R.id.Image_QR);
        Intent qr = next(wallet);
        assertEquals(FullImageActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("file:///none/qr.png", qr.getStringExtra("link"));
        click(wallet, R.id.gpay_check);
        assertEquals("9000000002", text(wallet, R.id.tv_acc_number));
        click(wallet, R.id.paytm_check);
        assertEquals("Pay Co 9000000003", text(wallet, R.id.tv_acc_name) + " " + text(wallet, R.id.tv_acc_number));
        // The QR is hidden for Paytm; for bank, tv_acc_upi shows the IFSC code.
        assertEquals(View.GONE, wallet.findViewById(R.id.Image_QR).getVisibility());
        click(wallet, R.id.bank_check);
        assertEquals("Pay Co Ltd 123456789 SBIN0001", text(wallet, R.id.tv_acc_name) + " "
                + text(wallet, R.id.tv_acc_number) + " " + text(wallet, R.id.tv_acc_upi));

        // The checks run empty amount, below minimum, then missing screenshot; 100 equals the
        // minimum and passes the amount check.
        click(wallet, R.id.btn_add);
        assertEquals("Enter Amount", error(wallet, R.id.tv_amount));
        type(wallet, R.id.tv_amount, "99");
        click(wallet, R.id.btn_add);
        assertEquals("Minimum Add Money : 100", error(wallet, R.id.tv_amount));
        type(wallet, R.id.tv_amount, "100");
        click(wallet, R.id.btn_add);
        assertEquals("Select Screenshot First", toast());

        // A pending deposit of u1's, added after the screen opened, still stops the request with a
        // dialog, and no row is added.
        transaction("t1", "u1", Utils.Deposit, Utils.Pending, "300");
        pickScreenshot(wallet);
        click(wallet, R.id.btn_add);
        assertEquals(wallet.getString(R.string.already_deposit_pending_req_text), message(dialog()));
        assertEquals(1, transactions("u1", Utils.Deposit).size());
        assertTrue(!wallet.isFinishing());
    }
}
