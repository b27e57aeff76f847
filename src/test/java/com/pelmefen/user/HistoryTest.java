/*
 * Checks the bid history and results screens against bid records and slot results written straight
 * into the test database. bid() pushes each bid as its own record. fromNav() reaches a screen
 * through the main screen's bottom bar, and the small view helpers read rows of the
 * RecyclerView_Number list. The history tests show how one player's bids on the same slot and
 * number merge, and how a date picked in the dialog reloads the list. The results test expects one
 * row per hourly slot, with per-number totals from every player.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Activities.BidHistory_Activity;
import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Activities.Result_Activity;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.ResultModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The bid history and the hourly results. */
public class HistoryTest extends Fixtures {
    /**
     * Slot key shared by bids and the slot result; a bid on the narrower 05:00:00 - 05:15:00 slot
     * is a different string and must not count towards it.
     */
    static final String SLOT = "05:00:00 - 06:00:00";

    /** A stored bid; the admin side sets its result (null while there is none) and rate 9. */
    static void bid(String userId, String slot, String number, String amount, String date, String result) {
        // The same date string is passed in two constructor positions, and the screens filter bids
        // by it.
        BidModel bid = new BidModel(userId, slot, date, amount, number, "", "", 0, "1", date);
        bid.setResult(result);
        bid.setRate("9");
        // push() gives every call a fresh key, so two identical bids stay two records and any
        // merging seen on screen is done by the screen.
        db(Utils.Bidding).push().setValue(bid);
    }

    /** Opens a screen from the main screen's bottom nav, as the player does. */
    static <T extends Activity> T fromNav(int nav, Class<T> screen) {
        // The main screen is started first so the nav tap fires the same intent a player's tap
        // would.
        MainActivity main = start(MainActivity.class);
        click(main, nav);
        // next(main) is the intent the tap started; starting the screen from it carries over
        // whatever extras the main screen added.
        return start(screen, next(main));
    }

