/*
 * Tests the hourly, 30-minute and 15-minute betting screens. A player types amounts into a grid of
 * number cells, and the screen keeps a running total. On submit it refuses an empty bid, one under
 * the stored minimum, or one over the balance. Otherwise it stores each bid with its game type and
 * time slot, takes the total from the balance and credits the referrer a percentage. Times are set
 * by shifting the default time zone, so each test sees a chosen local clock; the zone is put back
 * after every test.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.pelmefen.user.Activities.MainActivity6;
import com.pelmefen.user.Activities.MainActivity_15;
import com.pelmefen.user.Activities.MainActivity_30;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.GameModel;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The hourly, 30-minute and 15-minute games. */
public class GameTest extends Fixtures {
    static final TimeZone ZONE = TimeZone.getDefault();

    /** Sets the local clock to hour:minute:20 by moving the default time zone. */
    static void clock(int hour, int minute) {
        // clock() sets the zone offset to the target time of day minus the current UTC time of
        // day, so local time equals the target. For example, with a target of 10:30:20 (37,820,000
        // ms) and a UTC time of day of 5,000,000 ms, the offset is 32,820,000 ms. The offset may
        // be negative, and real time keeps running after the call.
        long day = 24 * 3600 * 1000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (((hour * 60 + minute) * 60 + 20) * 1000L - System.currentTimeMillis() % day), "Test"));
    }

    @Before
    public void openHour() {
        // At 10:30 the hourly game is open in its 10:00–11:00 slot, which every test starts from
        // unless it calls clock() again.
        clock(10, 30);
    }

    @After
    public void realClock() {
        TimeZone.setDefault(ZONE);
    }

    /**
     * Each game screen needs a "model" extra, so every test opens its game with the same
     * GameModel.
     */
    static <T extends Activity> T game(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("model", new GameModel("", "1", "10", "Ek Ka Dus", "")));
    }

    /**
     * The cell at index i is the grid's i-th laid-out child.
     */
    static View cell(Activity game, int i) {
        return ((RecyclerView) game.findViewById(R.id.RecyclerView_Number)).getChildAt(i);
    }

    static void bid(Activity game, int i, String amount) {
        ((TextView) cell(game, i).findViewById(R.id.tv_bid)).setText(amount);
    }

    /**
     * Stores the minimum bid and the referral percent as strings under App_Details, replacing any
     * earlier settings.
     */
    static void settings(String minbid, String referralPercent) {
        Map<String, Object> app = new HashMap<>();
        app.put("minbid", minbid);
        app.put("referral_amt", referralPercent);
        db(Utils.App_Details).setValue(app);
    }

    /**
     * Bids come back in key order, which is the order they were stored.
     */
    static List<BidModel> bids() {
        List<BidModel> bids = new ArrayList<>();
        for (DataSnapshot bid : read(Utils.Bidding).getChildren()) {
            bids.add(bid.getValue(BidModel.class));
        }
        return bids;
    }

    static void assertBid(BidModel bid, String number, String amount, String type, String slot) {
        // Every bid must belong to u1 and carry today's date, so a bid placed just before midnight
        // would fail this check.
        assertEquals(Arrays.asList("u1", number, amount, Utils.Get_Date(), type, slot), Arrays.asList(bid.getUserId(),
                bid.getBidNumber(), bid.getBidAmount(), bid.getDate(), bid.getGame_type(), bid.getTime_Slot()));
    }

    @Test
    public void hourlyBidsAreStoredPaidForAndEarnTheReferrerHisShare() {
        settings("10", "10");
        user("r1", "Ravi", "9000000001", "pw1234", "100");
        UserModel player = user("u1", "Asha", "9876543210", "secret1", "500");
        // The player is stored again after setting refby, because user() has already written the
        // record with an empty referrer.
        player.setRefby("r1");
        db(Utils.Users + "/u1").setValue(player);
        login(player);
        MainActivity6 game = game(MainActivity6.class);
        bid(game, 0, "50");
        bid(game, 3, "30");
        // 50 + 30 gives a running total of 80.
        assertEquals("80", text(game, R.id.total));
        click(game, R.id.submit);

        assertEquals("Bid Place Successfully", toast());
        List<BidModel> bids = bids();
        assertEquals(2, bids.size());
        // The numbers are stored two-digit, so cell 0 becomes "00" and cell 3 becomes "03".
        assertBid(bids.get(0), "00", "50", "1", MainActivity6.Current_Slot);
        assertBid(bids.get(1), "03", "30", "1", MainActivity6.Current_Slot);
        // 500 − 80 = 420, both in the database and in the screen's limit text, and the total then
        // resets to "0".
        assertEquals("420", value("Users/u1/balance"));
        assertEquals("420", text(game, R.id.tv_limit));
        assertEquals("0", text(game, R.id.total));
        // The referrer gets 10% of the 80 bid, that is 8, so his balance goes from 100 to 108.
        assertEquals("108", value("Users/r1/balance"));
        // The bonus is the only transaction stored, so it is the first child.
        TransactionModel bonus = read(Utils.Transactions).getChildren().iterator().next().getValue(TransactionModel.class);
        assertEquals(Arrays.asList("8", "r1", Utils.Referral, Utils.Approved, "108"), Arrays.asList(bonus.getAmount(),
                bonus.getUserId(), bonus.getTransaction_Type(), bonus.getStatus(), bonus.getBalance()));
    }

    @Test
    public void hourlyBidIsRefusedWhenEmptyBelowTheMinimumOrOverTheBalance() {
        settings("10", "10");
        login(user("u1", "Asha", "9876543210", "secret1", "60"));
        MainActivity6 game = game(MainActivity6.class);
        click(game, R.id.submit);
        assertEquals("First Enter Bid", toast());
        bid(game, 0, "50");
        // The 5 on cell 2 is under the minimum of 10, so the whole submit is refused, including
        // the valid 50.
        bid(game, 2, "5");
        click(game, R.id.submit);
        assertEquals("Minimum Bid is 10", toast());
        assertEquals(0, bids().size());
        bid(game, 0, "");
        bid(game, 2, "");
        // Clearing both cells brings the total back to "0", so an empty cell counts as nothing.
        assertEquals("0", text(game, R.id.total));
        bid(game, 2, "70");
        click(game, R.id.submit);
        // 70 is over the balance of 60, so the bid is refused and the balance stays the same.
        assertEquals("You Not Have Enough Balance For This Bid.", toast());
        assertEquals(0, bids().size());
        assertEquals("60", value("Users/u1/balance"));

        bid(game, 2, "60");
        click(game, R.id.submit);
        // A bid equal to the whole balance, 60, is accepted and leaves 0.
        assertEquals("0", value("Users/u1/balance"));
        // The player has no referrer, so no transaction is stored at all.
        assertNull("no referrer, no bonus", read(Utils.Transactions).getValue());
    }

    @Test
    public void thirtyAndFifteenMinuteGamesStoreTheirTypeAndSlot() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity_30.class, MainActivity_15.class);
        for (int i = 0; i < 2; i++) {
            Activity game = game(screens.get(i));
            // Both screens show 12 cells, and the cell at index 11 is labelled "012".
            assertEquals(12, ((RecyclerView) game.findViewById(R.id.RecyclerView_Number)).getChildCount());
            assertEquals("012", ((TextView) cell(game, 11).findViewById(R.id.row_total)).getText().toString());
            click(game, R.id.submit);
            assertEquals("First Enter Bid", toast());
            bid(game, 11, "999");
            click(game, R.id.submit);
            assertEquals("You Not Have Enough Balance For This Bid.", toast());
            bid(game, 11, "");
            assertEquals("0", text(game, R.id.total));
            bid(game, 11, "40");
            assertEquals("40", text(game, R.id.total));
            click(game, R.id.submit);

            assertEquals("Bid Place Successfully", toast());
            // The test reads the slot through MainActivity_15 for both screens.
            String slot = MainActivity_15.Current_Slot;
            // The slot length wraps around midnight through % 1440. For example, "23:45:00 -
            // 24:00:00" gives (0 − 1425 + 1440) % 1440 = 15.
            assertEquals(i == 0 ? 30 : 15, (minutes(slot, 1) - minutes(slot, 0) + 1440) % 1440);
            // Bids from both passes build up, so pass i checks the i-th bid. Type "2" is the
            // 30-minute game and type "3" is the 15-minute game.
            assertBid(bids().get(i), "012", "40", i == 0 ? "2" : "3", slot);
            // Each pass takes 40 from the balance: 500 → 460 → 420.
            assertEquals(i == 0 ? "460" : "420", value("Users/u1/balance"));
        }
        assertEquals(2, bids().size());
    }

    @Test
    public void hourlyGameClosesAtItsSlotEndAfterAPauseAndOutsideItsHours() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        ActivityController<MainActivity6> open = Robolectric.buildActivity(MainActivity6.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity6.class).putExtra("model", new GameModel("", "1", "10", "Ek Ka Dus", ""))).setup();
        // At 10:30:20 the hourly slot is 10:00:00 to 11:00:00.
        assertEquals("10:00:00 - 11:00:00", MainActivity6.Current_Slot);
        // The screen is paused and resumed before the wait, so the slot-end check must still run
        // after a resume.
        open.pause().resume();
        // From 10:30:20, waiting 29 min 50 s reaches about 11:00:10, just past the end of the
        // slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29).plusSeconds(50));
        assertEquals("Game Time End For This Slot", toast());
        assertTrue(open.get().isFinishing());

        // At 23:30 the hourly game is outside its hours, so it closes at once and clears the slot
        // to "".
        clock(23, 30);
        MainActivity6 closed = game(MainActivity6.class);
        assertEquals(closed.getString(R.string.Game_Closed_For_This_Hour), toast());
        assertTrue(closed.isFinishing());
        assertEquals("", MainActivity6.Current_Slot);
    }

    @Test
    public void lastFifteenMinuteSlotRunsToMidnight() {
        login(user("u1", "Asha", "9876543210", "secret1", "500"));
        clock(23, 50);
        MainActivity_15 game = game(MainActivity_15.class);
        assertFalse(game.isFinishing());
        // At 23:50:20 the last 15-minute slot ends at "24:00:00".
        assertEquals("23:45:00 - 24:00:00", MainActivity_15.Current_Slot);
        // About 9 min 40 s remain until midnight. Because the clock keeps running, the pattern
        // accepts 09:3x or 09:4x.
        assertTrue(text(game, R.id.tv_time_left).matches("09:[34]. Left"));
    }

    /** Minutes of a slot's start (side 0) or end (1), "HH:mm:ss - HH:mm:ss" (hour 24 is 00). */
    static int minutes(String slot, int side) {
        // The slot is split on " - " to pick the chosen side, then on ":" to get the hour and
        // minutes.
        String[] time = slot.split(" - ")[side].split(":");
        // The hour is taken % 24, so "24:00" becomes 0. For example, "23:45" gives 23 × 60 + 45 =
        // 1425.
        return Integer.parseInt(time[0]) % 24 * 60 + Integer.parseInt(time[1]);
    }
}
