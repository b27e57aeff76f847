/*
 * Shows a betting screen of twelve numbered boxes for the time slot of the day that is open now,
 * counts down to the slot's end and writes one bid record per filled box to Firebase. onStart runs
 * Time_Slot, which cuts the day into Slot_Minutes pieces, takes the first slot that
 * Utils.checkTime1 accepts into the static Current_Slot and Next_Slot, and starts a countdown that
 * closes the screen when the slot ends. Update_Total keeps the sum of the row amounts in tv_total.
 * On submit that sum is checked against the cached Utils.userModel balance, each non-empty row is
 * pushed under the Bidding node with Current_Slot and Game_Type, and the reduced balance is
 * written back, re-read and shown.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.RowAdaptersNumbers;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.GameModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity_15 extends AppCompatActivity {

    TextView tv_time_left, tv_time_next, tv_date, tv_limit, tv_current_bid_time;
    RowAdaptersNumbers rowAdaptersNumbers;
    RecyclerView recyclerview;
    /**
     * Holds the sum kept by Update_Total; submit reads it instead of adding the rows again, and
     * Set_Adapter resets it to "0".
     */
    public TextView tv_total;
    String Min_Bid = "";
    String cur = "";
    DatabaseReference BidRef;
    /**
     * Labels of the twelve boxes; each must match a string in getImage exactly ("010", not "10")
     * or its bids are stored with image 0.
     */
    ArrayList<String> list_Numbers = new ArrayList<>();
    String prev = "";
    GameModel gameModel;
    int spin_interval = 0;
    public static String Game_Closed_Open = "";

    /**
     * A slot as "start - end" in kk:mm:ss form, set by Time_Slot and copied into every bid;
     * static, so it is shared by all instances of this class.
     */
    public static String Current_Slot = "";
    public static String Next_Slot = "";

    Activity activity;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);
        getSupportActionBar().hide();
        // Every bid is stored as a child of this node under a key from push().
        BidRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Bidding);
        gameModel = (GameModel) getIntent().getSerializableExtra("model");

        list_Numbers.add("01");
        list_Numbers.add("02");
        list_Numbers.add("03");
        list_Numbers.add("04");
        list_Numbers.add("05");
        list_Numbers.add("06");
        list_Numbers.add("07");
        list_Numbers.add("08");
        list_Numbers.add("09");
        list_Numbers.add("010");
        list_Numbers.add("011");
        list_Numbers.add("012");



        tv_time_left = findViewById(R.id.tv_time_left);
        tv_time_next = findViewById(R.id.tv_time_next);
        tv_limit = findViewById(R.id.tv_limit);
        tv_total = findViewById(R.id.total);
        tv_current_bid_time = findViewById(R.id.tv_open_close_type);
        activity = MainActivity_15.this;

        //get current date time with Date()
        tv_date = findViewById(R.id.tv_date);


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
        tv_date.setText(sdf.format(new Date()));

        recyclerview = findViewById(R.id.RecyclerView_Number);
        // Three columns, so the twelve boxes make four rows.
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));

        Set_Adapter();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or "0" total goes to the "First Enter Bid" branch.
                String total_am = tv_total.getText().toString().trim();
                if (!total_am.equals("") && !total_am.equals("0")) {
                    int balance = 0;
                    // A missing balance counts as 0, so any positive total is refused.
                    if (Utils.userModel.getBalance() != null) {
                        balance = Integer.parseInt(Utils.userModel.getBalance());
                    }

                    int total_int_am = Integer.parseInt(total_am);
                    if (total_int_am > balance) {
                        tv_total.requestFocus();
                        Toast.makeText(activity, "You Not Have Enough Balance For This Bid.", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Reads only the rows the RecyclerView currently has attached, the same set
                    // Update_Total sums.
                    for (int i = 0; i < recyclerview.getChildCount(); i++) {
                        String str_am = ((EditText) recyclerview.getChildAt(i).findViewById(R.id.tv_bid)).getText().toString().trim();
                        String str_box_no = ((TextView) recyclerview.getChildAt(i).findViewById(R.id.row_total)).getText().toString().trim();
                        String str_box_name = ((TextView) recyclerview.getChildAt(i).findViewById(R.id.tv_bid_amount)).getText().toString().trim();
                        int n = getImage(str_box_no);
                        // Blank rows make no record.
                        if (!str_am.equals("")) {

                            // Date and time are taken per row, so rows of one submit can differ by
                            // a second.
                            String date = new SimpleDateFormat("dd-MM-yyy").format(new Date());
                            String date_time = new SimpleDateFormat("dd-MM-yyy hh:mm:ss a").format(new Date());

                            // The generated key is both the record's path and a field inside the
                            // record.
                            String key =
                                    BidRef.push().getKey();
                            BidModel bidModel = new BidModel(
                                    Utils.userModel.getUserid(),
                                    Current_Slot,
                                    date_time,
                                    str_am,
                                    str_box_no,
                                    str_box_name,
                                    key,
                                    n, Game_Type(),date);
                            BidRef.child(key).setValue(bidModel);

                        }
                    }
                    // The new balance is the value read above minus the total, written as text:
                    // 500 - 120 gives "380". The write is not awaited; Set_Balance reads the node
                    // back afterwards.
                    FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref)
                            .child(Utils.Users)
                            .child(Utils.userModel.getUserid())
                            .child("balance").setValue("" + (balance - total_int_am));
                    Toast.makeText(activity, "Bid Place Successfully", Toast.LENGTH_SHORT).show();
                    // A new adapter clears every entered amount.
                    Set_Adapter();
                    Set_Balance();
                } else {
                    Toast.makeText(activity, "First Enter Bid", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // At open the limit comes from the cached model; Set_Balance refreshes it after a submit.
        if (Utils.userModel.getBalance() != null) {
            tv_limit.setText(Utils.userModel.getBalance());
        }

    }

    /**
     * Maps a box label to its drawable id, or returns 0 for any other text.
     */
    public int getImage(String str_box_no) {
        if (str_box_no.equals("01"))
            return R.drawable.asset_1;
        else if (str_box_no.equals("02"))
            return R.drawable.asset_2;
        else if (str_box_no.equals("03"))
            return R.drawable.asset_3;
        else if (str_box_no.equals("04"))
            return R.drawable.asset_4;
        else if (str_box_no.equals("05"))
            return R.drawable.asset_5;
        else if (str_box_no.equals("06"))
            return R.drawable.asset_6;
        else if (str_box_no.equals("07"))
            return R.drawable.asset_7;
        else if (str_box_no.equals("08"))
            return R.drawable.asset_8;
        else if (str_box_no.equals("09"))
            return R.drawable.asset_9;
        else if (str_box_no.equals("010"))
            return R.drawable.asset_10;
        else if (str_box_no.equals("011"))
            return R.drawable.asset_11;
        else if (str_box_no.equals("012"))
            return R.drawable.asset_12;
        return 0;
    }

    public void Set_Adapter() {
        rowAdaptersNumbers = new RowAdaptersNumbers(activity, list_Numbers);
        recyclerview.setAdapter(rowAdaptersNumbers);
        tv_total.setText("0");
    }

    CountDownTimer countDownTimer;


    public void NumberClick(int pos) {
        progressDialog = new ProgressDialog(MainActivity_15.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
    }

    public void AmountClick(int pos) {
    }


    /**
     * Sums from scratch on each call, ignoring its arguments: rows holding 10, blank and 25 give
     * "35".
     */
    public void Update_Total(String amount, int pos) {
        int total = 0;

        for (int i = 0; i < recyclerview.getChildCount(); i++) {

            String am = ((EditText) recyclerview.getChildAt(i).findViewById(R.id.tv_bid)).getText().toString().trim();

            if (!am.equals("")) {
                total = total + Integer.parseInt(am);
            }

        }
        tv_total.setText("" + total);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the slot is picked again and the countdown that onStop cancelled
        // is rebuilt.
        Time_Slot();

    }

    ArrayList<String> time_slot_sting = new ArrayList<>();

    /** Length of a slot in minutes; MainActivity_30 plays the same game with 30. */
    int Slot_Minutes() {
        return 15;
    }

    /** The game type stored with each bid. */
    String Game_Type() {
        return "3";
    }

    /**
     * Builds the day's slot boundaries, finds the current slot, records it and the next one, and
     * starts the countdown.
     */
    public void Time_Slot() {

        // "kk" prints hours 1 to 24, so midnight reads "24:00:00" and a quarter past midnight
        // reads "24:15:00"; the replacement below turns these back into "00".
        DateFormat df = new SimpleDateFormat("kk:mm:ss");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // The loop steps until the calendar reaches the next day; with 15 minutes that gives 96
        // marks, from 24:00:00 to 23:45:00.
        int startDate = cal.get(Calendar.DAY_OF_MONTH);
        Log.e("sss", "" + startDate);
        while (cal.get(Calendar.DAY_OF_MONTH) == startDate) {
            Log.e("sss", startDate + "/" + cal.get(Calendar.DAY_OF_MONTH));
            time_slot_sting.add("" + df.format(cal.getTime()));
            cal.add(Calendar.MINUTE, Slot_Minutes());
        }


        // One extra cell holds the slot that wraps over midnight.
        String arr[] = new String[time_slot_sting.size() + 1];

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Availiable Time");

        // arr[0] and arr[1] both hold the first slot, "24:00:00 - 24:15:00". The search starts at
        // 1, so arr[0] is only the wrap target for Next_Slot.
        int j = 0;
        for (int i = 0; i < time_slot_sting.size(); i++) {
            if (i > 0) {
                arr[j] = time_slot_sting.get(i - 1) + " - " + time_slot_sting.get(i);
            } else {
                arr[j] = time_slot_sting.get(i) + " - " + time_slot_sting.get(i + 1);
            }
            j++;
        }
        // With 96 marks this is arr[96] = "23:45:00 - 24:00:00".
        arr[time_slot_sting.size()] = time_slot_sting.get(time_slot_sting.size() - 1) + " - " + time_slot_sting.get(0);

        for (int i = 1; i < arr.length; i++) {
            //00:00 - 00:15
            String d1_temp = arr[i].split("-")[0].trim();
            String d2_temp = arr[i].split("-")[1].trim();
            String d1 = d1_temp;
            String d2 = d2_temp;
            // Replaces every "24" in the text; this holds only because minute marks at 15-minute
            // steps are 00, 15, 30 and 45.
            if (d1_temp.contains("24")) {
                d1 = d1_temp.replace("24", "00");
            }
            if (d2_temp.contains("24")) {
                d2 = d2_temp.replace("24", "00");
            }
            // The first slot for which checkTime1 returns true wins, because of the break.
            if (Utils.checkTime1(d1, d2, getApplicationContext())) {
                Current_Slot = arr[i];
                Next_Slot = "";
                int p = i + 1;
                if (p < arr.length) {
                    Log.e("time", d1_temp + "/" + d2_temp + "/" + arr[p]);
                    Next_Slot = arr[p];
                } else {
                    // After the last slot of the day, the next one is the day's first slot.
                    Next_Slot = arr[0];
                }
                // Passes the original "24" form; Time_Left converts it through Utils.Time12Format.
                Time_Left(d1_temp, d2_temp);
                break;
            }
        }


        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), "" + arr[i],
                        Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    private void Time_Left(String d1, String d2) {
        // The heading shows the slot's end time.
        tv_current_bid_time.setText("Bidding For " + Utils.Time12Format(d2));
        try {
            // Any failure in reading the end of Next_Slot leaves the "Next" text unchanged.
            tv_time_next.setText("Next " + Utils.Time12Format(Next_Slot.split("-")[1].trim()));
        } catch (Exception ignored) {
        }
        String startTime = Utils.Time12Format(d1);
        String endTime = Utils.Time12Format(d2);
        Log.e("time", startTime + "/" + endTime);
        // Parsing assumes Time12Format returns text in the "hh:mm a" pattern. All three parsed
        // dates fall on the same day, so only the clock time differs.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        try {
            Date date1 = sdf.parse(startTime);
            // The format-then-parse round trip cuts the current time down to the minute.
            Date date = sdf.parse(sdf.format(new Date()));
            Date date2 = sdf.parse(endTime);
            long mili = date2.getTime() - date.getTime();
            // The time now was read to the minute; its seconds have passed already
            mili -= Calendar.getInstance().get(Calendar.SECOND) * 1000;
            // The last slot ends at midnight, which parses as the start of the day
            if (mili < 0) {
                // If it is 23:50:00 and the slot ends at midnight, 00:00 minus 23:50 is
                // -85,800,000 ms; adding one day gives 600,000 ms, which is 10 minutes.
                mili += 24 * 60 * 60 * 1000;
            }
            // Ticks once a second until mili runs out, then onFinish runs.
            countDownTimer = new CountDownTimer(mili, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_time_left.setText("" + millisUntilFinished);
                    // 460,000 ms gives 460 % 60 = 40 seconds and 7 minutes, shown as "07:40 Left".
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                    String hour = "" + hours;
                    String min = "" + minutes;
                    String sec = "" + seconds;
                    // Hours are padded but not shown; minutes and seconds are enough while less
                    // than an hour remains, as in a 15-minute slot.
                    if (hours < 10) {
                        hour = "0" + hours;
                    }
                    if (minutes < 10) {
                        min = "0" + minutes;
                    }
                    if (seconds < 10) {
                        sec = "0" + seconds;
                    }
                    tv_time_left.setText(min + ":" + sec + " Left");


                }

                public void onFinish() {
                    Toast.makeText(activity, "Game Time End For This Slot", Toast.LENGTH_SHORT).show();
                    // When the slot ends the screen closes, so no bid is placed after that.
                    finish();
                }
            }.start();
        } catch (ParseException e) {
            // A time that cannot be parsed ends in a RuntimeException.
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops onFinish from closing the screen while it is hidden; onStart starts a
        // new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Goes back to MainActivity explicitly, after the timer is stopped.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    public void Set_Balance() {

        // Reads the user node once; no lasting listener is kept.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    UserModel userModel = snapshot.getValue(UserModel.class);
                    // Only a non-null balance is copied into the shared Utils.userModel, so later
                    // balance checks use the fresh value.
                    if (userModel.getBalance() != null) {

                        Utils.userModel.setBalance(userModel.getBalance());
                        tv_limit.setText(Utils.userModel.getBalance());

                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }


}