    /**
     * Row i as an attached child view of the list, so only rows the list has laid out can be read.
     */
    static View row(Activity screen, int i) {
        return ((RecyclerView) screen.findViewById(R.id.RecyclerView_Number)).getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts attached child views rather than adapter items, so a row the list has not laid out is
     * not counted.
     */
    static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.RecyclerView_Number)).getChildCount();
    }

    /**
     * Visibility constant of the no-data label, compared against View.GONE or View.VISIBLE.
     */
    static int noData(Activity screen) {
        return screen.findViewById(R.id.tv_no_date).getVisibility();
    }

    @Test
    public void bidHistoryMergesMyBidsPerSlotAndNumberAndShowsTheWin() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        String today = Utils.Get_Date();
        // u1 bids 20 and 30 on 03 in SLOT, u2 bids 70 on it, and u1 bids 10 on 03 in the next
        // hour, whose result is 05.
        bid("u1", SLOT, "03", "20", today, "03");
        bid("u1", SLOT, "03", "30", today, "03");
        bid("u2", SLOT, "03", "70", today, "03");
        bid("u1", "06:00:00 - 07:00:00", "03", "10", today, "05");
        BidHistory_Activity history = fromNav(R.id.nav3, BidHistory_Activity.class);

        // Two rows: u2's bid is left out, u1's two 05:00 bids fold into one, and the 06:00 bid
        // keeps its own row, expected first.
        assertEquals(2, rows(history));
        View lost = row(history, 0);
        assertEquals("03 06:00 AM-07:00 AM 10", text(lost, R.id.tv_number) + " " + text(lost, R.id.tv_interval) + " " + text(lost, R.id.tv_amount));
        // The 06:00 bid's number 03 differs from that slot's result 05, so its win label stays
        // hidden.
        assertEquals(View.GONE, lost.findViewById(R.id.tv_win).getVisibility());
        View merged = row(history, 1);
        // The merged amount is 20 + 30 = 50.
        assertEquals("03 05:00 AM-06:00 AM 50", text(merged, R.id.tv_number) + " " + text(merged, R.id.tv_interval) + " " + text(merged, R.id.tv_amount));
        assertEquals(View.VISIBLE, merged.findViewById(R.id.tv_win).getVisibility());
        // The win line expects 450, which is the merged 50 times the rate 9 that bid() stores.
        assertEquals("Congratulation You Won : \u20B9 450 \uD83D\uDE0D", text(merged, R.id.tv_win));
        assertEquals(View.GONE, noData(history));
    }

    @Test
    public void bidHistoryShowsThePickedDateAndNoDataWhenThereAreNoBids() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is formatted as dd-MM-yyyy, matching both the stored bid date and the text the
        // screen shows on tv_date after the pick.
        String yesterday = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        // Only u1's bid from yesterday and u2's bid from today exist, so today's list for u1 is
        // empty.
        bid("u1", SLOT, "07", "15", yesterday, null);
        bid("u2", SLOT, "07", "5", Utils.Get_Date(), null);
        BidHistory_Activity history = start(BidHistory_Activity.class);
        assertEquals(0, rows(history));
        assertEquals(View.VISIBLE, noData(history));

        click(history, R.id.tv_date);
        // Reads back the date dialog the tap opened as the most recently shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based in both Calendar and DatePickerDialog, so the values carry over
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the reload started by the positive button before the list is
        // checked.
        idle();
        assertEquals(yesterday, text(history, R.id.tv_date));
        // After the pick, u1's bid from yesterday is the single row, and u2's bid is still
        // excluded.
        assertEquals(1, rows(history));
        assertEquals("07 15", text(row(history, 0), R.id.tv_number) + " " + text(row(history, 0), R.id.tv_amount));
        assertEquals(View.GONE, noData(history));
    }

    @Test
    public void resultsShowEveryHourlySlotWithItsBidTotalsAndResult() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        String today = Utils.Get_Date();
        // In SLOT, 00 gets 50 from u1 and 25 from u2, and 02 gets 10; the 99 bid is on a different
        // slot string.
        bid("u1", SLOT, "00", "50", today, null);
        bid("u2", SLOT, "00", "25", today, null);
        bid("u1", SLOT, "02", "10", today, null);
        bid("u1", "05:00:00 - 05:15:00", "00", "99", today, null);
        ResultModel result = new ResultModel();
        result.setResult("02");
        // The slot result is stored at SlotResults/<date>_<slot>, with the date and slot joined by
        // an underscore.
        db(Utils.SlotResults + "/" + today + "_" + SLOT).setValue(result);
        Result_Activity results = fromNav(R.id.nav2, Result_Activity.class);

        assertEquals("Results", text(results, R.id.tv_title));
        // 22 rows, from 01:00 AM-02:00 AM through 10:00 PM-11:00 PM, one per starting hour 1 to
        // 22.
        assertEquals(22, rows(results));
        assertEquals("01:00 AM-02:00 AM", text(row(results, 0), R.id.tv_interval));
        assertEquals("10:00 PM-11:00 PM", text(row(results, 21), R.id.tv_interval));
        // Index 4 is the slot starting at hour 5, since index 0 starts at hour 1.
        View slot = row(results, 4);
        // Here tv_amount_total carries the slot's result 02, not an amount.
        assertEquals("05:00 AM-06:00 AM 02", text(slot, R.id.tv_interval) + " " + text(slot, R.id.tv_amount_total));
        // Totals count every player's bids: 00 is 50 + 25 = 75, the quarter-hour 99 is not added,
        // and numbers without bids show (0).
        assertEquals("00(75) 01(0) 02(10) 09(0)", text(slot, R.id.tv1) + " " + text(slot, R.id.tv2) + " "
                + text(slot, R.id.tv3) + " " + text(slot, R.id.tv10));
        // A slot with no stored result shows Waiting, and its numbers still show a (0) total.
        assertEquals("Waiting", text(row(results, 0), R.id.tv_amount_total));
        assertTrue(text(row(results, 0), R.id.tv1).endsWith("(0)"));
    }
}
