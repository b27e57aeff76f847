/*
 * Checks the transaction history and Refer & Earn screens against transactions seeded in each
 * test, reaching them through the main screen's drawer or by starting them directly. rows reads
 * what a screen shows into one string of amounts in display order, or its empty text, so each
 * expectation is a single comparison. The @Before signs in u1 with balance 500, whose rows are the
 * ones expected; later steps sign in other users to check the empty lists.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Activities.Referral_History_Activity;
import com.pelmefen.user.Activities.Transaction_History_Activity;
import com.pelmefen.user.Adapter.Transaction_History_Adapter;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Transaction history and Refer & Earn. */
public class TransactionHistoryTest extends Fixtures {

    @Before
    public void player() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
    }

    /** Opens the drawer item at this position on the main screen. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        // The drawer position picks the screen: this file uses 2 for the transaction history and 3
        // for Refer & Earn.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.icon_nav_menu);
        ((ViewGroup) main.findViewById(R.id.navigation_rv)).getChildAt(item).performClick();
        idle();
        return follow(main, screen);
    }

    /** The amounts of the rows shown, top first, or the empty text. */
    private static String rows(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.RecyclerView);
        // The empty text counts only while tv_no_date is visible; otherwise rows starts empty, and
        // each amount is appended with a trailing space that trim removes, giving e.g. +5 +30.
        String rows = screen.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE ? text(screen, R.id.tv_no_date) : "";
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += ((TextView) list.getChildAt(i).findViewById(R.id.tv_amount)).getText() + " ";
        }
        return rows.trim();
    }

    @Test
    public void historyListsTheWalletTransactionsOfThePlayerNewestFirst() {
        // Of these, u1's deposit, withdraw, two transfer kinds and referral are listed; t3 and t8
        // belong to other users and t7, of type Win, is left out, which leaves five rows.
        transaction("t1", "u1", Utils.Deposit, Utils.Approved, "100");
        transaction("t2", "u1", Utils.WithDraw, Utils.Pending, "50");
        transaction("t3", "u2", Utils.Deposit, Utils.Approved, "999");
        transaction("t4", "u1", Utils.Money_Transfer, Utils.Approved, "20");
        transaction("t5", "u1", Utils.Money_Transfer2, Utils.Approved, "30");
        transaction("t6", "u1", Utils.Referral, Utils.Approved, "5");
        transaction("t7", "u1", "Win", Utils.Approved, "70");
        transaction("t8", "u3", "Win", Utils.Approved, "80");
        // The rows come in reverse order of insertion, t6 +5 first and t1 +100 last, and even the
        // withdraw of 50 shows with a plus sign.
        assertEquals("+5 +30 +20 +50 +100", rows(fromDrawer(2, Transaction_History_Activity.class)));

        // u3 owns only a Win transaction and u4 none, so both get the No Data Found text.
        login(user("u3", "Mina", "9000000003", "secret3", "0"));
        assertEquals("No Data Found", rows(start(Transaction_History_Activity.class)));
        login(user("u4", "Noor", "9000000004", "secret4", "0"));
        assertEquals("No Data Found", rows(start(Transaction_History_Activity.class)));
    }

    @Test
    public void aDepositScreenshotShowsUntintedAndAReusedRowShowsTheWithdrawDetails() {
        // Builds and binds rows through the adapter directly, to check per-row views without the
        // database.
        Activity screen = start(Transaction_History_Activity.class);
        TransactionModel deposit = new TransactionModel("100", "u1", "01-05-2024", "t1", "file:///none/shot.png", "Gpay",
                Utils.Pending, "Money Added By User", Utils.Deposit, "500");
        TransactionModel withdraw = new TransactionModel("50", "u1", "01-05-2024", "t2", "0", "UPI",
                Utils.Pending, "Withdraw From User", Utils.WithDraw, "450", "", "", "asha@upi");
        Transaction_History_Adapter adapter = new Transaction_History_Adapter(screen, new ArrayList<>(List.of(deposit, withdraw)));
        Transaction_History_Adapter.ViewHolder row = adapter.onCreateViewHolder(screen.findViewById(R.id.RecyclerView), 0);
        // Position 0 is a deposit with a screenshot link, and its image must carry no colour
        // filter.
        adapter.onBindViewHolder(row, 0);
        assertNull(((ImageView) row.itemView.findViewById(R.id.img)).getColorFilter());
        // The same holder is rebound with the withdraw, built with the longer constructor that
        // ends in asha@upi; tv_data must become visible on the reused row.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_data).getVisibility());
    }

    @Test
    public void referEarnListsThePlayersReferralBonusesNewestFirst() {
        // Only u1's Referral rows count: the deposit and u2's bonus of 7 are dropped.
        transaction("t1", "u1", Utils.Referral, Utils.Approved, "5");
        transaction("t2", "u1", Utils.Deposit, Utils.Approved, "100");
        transaction("t3", "u2", Utils.Referral, Utils.Approved, "7");
        transaction("t4", "u1", Utils.Referral, Utils.Approved, "8");
        Referral_History_Activity refer = fromDrawer(3, Referral_History_Activity.class);
        assertEquals("Refer & Earn", text(refer, R.id.tv_title));
        // Newest first gives t4 +8 before t1 +5.
        assertEquals("+8 +5", rows(refer));

        // u3 has no referral transactions, so the empty text shows.
        login(user("u3", "Mina", "9000000003", "secret3", "0"));
        assertEquals("No Data Found", rows(start(Referral_History_Activity.class)));
    }
}
