/*
 * Checks the home fragment inside the main screen: the notice, the previous hour's result, the ten
 * number tiles, the banner slider and the three play buttons. Each test writes the database
 * records it needs. home() then logs a player in, starts the main screen and throws away the
 * intents fired on start, so later next() calls see only what the test caused. slot() builds the
 * date-and-hour key that results are stored under. shakeLoops() reads the main looper's pending
 * queue directly to count Home_Fragment's repeating callbacks.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmefen.user.Activities.*;
import com.pelmefen.user.Fragments.Home_Fragment;
import com.pelmefen.user.Model.*;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

/** The home screen inside the main screen. */
public class HomeTest extends Fixtures {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String slot(int from) {
        // Key for the hour starting at from, built as <date>_ then NumberToString(from):00:00 -
        // NumberToString(from + 1):00:00.
        return Utils.Get_Date() + "_" + Utils.NumberToString(from) + ":00:00 - " + Utils.NumberToString(from + 1) + ":00:00";
    }

    static String png(int width) throws Exception {
        // Writes a blank PNG of the given width and height 10 to a temp file and returns its path,
        // so each banner's loaded image can be told apart by width.
        File file = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static MainActivity home() {
        login(user("u1", "Asha", "9876543210", "secret1", "100"));
        MainActivity main = start(MainActivity.class);
        while (next(main) != null) ;
        return main;
    }

    static ImageView banner(MainActivity main) {
        // First child of the slider view, read as the banner image currently shown.
        return (ImageView) ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
    }

    @Test
    public void showsNoticePreviousResultNumbersAndBanners() throws Exception {
        // The hour is read once, so the stored result key and the expected labels agree on it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        db("Notifications/ALL_Show_Notification").setValue(new NotificationModel("Notice", "Play <b>now</b>", ""));
        ResultModel result = new ResultModel();
        result.setResult("03");
        // The result is stored under the slot that ends at the current hour, which the screen
        // labels with the current hour in 12-hour form.
        db(Utils.SlotResults + "/" + slot(hour - 1)).setValue(result);
        db(Utils.BannersLink).push().setValue(new BannerModel("a", png(30), "https://one.example"));
        db(Utils.BannersLink).push().setValue(new BannerModel("b", png(40), "https://two.example"));
        MainActivity main = home();

        // The notice title and body are joined by a newline, and the bold markup in the body is
        // rendered, leaving only its text.
        assertEquals("Notice\nPlay now", text(main, R.id.tv_show_noti));
        // Below hour 2 the screen keeps its fallback label, and the result fields are not checked.
        if (hour >= 2) {
            assertEquals("Result Of " + Utils.Time12Format(Utils.NumberToString(hour) + ":00:00"), text(main, R.id.tv_prev_result_time));
            assertEquals("03", text(main, R.id.tv_result_num));
            // Number 03 is shown with the name Earth, just as tile 09 is expected to show Pluto
            // below.
            assertEquals("Earth", text(main, R.id.tv_result_name));
        } else {
            assertEquals("Previous Result", text(main, R.id.tv_prev_result_time));
        }

        ViewGroup grid = main.findViewById(R.id.RecyclerView);
        // Ten tiles, 00 to 09, all laid out as children.
        assertEquals(10, grid.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals("0" + i, text(grid.getChildAt(i), R.id.row_total));
        }
        assertEquals("Pluto", text(grid.getChildAt(9), R.id.tv_bid_amount));

        waitForImage(banner(main));
        // The assertion expects the 40-pixel image from the second pushed banner at the first
        // slider position.
        assertEquals(40, ((BitmapDrawable) banner(main).getDrawable()).getBitmap().getWidth());
        banner(main).performClick();
        // Clicking that banner fires an intent whose data is the second banner's link.
        assertEquals("https://two.example", next(main).getDataString());
    }

    @Test
    public void withoutResultOrBannersHomeWaitsAndCyclesThePlaceholders() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ResultModel result = new ResultModel();
        result.setResult("05");
        // Only the current, unfinished hour has a result, so the previous hour has none to show.
        db(Utils.SlotResults + "/" + slot(hour)).setValue(result);
        MainActivity main = home();

        String shown = text(main, R.id.tv_prev_result_time);
        // From hour 2 on, the label switches to waiting for the current hour's result.
        assertEquals(hour >= 2 ? "Wait for Result Of " + Utils.Time12Format(Utils.NumberToString(hour) + ":00:00") : "Previous Result", shown);
        // The current hour's 05 is not shown, and the missing notice record leaves the notice text
        // empty.
        assertEquals("", text(main, R.id.tv_result_num));
        assertEquals("", text(main, R.id.tv_show_noti));

        // With no banner records, the slider shows the bundled banner1 image, compared pixel by
        // pixel with sameAs.
        Bitmap first = ((BitmapDrawable) banner(main).getDrawable()).getBitmap();
        assertTrue(first.sameAs(BitmapFactory.decodeResource(main.getResources(), R.drawable.banner1)));
        banner(main).performClick();
        // Placeholder banners carry no link, so a click starts nothing.
        assertNull(next(main));
        // Advancing the main looper's clock by 3 seconds moves the slider on to banner2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Bitmap second = ((BitmapDrawable) banner(main).getDrawable()).getBitmap();
        assertTrue(second.sameAs(BitmapFactory.decodeResource(main.getResources(), R.drawable.banner2)));
    }

    /** How many of Home's play-button shake loops wait in the main queue. */
    static int shakeLoops() throws Exception {
        // mMessages and Message.next are private framework fields; reading them walks the pending
        // messages in order without running any.
        Field first = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        int loops = 0;
        for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Counts pending messages whose Runnable's class is nested in Home_Fragment; messages
            // without a callback are skipped.
            if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == Home_Fragment.class) {
                loops++;
            }
        }
        return loops;
    }

    @Test
    public void homeShownAgainHasTenNumbersAndOneShakeLoop() throws Exception {
        MainActivity main = home();
        // The same fragment instance is committed in two replace transactions in a row.
        Home_Fragment again = new Home_Fragment();
        for (int i = 0; i < 2; i++) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, again).commit();
        }
        // Two seconds of looper time lets both transactions run and any repeating callbacks
        // reschedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10, ((ViewGroup) main.findViewById(R.id.RecyclerView)).getChildCount());
        // After being shown again, the grid must still hold ten tiles and exactly one shake
        // callback may be queued.
        assertEquals(1, shakeLoops());
    }

    @Test
    public void playButtonsOpenTheGamesOnlyWhileTheHourIsOpen() {
        MainActivity main = home();
        int[] buttons = {R.id.play_btn1, R.id.play_btn2, R.id.play_btn3};
        Class<?>[] games = {MainActivity6.class, MainActivity_30.class, MainActivity_15.class};
        for (int i = 0; i < 3; i++) {
            click(main, buttons[i]);
            Intent opened = next(main);
            // Utils.checkTime("") decides whether the current hour is open, so the test follows
            // whichever branch the real clock gives.
            if (Utils.checkTime("")) {
                assertEquals(games[i].getName(), opened.getComponent().getClassName());
                // Each game receives a GameModel under the extra model, with rate 10.
                assertEquals("10", ((GameModel) opened.getSerializableExtra("model")).getRate());
            } else {
                assertNull(opened);
                // When the hour is closed, nothing starts and the closed-for-this-hour string is
                // toasted.
                assertEquals(main.getString(R.string.Game_Closed_For_This_Hour), toast());
            }
        }
    }
}
